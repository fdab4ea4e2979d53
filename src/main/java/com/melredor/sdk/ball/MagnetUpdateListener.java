/*
 * Moves the window's x to each animated value and caches that value as int_floatview_x, so the
 * stored x follows the slide frame by frame.
 */
package com.melredor.sdk.ball;

import android.animation.ValueAnimator;

import com.melredor.sdk.MLSDK;

final class MagnetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FloatingMagnetView magnetView;

    MagnetUpdateListener(FloatingMagnetView magnetView) {
        this.magnetView = magnetView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // ofInt delivers each value boxed as an Integer.
        final int x = (Integer) animator.getAnimatedValue();
        MLSDK.getInstance().setCache("int_floatview_x",String.valueOf(x));
        FloatingView.get(MLSDK.getInstance().getContext()).updateX(x);
    }
}
