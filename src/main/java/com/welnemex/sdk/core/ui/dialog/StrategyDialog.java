/*
 * Shows a strategy-station layout in a non-modal dialog that closes on the first touch it
 * receives. initStrategy records the entry point in the static fromView and reports the display
 * with a type code derived from it. It builds the layout only once, until dismiss or dismissSelf
 * resets the static initialized flag. Closing through dismissSelf may then open a face-painting
 * popup after role-entry or level-up entries. onHide may run off the main thread, and in that case
 * it posts the hide to the UI thread.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.ui.layout.StrategyStationLayout;
import com.welnemex.sdk.frame.ISDK;

import java.util.List;

public class StrategyDialog extends BaseDialog {

    /**
     * These are static and shared by every instance. A new instance's initStrategy sees the flag
     * left by an earlier one and skips building its own layout until that one is dismissed.
     */
    public static String fromView = "";
    public static boolean initialized = false;
    private boolean reshowable = true;

    private StrategyDialog(Activity activity) {
        super(activity);
        // Touches outside pass through to the windows behind. The outside-watch flag still sends
        // this window an ACTION_OUTSIDE event, which onTouchEvent turns into a close.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        that = this;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void dismiss() {
        initialized = false;
        super.dismiss();
    }

    @Override
    public void onHide() {
        super.onHide();
        if (isShowing()) {
            reshowable = false;
            // Window changes belong on the main thread, so other threads post the hide to the
            // activity. With no activity nothing is hidden, although reshowable is already false.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                hide();
            } else {
                if (null != superActivity) {
                    superActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            that.hide();
                        }
                    });
                }
            }
        } else {
            reshowable = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (!reshowable) {
            show();
            reshowable = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event that reaches the dialog closes it, and dismissSelf may open the
        // face-painting popup.
        dismissSelf();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        getWindow().setGravity(Gravity.CENTER);
    }

    public static StrategyDialog create(Activity activity) {
        return new StrategyDialog(activity);
    }

    public StrategyDialog initStrategy(String from,
                                       List<StrategyStationMenuInfo> menuList,
                                       ISDK.JumpTaskIdListener jumpStrategyInfoListener) {
        BlackLog.showLogD("initDialog called~" + initialized);
        fromView = from;
        if (!initialized) {
            String type = "";
            // role_enter and role_level_up map to type 1, game_click to 2 and flow_ball to 3, each
            // reported with the current role level. Any other source reports nothing and passes an
            // empty type to the layout.
            switch (fromView) {
                case "role_enter":
                case "role_level_up":
                    type = "1";
                    LogReportControl.reportStrategyShow(superActivity, type, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                    break;
                case "game_click":
                    type = "2";
                    LogReportControl.reportStrategyShow(superActivity, type, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                    break;
                case "flow_ball":
                    type = "3";
                    LogReportControl.reportStrategyShow(superActivity, type, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                    break;
            }

            mLayout = new StrategyStationLayout(this, superActivity, type, menuList, jumpStrategyInfoListener);
            mLayout.init(this);
            initialized = true;
        }
        return this;
    }

    public void dismissSelf() {
        if (this.isShowing()) {
            initialized = false;
            BlackLog.showLogD("initDialog dismissSelf~" + FacePaintingNewDialog.hasFacePaintingShown);
            BlackLog.showLogD("initDialog dismissSelf~ fromView: " + fromView);
            BlackLog.showLogD("initDialog dismissSelf~ hasFacePaintingShown: " + FacePaintingNewDialog.hasFacePaintingShown);
            // The popup opens only if none has been shown yet. role_enter passes false,
            // role_level_up passes true, and any other source opens nothing.
            if (!FacePaintingNewDialog.hasFacePaintingShown) {
                if (fromView.equals("role_enter")) {
                    BulletinControl.facePaintingDialogPopup(superActivity, false);
                } else if (fromView.equals("role_level_up")) {
                    BulletinControl.facePaintingDialogPopup(superActivity, true);
                }
            }
            this.dismiss();
        }
    }
}
