/*
 * Keeps the float ball and its menu in step with the game. Lifecycle hooks, login, role enter and
 * level-up all call refresh, which asks canShow whether a ball is allowed. It then shows
 * FloatBallView or FloatBallNewView, chosen by the integral state. Shared state lives in
 * FloatBallInfo, plus two flags here. hiddenByGame is set by hideFloatBall and cleared by
 * showFloatBall. integralPending holds back a points check until afterLogin's menu response
 * arrives. Tapping the ball builds the menu from the server's switches and order, and each entry
 * opens its page by key.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.data.entity.FloatBallEntity;
import com.welnemex.sdk.core.data.entity.IntegralEntity;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.thirdparty.naver.NaverGameApi;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.DeleteAccountDialog;
import com.welnemex.sdk.core.ui.dialog.IntegralStoreDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The float ball over the game. Its menu comes from the server after login; it shows when the
 * menu allows it and the role has reached the level limit, unless the game hid it. With the points
 * store on (integral state above 0) the new ball is used, otherwise the old one.
 */
public class FloatBallControl {
    private static final String TAG = "FloatBallControl";
    /**
     * Once set, it blocks every refresh from showing the ball until showFloatBall clears it.
     */
    private static boolean hiddenByGame;
    /**
     * Set by initIntegralInfo while the integral state is below 0; afterLogin's next successful
     * response consumes it once.
     */
    private static boolean integralPending;

    public static void onResume() {
        refresh();
    }

    public static void onPause() {
        // Nothing is hidden on pause; the showing state is only logged.
        BlackLog.showLogD(TAG, "onPause -> showing = " + isShowFloatBall());
    }

    public static void onDestroy() {
        // Both views are hidden because either one may be the one on screen.
        FloatBallView.getInstance().hide();
        FloatBallNewView.getInstance().hide();
    }

    /**
     * The screen turned: the ball is put back on the new layout.
     */
    public static void onConfigurationChanged(Configuration configuration) {
        // Only a ball that is up is redrawn; a hidden one stays hidden.
        if (isShowFloatBall()) {
            FloatBallView.getInstance().hide();
            FloatBallNewView.getInstance().hide();
            refresh();
        }
    }

    /**
     * The ball lives in the activity window and starts no activity of its own, so no result is
     * ever its own; it is only put back in front.
     */
    public static void onActivityResult(Activity act, int requestCode) {
        BlackLog.showLogD(TAG, "onActivityResult -> requestCode = " + requestCode);
        refresh();
    }

