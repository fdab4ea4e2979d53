/*
 * Proxy hooks for the Application's attachBaseContext, onCreate and onConfigurationChanged, taking
 * the same arguments the framework supplies.
 */
package com.melredor.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 由 meta-data ML_APPLICATION_PROXY_NAME / ML_Game_Application 指定，接收 Application 的回调
 */
public interface MLApplicationListener {
    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration configuration);
}
