/*
 * Sends one login request on its own thread and gives the raw reply back on the UI thread. The
 * guest constructor reads the activity's guest credentials when the thread is built, so they must
 * be set before that. The third-party constructor sends type and openId to a different path
 * instead.
 */
package com.solnomex.account;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 在服务器登录（游客账号或第三方账号），回复在主线程交给 LoginGuestFinish
 */
final class GuestLoginThread extends Thread {
    final LoginActivity activity;
    private final String path;
    private final Map<String, String> params = new HashMap<>();

    GuestLoginThread(LoginActivity activity) {
        this.activity = activity;
        this.path = "/v3/uc/guestLogin";
        params.put("username", activity.guest_Username);
        params.put("password", activity.guest_Password);
    }

    /**
     * type 为 google 或 facebook，openId 为登录服务给出的用户 id
     */
    GuestLoginThread(LoginActivity activity, String type, String openId) {
        this.activity = activity;
        this.path = "/v3/uc/thirdLogin";
        params.put("type", type);
        params.put("openId", openId);
    }

    @Override
    public void run() {
        final String result = MLHttpUtils.post(path, params);
        // runOnUiThread moves the reply to the main thread, so LoginGuestFinish always runs there,
        // whatever the reply holds.
        activity.runOnUiThread(() -> activity.LoginGuestFinish(result));
    }
}
