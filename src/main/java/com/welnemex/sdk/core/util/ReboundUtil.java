package com.welnemex.sdk.core.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

/**
 * Spring ("rebound") animations.
 */
public class ReboundUtil {

    /**
     * Pops the view in from nothing to full size on a damped spring: a higher tension springs
     * faster, a higher friction settles sooner.
     */
    public static void onInitAnimByView(View view, final int tension, final int friction) {
        if (view == null) {
            return;
        }
        final double omega = Math.sqrt(Math.max(tension, 1)) * 2.5;
        final double damping = Math.max(friction, 1) * 0.8;
        TimeInterpolator spring = new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                if (t >= 1f) {
                    return 1f;
                }
                return (float) (1 - Math.exp(-damping * t) * Math.cos(omega * t));
            }
        };
        view.setScaleX(0f);
        view.setScaleY(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f));
        set.setInterpolator(spring);
        set.setDuration(800);
        set.start();
    }
}
