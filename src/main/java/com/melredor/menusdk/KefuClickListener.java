/*
 * Handles the customer-service row of a dialog built by MultipleMenuDialog.Builder. It clears the
 * builder's menuVisible and sets the kefu row clickable. It then passes the tap to the caller's
 * kefuListener as BUTTON_POSITIVE and shows a KFDiaLog, built on the MLSDK context, whose positive
 * button is KefuDialogListener.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.view.View;

import com.melredor.sdk.MLSDK;

final class KefuClickListener implements View.OnClickListener {
    final MultipleMenuDialog.Builder builder;

    KefuClickListener(MultipleMenuDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        this.builder.menuVisible = false;
        this.builder.kefuLayout.setClickable(true);
        // The caller's listener gets the menu dialog first, and then the customer-service dialog
        // opens.
        this.builder.kefuListener.onClick(this.builder.dialog, DialogInterface.BUTTON_POSITIVE);
        KFDiaLog.Builder kfBuilder = new KFDiaLog.Builder(MLSDK.getInstance().getContext());
        kfBuilder.setPositiveButton(new KefuDialogListener(this));
        kfBuilder.createCommon().show();
    }
}
