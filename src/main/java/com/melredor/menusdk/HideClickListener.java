/*
 * Handles the hide row: it clears menuVisible, logs the tap, refreshes the floating menu view
 * through MLMUSDK and finishes the menu activity.
 */
package com.melredor.menusdk;

import android.util.Log;
import android.view.View;

final class HideClickListener implements View.OnClickListener {
    final MultipleMenuActivity activity;

    HideClickListener(MultipleMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuVisible = false;
        Log.e(this.activity.tag, "ll_hide");
        MLMUSDK.getInstance().setMenuViewVis();
        this.activity.finish();
    }
}
