package com.melredor.menusdk;

import android.content.DialogInterface;

/**
 * 菜单对话框的一行被点后关闭对话框，悬浮按钮恢复半透明
 */
class DialogKefuListener implements DialogInterface.OnClickListener {
    final MainMenu menu;

    DialogKefuListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.setAlpha(0.5f);
    }
}
