/*
 * Fetches the channel notice in the background and hands the raw, unparsed reply to http_Notice on
 * the main thread.
 */
package com.melredor.sdk;

import android.os.AsyncTask;

import com.melredor.sdk.utils.MLHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 取渠道公告，回复交给 http_Notice
 */
final class ChannelTask extends AsyncTask<Void, Void, String> {
    final MLSDK sdk;

    ChannelTask(MLSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected String doInBackground(Void... voids) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf sends whatever getCurrChannel returns as its text form.
        params.put("channelId", String.valueOf(sdk.getCurrChannel()));
        return MLHttpUtils.post("/v3/sdk/notice", params);
    }

    @Override
    protected void onPostExecute(String result) {
        sdk.http_Notice(result);
    }
}
