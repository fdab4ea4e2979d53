/*
 * Shows a short toast for each message whose what is 10; its obj must be a String.
 */
package com.solnomex.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * 10：显示提示文字
 */
final class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        // The main looper lets any thread send messages while the toast still appears on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10) {
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
    }
}