    /**
     * Loads the menu of the user who just logged in.
     */
    public static void afterLogin() {
        Activity act = Core.getGameActivity();
        if (act == null) {
            return;
        }
        // The previous menu is cleared first; on a failed or cancelled request it stays cleared,
        // and refresh is not called from here.
        FloatBallInfo.getInstance().clearFloatBallInfo();
        RequestControl.getInstance().doPost(new FloatBallEntity.FloatBallRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                FloatBallEntity.FloatBallResponse response = new FloatBallEntity.FloatBallResponse(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "afterLogin -> " + response.getErrorMsg());
                    return;
                }
                // A points check that arrived before the menu runs now; loadIntegral still returns
                // at once unless the integral state is above 0.
                if (integralPending) {
                    integralPending = false;
                    loadIntegral(Core.getGameActivity());
                }
                refresh();
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "afterLogin -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The points store gets a red dot when it has gifts; waits for the menu when it is not loaded.
     */
    public static void initIntegralInfo(Activity act) {
        // A state below 0 is taken as no menu yet, so the load waits for afterLogin. A state of 0
        // goes on to loadIntegral, which then sends no request.
        if (FloatBallInfo.getInstance().getIntegralState() < 0) {
            integralPending = true;
            return;
        }
        loadIntegral(act);
    }

    public static void afterEnterGameRole() {
        refresh();
    }

    public static void afterLevelUpRole() {
        refresh();
    }

    /**
     * On server enter: when the Naver community entry has news, its home is opened.
     */
    public static void openNaverGame(Activity act) {
        // Only state 2, the same value the menu marks with a dot, opens the home; any other state
        // or a finishing activity does nothing.
        if (act == null || act.isFinishing() || FloatBallInfo.getInstance().getNaverGameState() != 2) {
            return;
        }
        FloatBallInfo.getInstance().removeNaverGameRedDot();
        NaverGameApi.getInstance().startHome(act);
    }

    public static boolean isShowFloatBall() {
        // True when either of the two views is showing.
        return FloatBallView.getInstance().isShowing() || FloatBallNewView.getInstance().isShowing();
    }

    /**
     * @return whether the ball is showing now (the menu may not allow it)
     */
    public static boolean showFloatBall() {
        // Clearing the flag alone may not show the ball, since refresh still checks the server
        // switch and the level limit; the return value reflects that.
        hiddenByGame = false;
        refresh();
        return isShowFloatBall();
    }

    public static void hideFloatBall() {
        // The flag is set so that a later refresh from onResume or a role event does not bring the
        // ball back.
        hiddenByGame = true;
        FloatBallView.getInstance().hide();
        FloatBallNewView.getInstance().hide();
    }

    /**
     * The menu of the ball: the entries the server switched on, in its order.
     */
    public static void showFloatBallMenu() {
        final Activity act = Core.getGameActivity();
        if (act == null) {
            return;
        }
        final List<MenuEntry> entries = menuEntries();
        if (entries.isEmpty()) {
            return;
        }
        String[] labels = new String[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            // An entry in state 2 gets a dot after its label, for example the bulletin text
            // followed by " ●". State 1 shows the plain text.
            labels[i] = act.getString(entries.get(i).label) + (entries.get(i).state == 2 ? " \u25CF" : "");
        }
        new AlertDialog.Builder(act)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes labels, and labels were built in the same order as
                        // entries, so it maps straight to the chosen entry.
                        openEntry(act, entries.get(which).key);
                    }
                })
                .show();
    }

    /**
     * One menu row: the key used by openEntry, a string resource id for the label, and the server
     * state. Above 0 shows the row, and 2 also adds the dot.
     */
    private static class MenuEntry {
        final String key;
        final int label;
        final int state;

        MenuEntry(String key, int label, int state) {
            this.key = key;
            this.label = label;
            this.state = state;
        }
    }

    private static List<MenuEntry> menuEntries() {
        FloatBallInfo info = FloatBallInfo.getInstance();
        List<MenuEntry> all = new ArrayList<>();
        all.add(new MenuEntry("user_center", R.string.vsdk_ctrl_menu_user_center, info.getUserCenterState()));
        // Entries that open a url get state 0 when their url is empty, so they stay out of the
        // menu even if the server switched them on.
        all.add(new MenuEntry("website", R.string.vsdk_ctrl_menu_website, TextUtils.isEmpty(info.getGameWebsiteUrl()) ? 0 : info.getGameWebsiteState()));
        all.add(new MenuEntry("ug_coin", R.string.vsdk_ctrl_menu_ug_coin, TextUtils.isEmpty(info.getUGCoinRechargeUrl()) ? 0 : info.getUGCoinState()));
        all.add(new MenuEntry("facebook_page", R.string.vsdk_ctrl_menu_facebook_page, TextUtils.isEmpty(info.getFacebookPageUrl()) ? 0 : info.getFacebookPageState()));
        all.add(new MenuEntry("five_star", R.string.vsdk_ctrl_menu_five_star, info.getFiveStarPraiseState()));
        all.add(new MenuEntry("gam_gift", R.string.vsdk_ctrl_menu_gam_gift, info.getGamGiftState()));
        all.add(new MenuEntry("customer_service", R.string.vsdk_ctrl_menu_customer_service, info.getCustomerServiceState()));
        all.add(new MenuEntry("bulletin", R.string.vsdk_ctrl_menu_bulletin, info.getBulletinState()));
        all.add(new MenuEntry("event", R.string.vsdk_ctrl_menu_event, TextUtils.isEmpty(info.getEventPageUrl()) ? 0 : info.getEventState()));
        all.add(new MenuEntry("red_bag", R.string.vsdk_ctrl_menu_red_bag, TextUtils.isEmpty(info.getRedBagPageUrl()) ? 0 : info.getRedBagState()));
        all.add(new MenuEntry("integral", R.string.vsdk_ctrl_menu_integral, info.getIntegralState()));
        all.add(new MenuEntry("naver_game", R.string.vsdk_ctrl_menu_naver_game, info.getNaverGameState()));
        all.add(new MenuEntry("strategy_station", R.string.vsdk_ctrl_menu_strategy_station, info.getStrategyStationState()));
        all.add(new MenuEntry("probability", R.string.vsdk_ctrl_menu_probability, TextUtils.isEmpty(info.getProbabilityUrl()) ? 0 : info.getProbabilityState()));
        all.add(new MenuEntry("account_delete", R.string.vsdk_ctrl_menu_account_delete, info.getAccountDelState()));
        all.add(new MenuEntry("hide_float_ball", R.string.vsdk_ctrl_menu_hide_float_ball, info.getHideFloatBallState()));
        // MenuEntry does not override equals, so contains compares references. Each object in all
        // is distinct, so this only stops one entry from being added twice.
        List<MenuEntry> shown = new ArrayList<>();
        ArrayList<String> sortList = info.getSortList();
        if (sortList != null) {
            // The first pass follows the server's order: with sortList ["bulletin", "user_center"]
            // and both on, bulletin comes first. An unknown key, or a key listed twice, adds
            // nothing.
            for (String key : sortList) {
                for (MenuEntry entry : all) {
                    if (entry.key.equals(key) && entry.state > 0 && !shown.contains(entry)) {
                        shown.add(entry);
                    }
                }
            }
        }
        // The second pass appends every remaining switched-on entry in the fixed order above, so
        // an entry missing from sortList still shows after the sorted ones.
        for (MenuEntry entry : all) {
            if (entry.state > 0 && !shown.contains(entry)) {
                shown.add(entry);
            }
        }
        return shown;
    }

    private static void openEntry(final Activity act, String key) {
        final FloatBallInfo info = FloatBallInfo.getInstance();
        // Keys match those in menuEntries; an unknown key does nothing. Only some cases clear
        // their red dot before opening.
        switch (key) {
            case "user_center":
                info.removeUserCenterRedDot();
                AccountDialog.create(act).showAccountSafeLayout(StrategyStationControl.FROM_FLOW_BALL).show();
                break;
            case "website":
                info.removeGameWebsiteRedDot();
                OpenUrlControl.openLinks(act, info.getGameWebsiteUrl());
                break;
            case "ug_coin":
                info.removeUGCoinRedDot();
                WebDialog.create(act).loadLinksInApp(info.getUGCoinRechargeUrl(), null).show();
                break;
            case "facebook_page":
                OpenUrlControl.openFacebookPage(act, info.getFacebookPageUrl());
                break;
            case "five_star":
                OpenUrlControl.popUpGooglePlayPraiseDialog(act);
                break;
            case "gam_gift":
                GamControl.popUpGamWindow(act);
                break;
            case "customer_service":
                CustomerServiceControl.openPage(act);
                break;
            case "bulletin":
                BulletinControl.bulletinDialogPopUp(act);
                break;
            case "event":
                info.removeEventRedDot();
                WebDialog.create(act).loadLinksInApp(info.getEventPageUrl(), null).show();
                break;
            case "red_bag":
                info.removeReaPacketRedDot();
                WebDialog.create(act).loadRedPacketPage(info.getRedBagPageUrl(), null).show();
                break;
            case "integral":
                info.removeIntegralStateRedDot();
                // The store list is fetched each time this entry is chosen. The dialog opens only
                // for a successful response with a non-null list while the activity is not
                // finishing.
                RequestControl.getInstance().doPost(new IntegralEntity.IntegralStoreRequest(act), new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        IntegralEntity.IntegralStoreResponse response = new IntegralEntity.IntegralStoreResponse(data);
                        if (response.isSuccess() && response.getList() != null && !act.isFinishing()) {
                            IntegralStoreDialog.create(act).setData(response.getList(), null, "").show();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogE(TAG, "integral store -> " + errorInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case "naver_game":
                info.removeNaverGameRedDot();
                NaverGameApi.getInstance().startHome(act);
                break;
            case "strategy_station":
                StrategyStationControl.openStation(act, StrategyStationControl.FROM_FLOW_BALL, false);
                break;
            case "probability":
                WebDialog.create(act).loadLinksInApp(info.getProbabilityUrl(), null).show();
                break;
            case "account_delete":
                DeleteAccountDialog.create(act).build().show();
                break;
            case "hide_float_ball":
                info.removeHideFloatBallRedDot();
                // This path sets hiddenByGame as well, so only showFloatBall brings the ball back.
                hideFloatBall();
                break;
            default:
                break;
        }
    }

    private static boolean canShow() {
        FloatBallInfo info = FloatBallInfo.getInstance();
        // The server's show state must be exactly 1; any other value hides the ball.
        if (hiddenByGame || info.getFloatBallShowState() != 1) {
            return false;
        }
        // A restrict level of 0 or less means no limit. With a limit of 10, a role at level 9 sees
        // no ball and one at level 10 does.
        return info.getFloatBallRestrictLevel() <= 0 || roleLevel() >= info.getFloatBallRestrictLevel();
    }

    private static void refresh() {
        Activity act = Core.getGameActivity();
        // Read before canShow but used only once showing is allowed; any value above 0 picks the
        // new ball.
        boolean newBall = FloatBallInfo.getInstance().getIntegralState() > 0;
        if (act == null || !canShow()) {
            FloatBallView.getInstance().hide();
            FloatBallNewView.getInstance().hide();
            return;
        }
        // FloatBallNewView is assigned to a FloatBallView here, so both kinds share show and the
        // click listener. The other view is hidden so only one ball is on screen after the
        // integral state changes.
        FloatBallView ball = newBall ? FloatBallNewView.getInstance() : FloatBallView.getInstance();
        (newBall ? FloatBallView.getInstance() : FloatBallNewView.getInstance()).hide();
        // The listener is set again on every refresh, on whichever view is used.
        ball.setOnBallClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFloatBallMenu();
            }
        });
        ball.show(act);
    }

    private static void loadIntegral(Activity act) {
        // No request is sent without an activity or while the points store is off, meaning a state
        // of 0 or less.
        if (act == null || FloatBallInfo.getInstance().getIntegralState() <= 0) {
            return;
        }
        RequestControl.getInstance().doPost(new IntegralEntity.IntegralStoreRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                IntegralEntity.IntegralStoreResponse response = new IntegralEntity.IntegralStoreResponse(data);
                // Only a non-empty list adds the red dot; an empty list, a failed response or an
                // error leaves the dot as it was.
                if (response.isSuccess() && response.getList() != null && !response.getList().isEmpty()) {
                    FloatBallInfo.getInstance().addIntegralStateRedDot();
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "initIntegralInfo -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * The level text is trimmed and then parsed. A null, empty or non-numeric level counts as 0,
     * so such a role passes canShow only when there is no level limit.
     */
    private static int roleLevel() {
        try {
            return Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
