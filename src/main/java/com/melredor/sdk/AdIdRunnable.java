/*
 * Fetches the advertising id off the main thread and stores it on the SDK, then starts the init
 * request on the SDK's executor.
 */
package com.melredor.sdk;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 在自己的线程里向广告 id 服务取 id，保存后发出初始化请求
 */
final class AdIdRunnable implements Runnable {
    final MLSDK sdk;
    final Activity activity;

    AdIdRunnable(MLSDK sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void run() {
        String adId = null;
        try {
            adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        } catch (Exception e) {
            Log.e(MLSDK.TAG, "AdVertisingID fail:" + e.getMessage());
        }
        // adId stays null when the lookup throws, and the init request is still sent.
        sdk.saveAdVertisingId(adId);
        new AdIdTask(sdk).executeOnExecutor(sdk.executor);
    }
}
