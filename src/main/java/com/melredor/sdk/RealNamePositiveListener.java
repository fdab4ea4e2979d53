/*
 * Opens NetMessageActivity on the real-name page, with the current token in the query string and
 * an empty title.
 */
package com.melredor.sdk;

import android.content.DialogInterface;
import android.content.Intent;

import com.melredor.NetMessageActivity;

/**
 * 打开服务器的实名认证页
 */
final class RealNamePositiveListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    RealNamePositiveListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(sdk.activity, NetMessageActivity.class);
        // getUToken must be non-null here. The URL is the main URL plus the realname path and the
        // token parameter.
        intent.putExtra("url", sdk.getMainURL() + "/v3/uc/realname?token=" + sdk.getUToken().getToken());
        intent.putExtra("title", "");
        sdk.activity.startActivity(intent);
    }
}
