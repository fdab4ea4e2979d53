/*
 * Dismisses the menu dialog and sets the floating button to GONE. If the static red dot exists, it
 * is also made fully transparent, so neither stays on screen.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.view.View;

/**
 * 隐藏悬浮按钮，直到 MLMUSDK.setMenuViewVis 再显示
 */
final class DialogHideListener implements DialogInterface.OnClickListener {
    final MainMenu menu;

    DialogHideListener(MainMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.setVisibility(View.GONE);
        if (MLMUSDK.redImage != null) {
            MLMUSDK.redImage.setAlpha(0f);
        }
    }
}
