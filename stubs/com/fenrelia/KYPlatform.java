/*
 * Keeps one lazily created instance. callback records "code text" strings, which getCallbacks
 * copies out under the same lock. load builds the adapter through its no-argument constructor;
 * runOnMain posts to the main looper; onScreenCaptured passes the bitmap to a copy of the
 * registered callbacks.
 */
package com.fenrelia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the game platform (the host program, not in this repository): it loads the channel
 * adapter, runs work on the main thread, keeps every callback the adapter raises ("code text") and
 * hands a screenshot it took back to the adapter's capture callbacks.
 */
public class KYPlatform {
    private static KYPlatform instance;
    private static final Config CONFIG = new Config();
    private static final Info INFO = new Info();
    private final List<String> callbacks = new ArrayList<>();
    private final List<ScreenCaptureCallBack> captureCallBacks = new ArrayList<>();

    public static KYPlatform getInstance() {
        if (instance == null) {
            instance = new KYPlatform();
        }
        return instance;
    }

    public static Config config() {
        return CONFIG;
    }

    public static Info info() {
        return INFO;
    }

    /** Creates the adapter named in the platform's channel settings for the game activity. */
    public IFenreliaSDK load(Activity activity, String adapterClass) throws ReflectiveOperationException {
        IFenreliaSDK sdk = (IFenreliaSDK) Class.forName(adapterClass).getDeclaredConstructor().newInstance();
        sdk.attach(activity);
        return sdk;
    }

    public synchronized void callback(int code, String text) {
        Log.i("KYPlatform", "callback " + code + " " + text);
        callbacks.add(code + " " + text);
    }

    public synchronized List<String> getCallbacks() {
        return new ArrayList<>(callbacks);
    }

    public void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    public String getJValue(JSONObject json, String key, String defaultValue) {
        return json != null && json.has(key) ? json.optString(key, defaultValue) : defaultValue;
    }

    public void addScreenCaptureCallBack(ScreenCaptureCallBack callBack) {
        captureCallBacks.add(callBack);
    }

    public void removeAllScreenCaptureCallBack() {
        captureCallBacks.clear();
    }

    /** The platform took the screenshot that a 805 callback asked for. */
    public void onScreenCaptured(Bitmap bitmap) {
        for (ScreenCaptureCallBack callBack : new ArrayList<>(captureCallBacks)) {
            callBack.callback(bitmap);
        }
    }

    public interface ScreenCaptureCallBack {
        void callback(Bitmap bitmap);
    }

    /** The platform's settings for this game and channel. */
    public static class Config {
        public String gameId = "1001";
        public String sdkId = "hw";
        public String loginSuffix = "_hw";

        public String gameId() {
            return gameId;
        }

        public String sdkId() {
            return sdkId;
        }

        public String loginSuffix() {
            return loginSuffix;
        }
    }

    /** The platform's device information. */
    public static class Info {
        private final String imei = UUID.randomUUID().toString();

        public String getImei() {
            return imei;
        }
    }
}
