/*
 * Deferred wrapper: when run, it builds a MagnetAnimateRunnable with the same view and offset and
 * runs it on the current thread.
 */
package com.melredor.sdk.ball;

/**
 * 拖动结束后延时滑回边缘
 */
final class MagnetDelayRunnable implements Runnable {
    final FloatingMagnetView magnetView;
    final int offset;

    MagnetDelayRunnable(FloatingMagnetView magnetView, int offset) {
        this.magnetView = magnetView;
        this.offset = offset;
    }

    @Override
    public void run() {
        new MagnetAnimateRunnable(magnetView, offset).run();
    }
}
