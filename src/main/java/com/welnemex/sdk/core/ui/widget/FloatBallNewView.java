package com.welnemex.sdk.core.ui.widget;

import com.welnemex.sdk.R;

/**
 * The float ball of the new style, used while the points (integral) store is on. It works like
 * FloatBallView and differs in its look.
 */
public class FloatBallNewView extends FloatBallView {

    private static FloatBallNewView instance;

    private FloatBallNewView() {
    }

    public static synchronized FloatBallNewView getInstance() {
        if (instance == null) {
            instance = new FloatBallNewView();
        }
        return instance;
    }

    @Override
    protected int getBallDrawable() {
        return R.drawable.vsdk_float_ball_new;
    }
}
