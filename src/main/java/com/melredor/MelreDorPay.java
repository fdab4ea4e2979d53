/*
 * Singleton entry point for the "pay" plugin slot; pay hands the activity and parameters to that
 * slot's "pay" method through MLPluginSlot.call.
 */
package com.melredor;

import android.app.Activity;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.plugin.MLPluginSlot;

/**
 * 支付插件（插件配置中的 pay）的入口
 */
public class MelreDorPay extends MLPluginSlot {
    private static final MelreDorPay instance = new MelreDorPay();

    private MelreDorPay() {
        super("pay");
    }

    public static MelreDorPay getInstance() {
        return instance;
    }

    public void pay(Activity activity, MLPayParams params) {
        call("pay", activity, params);
    }
}
