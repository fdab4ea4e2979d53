/*
 * Base listener that only dismisses the dialog. The cancel listeners in this package extend it
 * without adding behaviour.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

/**
 * 关闭对话框
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    DialogOkListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
