/*
 * Turns the caller's login map into strings and posts it to the verify path, or to a subclass's
 * path, on a background thread. The reply is parsed into a MelreDorToken there. On the main
 * thread, a successful token becomes the SDK access token before handleAuthResult sees it. A reply
 * that is not JSON, has a result other than 200, or lacks a required field yields a token with
 * isSuc false.
 */
package com.melredor.sdk;

import android.os.AsyncTask;
import android.util.Log;

import com.melredor.sdk.utils.MLHttpUtils;
import com.melredor.sdk.verify.MelreDorToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 在服务器校验登录数据，结果在主线程交给 handleAuthResult；被拒绝时 token 的 isSuc 为 false
 */
class LoginTask extends AsyncTask<Map, Void, MelreDorToken> {
    final MLSDK sdk;
    /**
     * Server path: the one-argument constructor uses the verify path, and BindAccountTask uses the
     * bind path.
     */
    private final String path;

    LoginTask(MLSDK sdk) {
        this(sdk, "/v3/uc/verify");
    }

    LoginTask(MLSDK sdk, String path) {
        this.sdk = sdk;
        this.path = path;
    }

    @Override
    protected MelreDorToken doInBackground(Map... maps) {
        Map<String, String> params = new HashMap<>();
        // The map is raw, so String.valueOf turns each key and value into text; a null value
        // becomes the string null.
        for (Iterator iterator = maps[0].entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        String result = MLHttpUtils.post(path, params);
        MelreDorToken token = new MelreDorToken();
        try {
            JSONObject json = new JSONObject(result);
            // A missing result key throws JSONException and ends in the catch. Any code other than
            // 200 is a rejection, logged with msg.
            if (json.getInt("result") == 200) {
                JSONObject data = json.getJSONObject("data");
                // token, userId and sdkUserId are required, while the opt fields fall back to 0 or
                // an empty string. If a required field is missing, the fields already set stay on
                // the token but isSuc remains false.
                token.setToken(data.getString("token"));
                token.setUserID(data.getString("userId"));
                token.setSdkUserID(data.getString("sdkUserId"));
                token.setGuestFlag(data.optInt("guestFlag"));
                token.setRealNameFlag(data.optInt("realNameFlag"));
                token.setExtension(data.optString("extension"));
                token.setSuc(true);
            } else {
                Log.e(MLSDK.TAG, "auth fail:" + json.optString("msg"));
            }
        } catch (JSONException e) {
            // Logs the whole raw reply when it is not JSON or lacks a required field.
            Log.e(MLSDK.TAG, "auth fail:" + result);
        }
        return token;
    }

    @Override
    protected void onPostExecute(MelreDorToken token) {
        // The access token is stored before handleAuthResult runs, so any code it triggers already
        // sees the new token.
        if (token.isSuc()) {
            sdk.setAccessToken(token.getToken());
        }
        sdk.handleAuthResult(token);
    }
}
