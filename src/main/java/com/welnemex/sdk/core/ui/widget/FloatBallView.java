package com.welnemex.sdk.core.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.FloatBallInfo;

/**
 * The float ball: a small draggable button laid over the game's content view, with a red dot when
 * something in its menu is new; a tap goes to the click listener. One instance per style; it is
 * attached to one activity at a time. Calls may come from any thread and run on the main thread.
 */
public class FloatBallView {

    private static FloatBallView instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private View ballView;
    private View redDotView;
    private View.OnClickListener clickListener;

    protected FloatBallView() {
    }

    public static synchronized FloatBallView getInstance() {
        if (instance == null) {
            instance = new FloatBallView();
        }
        return instance;
    }

    /**
     * Background of the ball; the new style overrides it.
     */
    protected int getBallDrawable() {
        return R.drawable.vsdk_float_ball;
    }

    /**
     * Called when the ball is tapped (a touch that does not drag it).
     */
    public void setOnBallClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return ballView != null && ballView.getParent() != null;
    }

    /**
     * Lays the ball over the activity's content, at the left edge, a third of the way down.
     */
    public void show(final Activity act) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (act == null || act.isFinishing()) {
                    return;
                }
                if (isShowing() && activity == act) {
                    return;
                }
                detach();
                activity = act;
                ViewGroup content = act.findViewById(android.R.id.content);
                ballView = LayoutInflater.from(act).inflate(R.layout.vsdk_layout_float_ball, content, false);
                ballView.findViewById(R.id.layout_float_ball_logo_tv).setBackgroundResource(getBallDrawable());
                redDotView = ballView.findViewById(R.id.layout_float_ball_red_dot_iv);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
                lp.topMargin = act.getResources().getDisplayMetrics().heightPixels / 3;
                content.addView(ballView, lp);
                ballView.setOnTouchListener(new DragListener());
                refreshRedDot();
            }
        });
    }

    public void hide() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                detach();
            }
        });
    }

    /**
     * Shows or hides the logo's red dot from FloatBallInfo. Does nothing while the ball is not
     * shown.
     */
    public void showLogoRedDot() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                refreshRedDot();
            }
        });
    }

    private void refreshRedDot() {
        if (redDotView != null && isShowing()) {
            redDotView.setVisibility(FloatBallInfo.getInstance().hasRedDot() ? View.VISIBLE : View.GONE);
        }
    }

    private void detach() {
        if (ballView != null && ballView.getParent() instanceof ViewGroup) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
        ballView = null;
        redDotView = null;
        activity = null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Drags the ball; a touch that hardly moves is a click. On release the ball snaps to the nearer
     * side edge.
     */
    private class DragListener implements View.OnTouchListener {
        private float downX, downY;
        private int startLeft, startTop;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            View parent = (View) v.getParent();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startLeft = lp.leftMargin;
                    startTop = lp.topMargin;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                    }
                    if (moved && parent != null) {
                        lp.leftMargin = clamp(startLeft + (int) dx, parent.getWidth() - v.getWidth());
                        lp.topMargin = clamp(startTop + (int) dy, parent.getHeight() - v.getHeight());
                        v.setLayoutParams(lp);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    } else if (parent != null) {
                        boolean left = lp.leftMargin + v.getWidth() / 2 < parent.getWidth() / 2;
                        lp.leftMargin = left ? 0 : parent.getWidth() - v.getWidth();
                        v.setLayoutParams(lp);
                    }
                    return true;
                default:
                    return false;
            }
        }

        private int clamp(int value, int max) {
            return Math.max(0, Math.min(value, Math.max(0, max)));
        }
    }
}
