/*
 * Removes the ball view from the window manager. Clearing magnetView afterwards makes any later
 * run do nothing.
 */
package com.melredor.sdk.ball;

/**
 * 从窗口移除悬浮球
 */
final class FloatingRemoveRunnable implements Runnable {
    final FloatingView floatingView;

    FloatingRemoveRunnable(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    @Override
    public void run() {
        // Without this check, a second run would call removeView on a view that is no longer
        // attached.
        if (floatingView.magnetView != null) {
            floatingView.windowManager.removeView(floatingView.magnetView);
            floatingView.magnetView = null;
        }
    }
}
