/*
 * Starts the 500 ms decelerating slide of the floating window from a given x to 0 and stores the
 * animator on the view, so that a new press can cancel it.
 */
package com.melredor.sdk.ball;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;

final class MagnetAnimateRunnable implements Runnable {
    final FloatingMagnetView magnetView;
    final int offset;

    MagnetAnimateRunnable(FloatingMagnetView magnetView, int offset) {
        this.magnetView = magnetView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        if (magnetView.interpolator == null) {
            magnetView.interpolator = new DecelerateInterpolator();
        }
        // ofInt without a target only produces values, which MagnetUpdateListener applies. From
        // 40, the value is 10 halfway through, since 1-(1-0.5)^2 = 0.75 of the distance is
        // covered.
        magnetView.animator = ObjectAnimator.ofInt(offset, 0);
        magnetView.animator.addUpdateListener(new MagnetUpdateListener(magnetView));
        magnetView.animator.setInterpolator(magnetView.interpolator);
        Log.d("SDF002", "addListener");
        magnetView.animator.addListener(new MagnetAnimatorListener(magnetView));
        magnetView.animator.setDuration(500L).start();
    }
}
