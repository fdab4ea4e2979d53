/*
 * Starts MultipleMenuActivity from MLMUSDK's stored activity whenever the floating ball is
 * clicked, so the menu opens as its own screen.
 */
package com.melredor.menusdk;

import android.content.Intent;

import com.melredor.sdk.ball.FloatingMagnetView;
import com.melredor.sdk.ball.MLFloatClickListener;

/**
 * 点悬浮球打开菜单界面
 */
final class FloatingViewListener implements MLFloatClickListener {
    final MLMUSDK sdk;

    FloatingViewListener(MLMUSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onClick(FloatingMagnetView view) {
        sdk.activity.startActivity(new Intent(sdk.activity, MultipleMenuActivity.class));
    }
}
