/*
 * Hides the system bars again whenever the fullscreen flag clears.
 */
package com.solnomex.account;

import android.view.View;

/**
 * 系统栏重新出现时再隐藏
 */
final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final LoginActivity activity;

    SystemUiVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Only the fullscreen bit is tested; other flags changing on their own cause no action.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            activity.hideBottomUIMenu();
        }
    }
}
