/*
 * Hosts the game and passes every lifecycle, new-intent, activity-result, permission and
 * configuration callback on to an IFenreliaSDK adapter that KYPlatform loads by class name in
 * onCreate. The sdk field is assigned only in onCreate, and every later callback uses it, so
 * onCreate must remain the step that sets it. Starting callbacks call super before the adapter.
 * Pause, stop and destroy call the adapter before super, so the adapter acts before the Activity
 * leaves each state. GameStart reads the public sdk field to call adapter methods by reflection.
 */
package com.fenrelia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;

/**
 * The game's Activity: the platform creates the channel adapter for it, and it forwards its lifecycle.
 */
public class GameActivity extends Activity {
    public IFenreliaSDK sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is in place before the adapter is loaded and before its onCreate runs.
        setContentView(new FrameLayout(this));
        try {
            sdk = KYPlatform.getInstance().load(this, "com.fenrelia.hw.FenreliaSDK");
        } catch (ReflectiveOperationException e) {
            // Rethrowing makes a failed load crash onCreate rather than leave sdk null for every
            // later callback.
            throw new IllegalStateException(e);
        }
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        sdk.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(newConfig);
    }
}
