/*
 * Customer-service row of MultipleMenuActivity. It shows the prompt, with a KFDialogListener on
 * its confirm button, then re-shows the floating button and finishes the menu. The prompt is built
 * on MLSDK's context rather than this activity, so it remains after finish closes the menu.
 */
package com.melredor.menusdk;

import android.view.View;

import com.melredor.sdk.KFDialogListener;
import com.melredor.sdk.MLSDK;

/**
 * MultipleMenuActivity 的客服行：关闭菜单，在游戏界面上显示客服提示框
 */
final class KefuActivityClickListener implements View.OnClickListener {
    final MultipleMenuActivity activity;

    KefuActivityClickListener(MultipleMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.menuVisible = false;
        KFDiaLog.Builder kfBuilder = new KFDiaLog.Builder(MLSDK.getInstance().getContext());
        kfBuilder.setPositiveButton(new KFDialogListener(MLSDK.getInstance()));
        kfBuilder.createCommon().show();
        MLMUSDK.getInstance().setMenuViewVis();
        activity.finish();
    }
}
