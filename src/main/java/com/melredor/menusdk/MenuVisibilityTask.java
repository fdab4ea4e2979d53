/*
 * Makes the floating button visible again at half alpha. A null menuView, before the button
 * exists, is skipped.
 */
package com.melredor.menusdk;

import android.view.View;

/**
 * 重新显示悬浮按钮
 */
final class MenuVisibilityTask implements Runnable {
    final MLMUSDK sdk;

    MenuVisibilityTask(MLMUSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        if (sdk.menuView != null) {
            sdk.menuView.setVisibility(View.VISIBLE);
            sdk.menuView.setAlpha(0.5f);
            // 打开菜单时按钮图片被设为全透明
            sdk.menuView.setImageAlpha(255);
        }
    }
}
