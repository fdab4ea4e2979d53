package com.melredor.sdk.ball;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

import com.solnomex.utils.ResourceHelper;
import com.melredor.sdk.MLSDK;

/**
 * Follows one slide. A cancel detaches every listener and clears the view's animator. A finished
 * slide sets edgeState to 0 and restores the resting icon, icon_menu_1 or its _slg variant
 * depending on loginMode, which undoes the pressed icon set on ACTION_DOWN.
 */
final class MagnetAnimatorListener extends AnimatorListenerAdapter {
    final FloatingMagnetView magnetView;

    MagnetAnimatorListener(FloatingMagnetView magnetView) {
        this.magnetView = magnetView;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        magnetView.animator.removeAllUpdateListeners();
        magnetView.animator.removeAllListeners();
        // With the field cleared, the next press finds no animator to cancel.
        magnetView.animator = null;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        Log.d("SDF002", "onAnimationEnd");
        // The slide ends at x 0, so the ball is marked as being on the edge that edgeState 0
        // stands for.
        magnetView.edgeState = 0;
        // 适用于同悬浮球不同的图标
        if(magnetView.preferences != null && magnetView.preferences.getString("loginMode", "").equals("korea_slg")){
            if(FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage()!=null){
                FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage().setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_1_slg"));
            }
        }else{
            if(FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage()!=null){
                FloatingView.get(MLSDK.getInstance().getContext()).getFloatImage().setBackgroundResource(ResourceHelper.getIdentifier(MLSDK.getInstance().getContext(), "R.drawable.icon_menu_1"));
            }
        }
    }
}
