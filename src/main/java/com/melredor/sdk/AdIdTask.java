/*
 * Sends the channel id, SDK version and app version to the init path on a background thread, then
 * hands the raw reply to postInit on the main thread.
 */
package com.melredor.sdk;

import android.os.AsyncTask;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化请求，回复交给 postInit
 */
final class AdIdTask extends AsyncTask<Void, Void, String> {
    final MLSDK sdk;

    AdIdTask(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Records the request start time on the SDK before the blocking post begins.
        sdk.requestTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(sdk.getCurrChannel()));
        params.put("sdkVersion", sdk.getSDKVersionCode());
        params.put("version", MLSDKTools.getAppVersionName(sdk.getContext()));
        return MLHttpUtils.post("/v3/sdk/init", params);
    }

    @Override
    protected void onPostExecute(String result) {
        sdk.postInit(result);
    }
}
