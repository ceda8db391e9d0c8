package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts in the SDK's own look.
 */
public class ToastUtil {

    /**
     * Shows msg as a short toast on a dark translucent mask, centred on screen. padding is the
     * mask's inner padding in dp.
     */
    public static void maskShowNormal(final Activity act, final String msg, final int padding) {
        if (act == null || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = new TextView(act);
                textView.setText(msg);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                int px = ScreenUtil.dpToPx(padding);
                textView.setPadding(px, px / 2, px, px / 2);
                GradientDrawable mask = new GradientDrawable();
                mask.setColor(0xCC000000);
                mask.setCornerRadius(ScreenUtil.dpToPx(8));
                textView.setBackground(mask);
                Toast toast = new Toast(act.getApplicationContext());
                toast.setView(textView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
