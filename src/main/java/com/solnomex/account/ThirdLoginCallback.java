/*
 * Handles a third-party login service's answer. A success starts a server login thread with this
 * callback's type and the returned openId. A failure goes to the shared HWGame callback with no
 * server request.
 */
package com.solnomex.account;

import com.solnomex.u8sdk.manlingsdk.SolnomexLoginCallback;

/**
 * 第三方登录服务的结果：成功后在服务器登录，结束方式和游客登录一样
 */
class ThirdLoginCallback implements SolnomexLoginCallback {
    final LoginActivity activity;
    private final String type;

    ThirdLoginCallback(LoginActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(String openId) {
        new GuestLoginThread(activity, type, openId).start();
    }

    @Override
    public void onFail(String msg) {
        HWGame.loginCallBack.onFail(msg);
    }
}
