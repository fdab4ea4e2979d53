/*
 * Passes an order's product id, name, price, count and currency to the Google pay service and
 * reports its answer to MLSDK. The result pairs the paid flag and message with the order's product
 * id and extension, so a caller can match it to its order.
 */
package com.solnomex.account;

import android.app.Activity;

import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MLSDK;
import com.solnomex.u8sdk.manlingsdk.SolnomexGooglePaySDK;

/**
 * 海外渠道的支付插件：把商品交给支付服务，结果交给 MLSDK.onPayResult
 */
public class HWPay {
    final Activity activity;

    public HWPay(Activity activity) {
        this.activity = activity;
    }

    public void pay(Activity activity, final MLPayParams params) {
        SolnomexGooglePaySDK.getInstance().pay(activity, params.getProductId(), params.getProductName(),
                params.getPrice(), params.getBuyNum(), params.getCurrency(),
                (paid, msg) -> MLSDK.getInstance().onPayResult(
                        new MLPayResult(params.getProductId(), params.getExtension(), paid, msg)));
    }
}
