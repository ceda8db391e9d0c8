/*
 * Shows one full-screen splash dialog at a time and ends it after the given time or on
 * splashRecoUp, whichever comes first. The dialog, the listener and a single delayed runnable are
 * kept in static fields; endSplash clears them before notifying, so each listener hears the end
 * once. The splashPopUp variants only resolve the image, and drawSplash paints the same icon
 * layout into a bitmap without showing anything.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.frame.ISDK;

/**
 * Full-screen splash over the game for a given time; the listener hears when it ends. The default
 * splash shows the app icon; the game may pass its own image by resource id or name.
 */
public class SplashControl {
    private static final String TAG = "SplashControl";
    private static Dialog splashDialog;
    private static ISDK.SplashListener splashListener;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable, so removeCallbacks in endSplash cancels a pending end.
     */
    private static final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            endSplash();
        }
    };

    public static void splashPopUp(Activity act, long duration, ISDK.SplashListener listener) {
        showSplash(act, duration, null, listener);
    }

    public static void splashPopUp(Activity act, long duration, int bitmapResId, ISDK.SplashListener listener) {
        // A resource id of 0 counts as no image, which gives the default icon splash.
        showSplash(act, duration, act != null && bitmapResId != 0 ? getDrawable(act, bitmapResId) : null, listener);
    }

    public static void splashPopUp(Activity act, long duration, String bitmapResName, ISDK.SplashListener listener) {
        Drawable drawable = null;
        if (act != null && !TextUtils.isEmpty(bitmapResName)) {
            // Looked up as a drawable first, then as a mipmap; a name found in neither gives the
            // default icon splash.
            int resId = act.getResources().getIdentifier(bitmapResName, "drawable", act.getPackageName());
            if (resId == 0) {
                resId = act.getResources().getIdentifier(bitmapResName, "mipmap", act.getPackageName());
            }
            if (resId != 0) {
                drawable = getDrawable(act, resId);
            }
        }
        showSplash(act, duration, drawable, listener);
    }

    /**
     * Takes the splash down now and gives the game its screen back.
     */
    public static void splashRecoUp(Activity act) {
        // The activity is not used; any splash shown is ended.
        endSplash();
    }

    /**
     * The default splash as a bitmap of the screen size.
     */
    public static Bitmap makeSplashBitmap(Activity act) {
        return drawSplash(act, null);
    }

    /**
     * The default splash with the permission tips at the bottom.
     */
    public static Bitmap makeSplashPermissionTipsBitmap(Activity act) {
        return drawSplash(act, act != null ? act.getString(R.string.vsdk_ctrl_splash_permission_tips) : null);
    }

    private static void showSplash(Activity act, long duration, Drawable image, ISDK.SplashListener listener) {
        // The listener is told at once, so the game does not wait for a splash that never shows.
        if (act == null || act.isFinishing()) {
            if (listener != null) {
                listener.onSplashEnd();
            }
            return;
        }
        // Ending an earlier splash first also fires that splash's listener before it is replaced.
        endSplash();
        splashListener = listener;
        FrameLayout root = new FrameLayout(act);
        root.setBackgroundColor(act.getResources().getColor(R.color.vsdk_ctrl_splash_background));
        ImageView imageView = new ImageView(act);
        if (image != null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(image);
            // A passed image fills the screen, cropped to fit.
            root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageView.setImageDrawable(act.getApplicationInfo().loadIcon(act.getPackageManager()));
            // The default icon is 96 dp square and centred: at density 3 that is 288 px.
            int size = (int) (act.getResources().getDisplayMetrics().density * 96);
            root.addView(imageView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
        Dialog dialog = new Dialog(act, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogControl.hideSystemUi(window);
        }
        splashDialog = dialog;
        dialog.show();
        BlackLog.showLogD(TAG, "splash shown for " + duration + " ms");
        // A negative duration counts as 0, so the splash ends on a following turn of the main
        // loop.
        handler.postDelayed(endRunnable, Math.max(0L, duration));
    }

    private static void endSplash() {
        // Removing the pending end keeps it from later closing a newer splash.
        handler.removeCallbacks(endRunnable);
        Dialog dialog = splashDialog;
        // The fields are cleared before dismissing and notifying, so a listener that opens a new
        // splash does not have it taken down here.
        splashDialog = null;
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                BlackLog.showLogE(TAG, "endSplash -> " + e);
            }
        }
        ISDK.SplashListener listener = splashListener;
        splashListener = null;
        if (listener != null) {
            listener.onSplashEnd();
        }
    }

    private static Bitmap drawSplash(Activity act, String tips) {
        if (act == null) {
            return null;
        }
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        // At least 1 px each way, because createBitmap rejects a zero size.
        int width = Math.max(1, metrics.widthPixels);
        int height = Math.max(1, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(act.getResources().getColor(R.color.vsdk_ctrl_splash_background));
        Drawable icon = act.getApplicationInfo().loadIcon(act.getPackageManager());
        int size = (int) (metrics.density * 96);
        if (icon != null) {
            // Centred square: on 1080x1920 with size 288 the bounds are 396, 816, 684, 1104.
            icon.setBounds(new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2));
            icon.draw(canvas);
        }
        if (!TextUtils.isEmpty(tips)) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(act.getResources().getColor(R.color.vsdk_ctrl_splash_text));
            paint.setTextSize(metrics.density * 14);
            paint.setTextAlign(Paint.Align.CENTER);
            // The first line's baseline is 48 dp above the bottom and each further line is 20 dp
            // lower: at density 2 and height 1920 that is 1824, then 1864.
            float y = height - metrics.density * 48;
            for (String line : tips.split("\n")) {
                canvas.drawText(line, width / 2f, y, paint);
                y += metrics.density * 20;
            }
        }
        return bitmap;
    }

    private static Drawable getDrawable(Activity act, int resId) {
        try {
            // A missing resource is logged and gives null, which falls back to the default icon.
            return act.getResources().getDrawable(resId);
        } catch (Exception e) {
            BlackLog.showLogE(TAG, "no drawable " + resId);
            return null;
        }
    }
}
