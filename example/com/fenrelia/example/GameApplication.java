/*
 * Forwards base-context attachment, creation and configuration changes to the MLSDK singleton,
 * each after the matching super call. Because attachBaseContext runs before onCreate, the SDK sees
 * this app and its base context before onAppCreate.
 */
package com.fenrelia.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.melredor.sdk.MLSDK;

/**
 * The game's Application: hands its callbacks to the SDK.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MLSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MLSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MLSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
