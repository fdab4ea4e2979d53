/*
 * Base dialog listener. It dismisses the dialog and asks MLMUSDK to show the floating button
 * again, whichever button was pressed.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;

/**
 * 菜单对话框的一行被点后关闭对话框，重新显示悬浮按钮
 */
class DialogKefuListener implements DialogInterface.OnClickListener {
    final MainMenu menu;

    DialogKefuListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MLMUSDK.getInstance().setMenuViewVis();
    }
}
