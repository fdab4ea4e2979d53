/*
 * Drives the first-run terms screen. Two check buttons toggle and save their agreement, the links
 * open the full texts, and agree works only when both boxes are ticked. Agreeing stores
 * service=true, which HWGame reads to skip this screen next time, then opens the login screen and
 * closes this one.
 */
package com.solnomex.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.solnomex.utils.ResourceHelper;

/**
 * 服务条款首屏：勾选两项条款后才能同意并进入登录界面
 */
final class ServiceFirstClickListener implements View.OnClickListener {
    final ServiceFirstActivity activity;

    ServiceFirstClickListener(ServiceFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == activity.fwCheckButton) {
            // Each tap flips the state, saves it and repaints the button. check returns the new
            // value, so the field always equals the stored value.
            activity.fwAgreed = check(activity.fwCheckButton, "fwService", !activity.fwAgreed);
        } else if (view == activity.praCheckButton) {
            activity.praAgreed = check(activity.praCheckButton, "praService", !activity.praAgreed);
        } else if (view == activity.fwGoButton || view == activity.fwTextView) {
            activity.startActivity(new Intent(activity, ServiceGame.class));
        } else if (view == activity.praGoButton || view == activity.praTextView) {
            activity.startActivity(new Intent(activity, ServiceActivity.class).putExtra("from", "first"));
        } else if (view == activity.agreeButton) {
            // If either box is unticked, the tap does nothing.
            if (activity.fwAgreed && activity.praAgreed) {
                activity.preferences.edit().putBoolean("service", true).commit();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        } else if (view == activity.exitButton) {
            activity.finish();
        }
    }

    private boolean check(Button button, String key, boolean agreed) {
        activity.preferences.edit().putBoolean(key, agreed).commit();
        button.setBackgroundResource(ResourceHelper.getIdentifier(activity,
                agreed ? "R.drawable.hw_service_first_sel" : "R.drawable.hw_service_first_nor"));
        return agreed;
    }
}
