/*
 * Handles the fan-page row of the menu dialog.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLUserExtraData;

/**
 * 对话框的粉丝页行：和 CafeClickListener 一样
 */
final class BuilderFanpageClickListener implements View.OnClickListener {
    final MultipleMenuDialog.Builder builder;

    BuilderFanpageClickListener(MultipleMenuDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.menuVisible = true;
        // The SDK params are the static copy that createCommon refreshed. When they carry
        // Cafe_ClientId, the row submits an extra-data event to the user plugin instead of opening
        // a link.
        if (MultipleMenuDialog.Builder.params != null && MultipleMenuDialog.Builder.params.contains("Cafe_ClientId")) {
            MLUserExtraData extraData = new MLUserExtraData();
            extraData.setParam("eventName", "naverCafe");
            MelreDorUser.getInstance().submitExtraData(extraData);
        } else {
            // The current channel is appended to fbUrl; for channel 12345 the link is fbUrl
            // followed by 12345. It opens in a browser only when it begins with http: or https.
            String url = builder.fbUrl + MLSDK.getInstance().getCurrChannel();
            if (url.startsWith("http:") || url.startsWith("https")) {
                builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        // In both branches, the floating button is shown again and the fan-page dialog listener
        // receives BUTTON_POSITIVE.
        MLMUSDK.getInstance().setMenuViewVis();
        builder.fanpageListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
