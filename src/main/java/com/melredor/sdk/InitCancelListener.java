/*
 * Give-up button after a failed init: it dismisses the dialog and reports code 2 with the text
 * init fail through sdk.onResult.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

/**
 * 放弃初始化
 */
final class InitCancelListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    InitCancelListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        sdk.onResult(2, "init fail");
    }
}
