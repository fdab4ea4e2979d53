/*
 * Handles the terms screen's close, switch-account and exit buttons by comparing view identity.
 */
package com.solnomex.account;

import android.view.View;

import com.melredor.MelreDorUser;

/**
 * 条款界面：关闭、切换账号、退出游戏
 */
final class ServiceClickListener implements View.OnClickListener {
    final ServiceActivity activity;

    ServiceClickListener(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.closeButton) {
            activity.finish();
        } else if (view == activity.switchLoginButton) {
            // The terms screen finishes before switchLogin starts the login flow, so it is not
            // left on the back stack.
            activity.finish();
            MelreDorUser.getInstance().switchLogin();
        } else if (view == activity.exitButton) {
            // finishAffinity also ends the activities below this one in the task that share its
            // affinity.
            activity.finishAffinity();
        }
    }
}
