/*
 * Routes taps on the login screen by comparing view identity. The Google and Facebook buttons
 * start those login services. The account and guest buttons both end in goGuestLogin, but only the
 * account button first loads the credentials saved on this device. The guest button uses whatever
 * guest_Username and guest_Password already hold.
 */
package com.solnomex.account;

import android.view.View;

import com.solnomex.u8sdk.manlingsdk.SolnomexFacebookLoginSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGoogleLoginSDK;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.hw_go_google) {
            SolnomexGoogleLoginSDK.getInstance().login(activity);
        } else if (view == activity.hw_go_fb) {
            SolnomexFacebookLoginSDK.getInstance().login(activity);
        } else if (view == activity.hw_btn_account) {
            // 用本机上次登录的账号；没有时由 goGuestLogin 提示
            boolean stored = activity.preferences.getString("sdk_login_type", "").length() > 0;
            // With no stored login type, both fields become empty strings, never null.
            activity.guest_Username = stored ? activity.preferences.getString("guest_Username", "") : "";
            activity.guest_Password = stored ? activity.preferences.getString("guest_Password", "") : "";
            activity.goGuestLogin();
        } else if (view == activity.hw_btn_guest) {
            activity.goGuestLogin();
        }
    }
}
