/*
 * Handles the website row of the menu dialog.
 */
package com.melredor.menusdk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melredor.sdk.MLSDK;

/**
 * 对话框的官网行：和 WebsiteClickListener 一样，61017 开头的渠道打开粉丝页
 */
final class BuilderWebsiteClickListener implements View.OnClickListener {
    final MultipleMenuDialog.Builder builder;

    BuilderWebsiteClickListener(MultipleMenuDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        builder.menuVisible = true;
        // Channel prefix 61017 with an http fbUrl uses the fan-page base. Any other prefix,
        // including null, uses webUrl.
        boolean fb = "61017".equals(builder.channelPrefix) && builder.fbUrl.startsWith("http");
        String url = (fb ? builder.fbUrl : builder.webUrl) + MLSDK.getInstance().getCurrChannel();
        // The link, with the current channel appended, opens only if it starts with http: or
        // https. After that the button is shown again and websiteListener receives
        // BUTTON_POSITIVE.
        if (url.startsWith("http:") || url.startsWith("https")) {
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        MLMUSDK.getInstance().setMenuViewVis();
        builder.websiteListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
