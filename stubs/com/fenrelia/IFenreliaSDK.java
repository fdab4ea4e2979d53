/*
 * Holds the activity that KYPlatform.load attaches and logs through android.util.Log. str2Json
 * returns an empty JSON object on bad input. Every lifecycle hook returns null and isSupport
 * returns false unless an adapter overrides them.
 */
package com.fenrelia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONObject;

/**
 * Stand-in for the game platform's channel-adapter base class (the host program, not in this
 * repository). KYPlatform creates the adapter, attaches the game activity and calls these entry points.
 */
public abstract class IFenreliaSDK {
    private Activity activity;

    void attach(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void print(String msg) {
        Log.i("KYPlatform", msg);
    }

    public JSONObject str2Json(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public Boolean onCreate(Bundle savedInstanceState) { return null; }
    public Boolean onNewIntent(Intent intent) { return null; }
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) { return null; }
    public Boolean onStart() { return null; }
    public Boolean onRestart() { return null; }
    public Boolean onResume() { return null; }
    public Boolean onPause() { return null; }
    public Boolean onStop() { return null; }
    public Boolean onDestroy() { return null; }
    public Boolean onBackPressed() { return null; }
    public Boolean onWindowFocusChanged(boolean hasFocus) { return null; }
    public Boolean onConfigurationChanged(Configuration newConfig) { return null; }
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) { return null; }
    public Boolean onSaveInstanceState(Bundle outState) { return null; }

    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return null;
    }

    /** The platform's default: a feature the adapter does not name is not supported. */
    public Boolean isSupport(int index) {
        return false;
    }

    public abstract boolean dispatchKeyEvent(KeyEvent event);
    public abstract String customExtraData(String data);
    public abstract String SetCallback(String param);
    public abstract String confirmUserName(String param);
    public abstract String callInit(String param);
    public abstract String showLogin(String param);
    public abstract String showPay(String data);
    public abstract String userCenter(String param);
    public abstract String switchAccount(String param);
    public abstract String sendData(String data);
    public abstract String loginOut(String param);
    public abstract String loginInfo(String param);
    public abstract String getSuffix(String param);
    public abstract Boolean exist();
    public abstract Boolean PressBack(String param);
    public abstract String getSDKId();
}
