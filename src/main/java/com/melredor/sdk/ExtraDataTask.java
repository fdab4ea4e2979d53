/*
 * Posts one role-data record plus the SDK user id in the background, and only logs the server
 * reply.
 */
package com.melredor.sdk;

import android.os.AsyncTask;
import android.util.Log;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交角色数据
 */
final class ExtraDataTask extends AsyncTask<MLUserExtraData, Void, String> {
    final MLSDK sdk;

    ExtraDataTask(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(MLUserExtraData... data) {
        // Only data[0] is sent. The new HashMap is a copy, so adding userId leaves the caller's
        // MLUserExtraData unchanged.
        Map<String, String> params = new HashMap<>(data[0].getMapUserExtraData());
        params.put("userId", sdk.getSDKUserID());
        return MLHttpUtils.post("/v3/sdk/extra", params);
    }

    @Override
    protected void onPostExecute(String result) {
        Log.d(MLSDK.TAG, "submitExtraData:" + result);
    }
}
