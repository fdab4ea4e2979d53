/*
 * One method per Activity callback, each taking the same parameters the framework passes, so a
 * host can forward every event unchanged, including back press and permission results.
 */
package com.melredor.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏 Activity 生命周期回调，通过 MLSDK.setActivityCallback 注册
 */
public interface MLActivityCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onCreate();

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle bundle);

    void onBackPressed();

    /**
     * permissions and grantResults are parallel by index, as in the framework callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
