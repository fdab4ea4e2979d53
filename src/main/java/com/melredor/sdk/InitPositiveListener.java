/*
 * Retry button: it dismisses the dialog and sends the init request again, without fetching the
 * advertising id a second time.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

/**
 * 初始化失败后重试：再发一次初始化请求
 */
final class InitPositiveListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    InitPositiveListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new AdIdTask(sdk).executeOnExecutor(sdk.executor);
    }
}
