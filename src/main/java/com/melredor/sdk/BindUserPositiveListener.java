/*
 * Dismisses the dialog and passes the current token and user id, as a map, to onBindAccount.
 */
package com.melredor.sdk;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定当前游客账号
 */
final class BindUserPositiveListener implements DialogInterface.OnClickListener {
    final MLSDK sdk;

    BindUserPositiveListener(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Map<String, String> data = new HashMap<>();
        // getUToken must be non-null here, or building the map throws.
        data.put("token", sdk.getUToken().getToken());
        data.put("userId", sdk.getUToken().getUserID());
        sdk.onBindAccount(data);
    }
}
