/*
 * Adds the floating button and the static red dot to the root layout with the given params. Each
 * view is added only while it has no parent. Running the task again therefore adds nothing twice,
 * which addView would reject with an exception.
 */
package com.melredor.menusdk;

import android.widget.FrameLayout;

/**
 * 把悬浮按钮和它右上方的红点加到游戏界面的 decor view 上
 */
final class MenuLayoutTask implements Runnable {
    final MLMUSDK sdk;
    final FrameLayout rootView;
    final FrameLayout.LayoutParams menuParams;
    final FrameLayout.LayoutParams redParams;

    MenuLayoutTask(MLMUSDK sdk, FrameLayout rootView, FrameLayout.LayoutParams menuParams, FrameLayout.LayoutParams redParams) {
        this.sdk = sdk;
        this.rootView = rootView;
        this.menuParams = menuParams;
        this.redParams = redParams;
    }

    @Override
    public void run() {
        if (sdk.menuView.getParent() == null) {
            rootView.addView(sdk.menuView, menuParams);
        }
        if (MLMUSDK.redImage.getParent() == null) {
            rootView.addView(MLMUSDK.redImage, redParams);
        }
    }
}
