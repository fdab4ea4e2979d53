/*
 * Implements the user-plugin calls that the SDK can make. Login and account switching both open a
 * login screen, while logout and role data go straight to the MLSDK singleton. The AccountMsg
 * preferences decide whether the terms screen comes first. One static LoginCallBack receives the
 * screen's result. Its switching flag is set before the screen opens and decides which SDK method
 * is told.
 */
package com.solnomex.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.MLUserExtraData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 海外渠道的用户插件：登录界面、切换账号、注销、角色数据
 */
public class HWGame {
    public static String google_web_client_id;
    static final LoginCallBack loginCallBack = new LoginCallBack();
    private static final List<String> SUPPORTED = Arrays.asList("login", "switchLogin", "logout", "submitExtraData");
    final Activity activity;

    public HWGame(Activity activity) {
        this.activity = activity;
        // This static field is overwritten by every new HWGame with the value from the SDK
        // parameters.
        google_web_client_id = MLSDK.getInstance().getSDKParams().getString("Google_Web_Client_Id");
    }

    public boolean isSupport(String name) {
        return SUPPORTED.contains(name);
    }

    public void login() {
        loginCallBack.switching = false;
        showLoginView();
    }

    public void switchLogin() {
        loginCallBack.switching = true;
        showLoginView();
    }

    public void logout() {
        MLSDK.getInstance().onLogout();
    }

    public void submitExtraData(MLUserExtraData data) {
        MLSDK.getInstance().submitExtraData(data);
    }

    /**
     * 服务器要求显示服务条款（showServiceView）且玩家还未同意时先进条款界面
     */
    private void showLoginView() {
        SharedPreferences preferences = activity.getSharedPreferences("AccountMsg", Activity.MODE_PRIVATE);
        // A missing key reads as "". The terms screen shows only when the stored string is exactly
        // "true" and service is not yet true. For example, "true" with service false opens
        // ServiceFirstActivity.
        boolean service = "true".equals(preferences.getString("showServiceView", ""))
                && !preferences.getBoolean("service", false);
        activity.startActivity(new Intent(activity, service ? ServiceFirstActivity.class : LoginActivity.class));
    }

    /**
     * 登录界面的结果：切换账号时交给 onSwitchAccount，否则交给 onLoginResult
     */
    public static class LoginCallBack {
        boolean switching;

        public void onSuccess(HashMap<String, String> data) {
            if (switching) {
                MLSDK.getInstance().onSwitchAccount(data);
            } else {
                MLSDK.getInstance().onLoginResult(data);
            }
        }

        public void onFail(String msg) {
            MLSDK.getInstance().onResult(5, msg);
        }
    }
}
