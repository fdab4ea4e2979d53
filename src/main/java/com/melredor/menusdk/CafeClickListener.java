/*
 * Handles a tap on the fan-page row of the menu activity. When the SDK params hold Cafe_ClientId,
 * it submits an extra-data event named naverCafe through the user singleton; otherwise it opens
 * the channel-suffixed fbUrl in a browser. Either way it then refreshes the floating menu view
 * through MLMUSDK and finishes the activity.
 */
package com.melredor.menusdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melredor.MelreDorUser;
import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLUserExtraData;

final class CafeClickListener implements View.OnClickListener {
    final MultipleMenuActivity activity;

    CafeClickListener(MultipleMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.menuVisible = true;
        if (this.activity.sdkParams != null && this.activity.sdkParams.contains("Cafe_ClientId")) {
            MLUserExtraData extraData = new MLUserExtraData();
            extraData.setParam("eventName", "naverCafe");
            MelreDorUser.getInstance().submitExtraData(extraData);
        } else {
            // Appending the current channel makes a per-channel address from the fb_ base. The
            // scheme check below skips the launch when the result starts with neither http: nor
            // https.
            this.activity.fbUrl += MLSDK.getInstance().getCurrChannel();
            if (this.activity.fbUrl.startsWith("http:") || this.activity.fbUrl.startsWith("https")) {
                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.fbUrl)));
            }
        }

        MLMUSDK.getInstance().setMenuViewVis();
        this.activity.finish();
    }
}
