/*
 * Handles the website row. For a channel whose prefix is 61017 it opens the channel-suffixed fbUrl
 * in a browser; otherwise it opens the channel-suffixed webUrl. Each path then refreshes the
 * floating menu view and finishes the activity.
 */
package com.melredor.menusdk;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.melredor.sdk.MLSDK;

final class WebsiteClickListener implements View.OnClickListener {
    final MultipleMenuActivity activity;

    WebsiteClickListener(MultipleMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuVisible = true;
        if (this.activity.channelPrefix != null && this.activity.channelPrefix.equals("61017")) {
            Log.d(this.activity.tag, "fb");
            this.activity.fbUrl += MLSDK.getInstance().getCurrChannel();
            // When the fbUrl fails this scheme check, control falls through to the webUrl path
            // rather than stopping.
            if (this.activity.fbUrl.startsWith("http:") || this.activity.fbUrl.startsWith("https")) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.fbUrl)));
                MLMUSDK.getInstance().setMenuViewVis();
                this.activity.finish();
                return;
            }
        }

        this.activity.webUrl += MLSDK.getInstance().getCurrChannel();
        if (this.activity.webUrl.startsWith("http:") || this.activity.webUrl.startsWith("https")) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.webUrl)));
        }

        MLMUSDK.getInstance().setMenuViewVis();
        this.activity.finish();

    }
}
