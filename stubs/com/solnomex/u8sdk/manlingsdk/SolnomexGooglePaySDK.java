package com.solnomex.u8sdk.manlingsdk;

import android.app.Activity;

/**
 * Stand-in for the billing service (not rebuilt). Every payment answers unpaid; only a test's own
 * call to setPaid changes that. It keeps the last order it was given.
 */
public class SolnomexGooglePaySDK {
    private static SolnomexGooglePaySDK instance;
    private boolean paid;
    private String lastOrder;

    public static SolnomexGooglePaySDK getInstance() {
        if (instance == null) {
            instance = new SolnomexGooglePaySDK();
        }
        return instance;
    }

    /** Test use only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** "productId,name,price,count,currency" of the last payment asked for. */
    public String getLastOrder() {
        return lastOrder;
    }

    public void pay(Activity activity, String productId, String name, int price, int count, String currency, PayCallback callback) {
        lastOrder = productId + "," + name + "," + price + "," + count + "," + currency;
        callback.onResult(paid, paid ? "paid" : "unpaid");
    }

    public interface PayCallback {
        void onResult(boolean paid, String msg);
    }
}
