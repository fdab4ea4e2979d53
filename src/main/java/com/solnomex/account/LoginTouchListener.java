/*
 * Dims a touched view to 60% opacity on press and restores full opacity on release or cancel.
 */
package com.solnomex.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时按钮变暗
 */
final class LoginTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // fires.
        return false;
    }
}
