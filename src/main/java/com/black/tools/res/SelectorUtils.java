/*
 * Builds a two-state colour list from two colour resources: one colour for the pressed state and
 * one for every other state.
 */
package com.black.tools.res;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * State-dependent colours.
 */
public final class SelectorUtils {

    private SelectorUtils() {
    }

    /**
     * A colour list that shows pressedColorRes while pressed and normalColorRes otherwise.
     */
    public static ColorStateList getColorSelector(Context context, int normalColorRes, int pressedColorRes) {
        int normal = context.getResources().getColor(normalColorRes);
        int pressed = context.getResources().getColor(pressedColorRes);
        // States are matched in order, so the pressed entry must come before the empty state set,
        // which matches any state.
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressed, normal});
    }
}
