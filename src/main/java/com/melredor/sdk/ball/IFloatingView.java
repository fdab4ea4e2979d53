/*
 * Fluent control of the floating ball: most methods return the FloatingView so that calls can
 * chain. The update and get methods set and read its position.
 */
package com.melredor.sdk.ball;

import android.view.ViewGroup;

/**
 * 悬浮球窗口
 */
public interface IFloatingView {
    FloatingView add();

    FloatingView remove();

    FloatingView listener(MLFloatClickListener listener);

    FloatingMagnetView getView();

    FloatingView customView(int resource);

    FloatingView customView(FloatingMagnetView view);

    FloatingView icon(int resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    void updateX(int x);

    void updateY(int y);

    void updateXY(int x, int y);

    int getX();

    int getY();
}
