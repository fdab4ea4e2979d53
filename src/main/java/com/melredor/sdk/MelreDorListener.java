/*
 * Host-implemented callbacks for init, auth, account changes, payment and screen capture.
 * onScreenCapturer hands the host a callback, which the host calls back with the bitmap.
 */
package com.melredor.sdk;

import android.graphics.Bitmap;

import com.melredor.sdk.verify.MelreDorToken;

import java.util.Map;

/**
 * SDK 回调：初始化、登录校验、切换账号、注销、支付、截图
 */
public interface MelreDorListener {
    void onInitResult(MLInitResult mlInitResult);

    void onPayResult(MLPayResult mlPayResult);

    /**
     * 1 初始化成功，2 初始化失败，5 登录失败，8 注销
     */
    void onResult(int code, String message);

    /**
     * The host returns the bitmap directly; this is the synchronous path beside onScreenCapturer.
     */
    Bitmap onBitmap();

    void onCustomData(String data);

    void onLoginResult(Map data);

    void onAuthResult(MelreDorToken token);

    void onSwitchAccount(Map data);

    void onLogout();

    void onSwitchAccount();

    void onScreenCapturer(IScreenCapturerCallBack callBack);
}
