package com.melredor.menusdk;

import android.app.Dialog;
import android.content.Context;

/**
 * 悬浮按钮的菜单对话框，由 MultipleMenuDialog$Builder 创建
 */
public class MultipleMenuDialog extends Dialog {
    public MultipleMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
