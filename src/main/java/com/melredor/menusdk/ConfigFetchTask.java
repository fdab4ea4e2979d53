/*
 * Posts the current SDK user id to /v3/sdk/msgCount on the executor it is started on.
 * onPostExecute then passes the reply to MLMUSDK.dealRedPoint on the main thread.
 */
package com.melredor.menusdk;

import android.os.AsyncTask;
import android.util.Log;

import com.melredor.sdk.MLSDK;
import com.melredor.sdk.utils.MLHttpUtils;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器取玩家的未读消息数，回复交给 dealRedPoint
 */
final class ConfigFetchTask extends AsyncTask<String, Void, String> {
    final MLMUSDK sdk;

    ConfigFetchTask(MLMUSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(String... strings) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MLSDK.getInstance().getSDKUserID());
        return MLHttpUtils.post("/v3/sdk/msgCount", params);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            sdk.dealRedPoint(result);
        } catch (JSONException e) {
            // A reply that dealRedPoint cannot parse as JSON is logged with its raw text and
            // otherwise dropped.
            Log.e("MLMUSDK", "msgCount:" + result);
        }
    }
}
