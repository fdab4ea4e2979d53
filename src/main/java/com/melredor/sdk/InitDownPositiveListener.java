/*
 * Dismisses the dialog and opens url with an ACTION_VIEW intent started from the SDK's activity.
 */
package com.melredor.sdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开新安装包的下载地址
 */
final class InitDownPositiveListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;
    final String url;

    InitDownPositiveListener(MLSDK sdk, String url) {
        this.sdk = sdk;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // sdk.activity must already be set when this button is clicked, and url must be non-null
        // for Uri.parse.
        sdk.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
