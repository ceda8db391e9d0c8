package com.welnemex.sdk.core.base;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.welnemex.sdk.core.control.DialogControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every SDK dialog: a title-less, transparent dialog whose content is put in by a
 * BaseLayout (layout.init(dialog)). The live dialogs are kept in a list so that DialogControl can
 * hide them when the game goes to the background and show them again when it comes back.
 * Subclasses set their own fields after super(), so the constructor does not build any layout.
 */
public abstract class BaseDialog extends Dialog {

    private static final List<BaseDialog> liveDialogs = new ArrayList<>();

    protected BaseDialog that;
    public Activity superActivity;
    protected BaseLayout mLayout;

    public BaseDialog(Activity activity) {
        super(activity);
        superActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected abstract void initLayout();

    /**
     * Called by BaseLayout.init: the layout that was in the dialog before is saved and destroyed,
     * so its timers and requests stop. A cached layout that is put in again is left alone.
     */
    void setLayout(BaseLayout layout) {
        if (mLayout != null && mLayout != layout) {
            mLayout.saveState();
            mLayout.onDestroy();
        }
        mLayout = layout;
    }

    /**
     * The live dialogs of the given activity (all of them when act is null).
     */
    public static List<BaseDialog> getLiveDialogs(Activity act) {
        List<BaseDialog> list = new ArrayList<>();
        synchronized (liveDialogs) {
            for (BaseDialog dialog : liveDialogs) {
                if (act == null || dialog.superActivity == act) {
                    list.add(dialog);
                }
            }
        }
        return list;
    }

    @Override
    public void show() {
        if (superActivity != null && superActivity.isFinishing()) {
            return;
        }
        super.show();
        synchronized (liveDialogs) {
            if (!liveDialogs.contains(this)) {
                liveDialogs.add(this);
            }
        }
        Window window = getWindow();
        if (window != null) {
            DialogControl.hideSystemUi(window);
        }
    }

    @Override
    public void dismiss() {
        synchronized (liveDialogs) {
            liveDialogs.remove(this);
        }
        if (mLayout != null) {
            mLayout.dismissLoading();
            mLayout.onDestroy();
            mLayout = null;
        }
        super.dismiss();
    }

    /**
     * The game went to the background: the current layout is paused. Subclasses hide themselves.
     */
    public void onHide() {
        if (mLayout != null) {
            mLayout.onPause();
        }
    }

    /**
     * The game came back: the current layout is resumed. Subclasses show themselves again.
     */
    public void onReShow() {
        if (mLayout != null) {
            mLayout.onResume();
        }
    }

    /**
     * A feedback page was left; hasSend tells whether something was sent.
     */
    public void onFeedbackBack(boolean hasSend) {
    }
}
