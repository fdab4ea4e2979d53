/*
 * Handles the hide row. It marks the menu not visible and logs, then calls setMenuViewVis. Only
 * after that does it pass BUTTON_POSITIVE to the builder's hide listener.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

/**
 * 对话框的隐藏行：和 HideClickListener 一样，再由行的监听隐藏按钮
 */
final class BuilderHideClickListener implements View.OnClickListener {
    final MultipleMenuDialog.Builder builder;

    BuilderHideClickListener(MultipleMenuDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.menuVisible = false;
        Log.e(builder.tag, "ll_hide");
        MLMUSDK.getInstance().setMenuViewVis();
        builder.hideListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
