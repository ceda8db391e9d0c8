/*
 * Implements ICore, the surface a host game calls, by forwarding each call to a static control
 * class or a third-party API singleton. Most calls also write a CoreLog debug line and send a
 * label:value argument summary to CheckUtil.checkInterfaceSnackbar. Startup has two stages:
 * applicationOnCreate loads the cached uuid and starts GameControl.gameInit, whose callback runs
 * initSdk; initChannels then runs from initSdk when that uuid is empty, or from onCreate of the
 * activity named by ConfigFlags.channelInitActivity when it is not. Many methods that take an
 * Activity store it in the static gameActivity, which getGameActivity returns only while that
 * activity is neither finishing nor destroyed. Several login and account entry points stop at a
 * SoloOut dialog when SoloOutInfo's login status is 1, and the four payment methods pass through
 * checkPayAllowed, which throttles repeat attempts and matches the sub_ product prefix to the
 * payment kind.
 */
package com.welnemex.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.core.app.NotificationManagerCompat;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.R;
import com.welnemex.sdk.component.PermissionActivity;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.config.ConfigFlags;
import com.welnemex.sdk.core.control.AdsControl;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.CustomerServiceControl;
import com.welnemex.sdk.core.control.DialogControl;
import com.welnemex.sdk.core.control.DynamicMessagingControl;
import com.welnemex.sdk.core.control.EventControl;
import com.welnemex.sdk.core.control.ExitGameControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.ForceUpdateControl;
import com.welnemex.sdk.core.control.GamControl;
import com.welnemex.sdk.core.control.GameControl;
import com.welnemex.sdk.core.control.GuestUidControl;
import com.welnemex.sdk.core.control.InitControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.NotificationControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.core.control.RechargeControl;
import com.welnemex.sdk.core.control.RecordScreenControl;
import com.welnemex.sdk.core.control.ShareControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.control.SoloOutControl;
import com.welnemex.sdk.core.control.SplashControl;
import com.welnemex.sdk.core.control.StrategyStationControl;
import com.welnemex.sdk.core.control.TakeOverControl;
import com.welnemex.sdk.core.control.TranslateControl;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GamInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.SoloOutInfo;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.core.thirdparty.amazon.AmazonApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookCloudApi;
import com.welnemex.sdk.core.thirdparty.facebook.ads.AudienceNetworkApi;
import com.welnemex.sdk.core.thirdparty.firebase.FirebaseApi;
import com.welnemex.sdk.core.thirdparty.firebase.FirebaseInit;
import com.welnemex.sdk.core.thirdparty.google.GoogleApi;
import com.welnemex.sdk.core.thirdparty.google.iab.BillingHelper;
import com.welnemex.sdk.core.thirdparty.hms.HmsApi;
import com.welnemex.sdk.core.thirdparty.naver.NaverApi;
import com.welnemex.sdk.core.thirdparty.naver.NaverGameApi;
import com.welnemex.sdk.core.thirdparty.onestore.OneStoreApi;
import com.welnemex.sdk.core.thirdparty.samsung.SamsungApi;
import com.welnemex.sdk.core.thirdparty.thinking.ThinkingApi;
import com.welnemex.sdk.core.thirdparty.twitter.TwitterApi;
import com.welnemex.sdk.core.thirdparty.unity.UnityAdsApi;
import com.welnemex.sdk.core.thirdparty.wechat.WechatApi;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.ui.dialog.DeleteAccountDialog;
import com.welnemex.sdk.core.ui.dialog.ExchangeTipsDialog;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ICore;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @desc 实现 ICore
 */
public class Core implements ICore {
    /**
     * Set once GameControl.gameInit reports success, so a second onSuccess does not run initSdk
     * again. Being static, it lasts for the whole process rather than per Core instance. The
     * cancel and error branches of the same callback neither read nor set it, so they call initSdk
     * on each delivery.
     */
    private static boolean gameInitDone;
    /**
     * Loaded in applicationOnCreate from the SharedPreferences key Sdk_Real_Uuid, with an empty
     * string as the default. Its emptiness decides where initChannels runs. An empty value makes
     * initSdk call it at once with the Application. A non-empty value defers it to onCreate of the
     * activity named by ConfigFlags.channelInitActivity. For a given value, only one of those two
     * places makes the call.
     */
    private static String uuid;         // 唯一码
    /**
     * Most recent Activity passed in by the game. Many entry points overwrite it, including with
     * null. onStop, onDestroy, onWindowAttributesChanged and the key, menu and touch hooks leave
     * it alone, so it can still point at an activity that has been torn down. getGameActivity
     * filters that case before handing the value out.
     */
    private static Activity gameActivity;

    /**
     * Returns the stored activity only when it is non-null, not finishing and not destroyed; every
     * other state yields null. Example: once the game's activity has called finish(), isFinishing
     * is true and null comes back even though the field is still set. Callers such as
     * reportRoleEnter and reportRoleLevelUp pass this result straight on, so their controls can
     * receive null.
     */
    public static Activity getGameActivity() {
        if (gameActivity != null && !gameActivity.isFinishing()) {
            if (gameActivity.isDestroyed()) {
                return null;
            }
            return gameActivity;
        }
        return null;
    }

    /**
     * First startup stage, taking the Application. The cached uuid is read synchronously before
     * gameInit starts, so it is already loaded when initSdk or any later onCreate tests it.
     * Cancel, error and success from gameInit all lead to initSdk, so the SDKs are still
     * initialised when the configuration request does not succeed.
     */
    @Override
    public void applicationOnCreate(final Application app) {
        CoreLog.debug("applicationOnCreate " + ((app != null) ? app.getClass().getName() : "null")
                + " " + getVersionDate());
        // 从缓存中获取唯一打点标识
        uuid = SharedPreferencesControl.getString(app, "Sdk_Real_Uuid", "");

        // 获取配置信息，结束后初始化SDK
        GameControl.gameInit(app, new ISDK.Callback<String>() {
            // Cancel and error call initSdk directly, without consulting gameInitDone, so startup
            // goes on whatever gameInit reports.
            @Override
            public void onCancel() {
                initSdk(app);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                initSdk(app);
            }

            @Override
            public void onSuccess(String message) {
                // The flag is set before initSdk is called, so any further success, including one
                // arriving while initSdk is still running, is skipped.
                if (!gameInitDone) {
                    gameInitDone = true;
                    initSdk(app);
                }
            }
        });
    }

    /**
     * Runs for each game activity's onCreate. It records the activity, runs deferred channel setup
     * when this is the configured channel-init activity and a uuid is cached, and logs the
     * launching intent's fields. It then lets NaverGameApi, HmsApi, FacebookApi, AmazonApi and
     * DynamicMessagingControl attach to the activity.
     */
    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
        gameActivity = act;
        CoreLog.debug("onCreate -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        // The match uses equals on getClass().getName(), so ConfigFlags.channelInitActivity must
        // hold the fully qualified class name; a simple name or a subclass will not match. This is
        // the counterpart of the empty-uuid branch in initSdk. The check runs on every onCreate of
        // that class, so the activity being created again runs initChannels again.
        if (gameActivity.getClass().getName().equals(ConfigFlags.channelInitActivity)) {
            if (!TextUtils.isEmpty(uuid)) {
                CoreLog.debug("onCreate -> channelInit ");
                initChannels(gameActivity.getApplication());
            }
        }

        // Log-only block. It prints the package, scheme, action, MIME type, data URI and extras of
        // the launching intent at info level and changes no state.
        if (act != null) {
            Intent intent = act.getIntent();
            if (intent != null) {
                CoreLog.info("onCreate -> getPackage = " + intent.getPackage());
                CoreLog.info("onCreate -> getScheme = " + intent.getScheme());
                CoreLog.info("onCreate -> getAction = " + intent.getAction());
                CoreLog.info("onCreate -> getType = " + intent.getType());
                CoreLog.info("onCreate -> getData = " + intent.getData());
                CoreLog.info("onCreate -> getExtras = " + intent.getExtras());
            } else {
                CoreLog.info("onCreate -> intent = Null");
            }
        }

        // These hooks run on every onCreate, whether or not channel setup ran above. When it did,
        // initChannels has already returned, because both steps run in order on this call.
        NaverGameApi.getInstance().init(act);
        HmsApi.getInstance().onCreate(act);
        FacebookApi.getInstance().onCreate(act);
        AmazonApi.getInstance().onCreate(act);
        DynamicMessagingControl.onCreate(act);
    }

    /**
     * Only DynamicMessagingControl is given the new intent; no other SDK in this class is told
     * about it.
     */
    @Override
    public void onNewIntent(Activity act, Intent intent) {
        gameActivity = act;
        CoreLog.debug("onNewIntent -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        DynamicMessagingControl.onNewIntent(act, intent);
    }

    /**
     * Passes the activity and the focus flag to DialogControl.onWindowFocusChangedShow. No other
     * component in this class hears about focus changes.
     */
    @Override
    public void onWindowFocusChanged(Activity act, boolean hasFocus) {
        gameActivity = act;
        CoreLog.debug("onWindowFocusChanged -> act = " + ((act != null) ? act.getClass().getName() : "null") + " hasFocus = " + hasFocus);
        DialogControl.onWindowFocusChangedShow(act, hasFocus);
    }

    /**
     * Only records the activity and logs; no SDK is told about start.
     */
    @Override
    public void onStart(Activity act) {
        gameActivity = act;
        CoreLog.debug("onStart -> act = " + ((act != null) ? act.getClass().getName() : "null"));
    }

    /**
     * Records the activity, then shows a toast on every resume while ConfigFlags.debugMode is on;
     * setDebug is what turns it on. After that it resumes Adjust, Amazon, ads, the float ball,
     * screen recording, dialogs and Google in that order. AmazonApi, DialogControl and GoogleApi
     * get a resume call here but no matching pause call.
     */
    @Override
    public void onResume(Activity act) {
        gameActivity = act;
        CoreLog.debug("onResume -> act = " + ((act != null) ? act.getClass().getName() : "null"));

        if (ConfigFlags.debugMode) {
            CustomLog.Toast(act, "当前为调测模式，请在正式上线前进行调整~");
        }

        AdjustApi.getInstance().onResume();
        AmazonApi.getInstance().onResume();
        AdsControl.onResume();
        FloatBallControl.onResume();
        RecordScreenControl.onResume();
        DialogControl.onResume(act);
        GoogleApi.getInstance().onResume(act);
    }

    /**
     * Mirrors onResume for Adjust, ads, the float ball and screen recording only, and records the
     * activity first.
     */
    @Override
    public void onPause(Activity act) {
        gameActivity = act;
        CoreLog.debug("onPause -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        AdjustApi.getInstance().onPause();
        AdsControl.onPause();
        FloatBallControl.onPause();
        RecordScreenControl.onPause();
    }

    /**
     * Leaves gameActivity untouched. Besides FacebookApi and DialogControl, it calls
     * CheckUtil.saveLogDateToFile each time an activity stops.
     */
    @Override
    public void onStop(Activity act) {
        CoreLog.debug("onStop -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        FacebookApi.getInstance().onStop(act);
        DialogControl.onStop(act);
        CheckUtil.saveLogDateToFile(act);
    }

    /**
     * Tears down screen recording, the float ball and ads, then DialogControl for this activity.
     * gameActivity is not cleared, so getGameActivity depends on isDestroyed to stop handing out
     * this instance.
     */
    @Override
    public void onDestroy(Activity act) {
        CoreLog.debug("onDestroy -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        RecordScreenControl.onDestroy();
        FloatBallControl.onDestroy();
        AdsControl.onDestroy();
        DialogControl.onDestroy(act);
    }

    /**
     * Like onStart, this callback and the three after it (back press, save state, restore state)
     * only record the activity and log; nothing else reacts to them.
     */
    @Override
    public void onRestart(Activity act) {
        gameActivity = act;
        CoreLog.debug("onRestart -> act = " + ((act != null) ? act.getClass().getName() : "null"));
    }

    @Override
    public void onBackPressed(Activity act) {
        gameActivity = act;
        CoreLog.debug("onBackPressed -> act = " + ((act != null) ? act.getClass().getName() : "null"));
    }

    @Override
    public void onSaveInstanceState(Activity act, Bundle outState) {
        gameActivity = act;
        CoreLog.debug("onSaveInstanceState -> act = " + ((act != null) ? act.getClass().getName() : "null"));
    }

    @Override
    public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
        gameActivity = act;
        CoreLog.debug("onRestoreInstanceState -> act = " + ((act != null) ? act.getClass().getName() : "null"));
    }

    /**
     * newConfig is read for the log, so it must be non-null. Only FloatBallControl receives the
     * new configuration.
     */
    @Override
    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        gameActivity = act;
        CoreLog.debug("onConfigurationChanged -> act = "
                + ((act != null) ? act.getClass().getName() : "null")
                + " newConfig = " + newConfig.toString());
        FloatBallControl.onConfigurationChanged(newConfig);
    }

    /**
     * Logging only; gameActivity is not updated here.
     */
    @Override
    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        CoreLog.debug("onWindowAttributesChanged -> act = " + ((activity != null) ? activity.getClass().getName() : "null"));
    }

    /**
     * Core does not look at requestCode. Every handler below gets every result, and each handler
     * decides which codes to act on. HmsApi receives the result last, after all the others. Adding
     * a handler here means it will also see results from requests made by the others.
     */
    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        gameActivity = act;
        CoreLog.debug("onActivityResult -> act = " + ((act != null) ? act.getClass().getName() : "null"));

        FacebookApi.getInstance().onActivityResult(act, requestCode, resultCode, data);
        GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
        TwitterApi.getInstance().onActivityResult(requestCode, resultCode, data);
        RecordScreenControl.onActivityResult(act, requestCode, resultCode, data);
        FloatBallControl.onActivityResult(act, requestCode);
        PermissionControl.onActivityResult(act, requestCode, resultCode, data);
        DialogControl.onActivityResult(act, requestCode, resultCode, data);
        NativeShareUtils.onActivityResult(requestCode);

        HmsApi.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * Runs for each dispatched touch, so motionEvent must be non-null. Only on ACTION_DOWN does it
     * ask DialogControl.hideSystemUi to act on the activity's window, so the system UI is hidden
     * again at the start of every gesture, not on each move. It returns false for every action.
     */
    @Override
    public boolean dispatchTouchEvent(Activity act, MotionEvent motionEvent) {
        gameActivity = act;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (act != null) {
                CoreLog.debug("dispatchTouchEvent -> act = " + act.getClass().getName());
                DialogControl.hideSystemUi(act.getWindow());
            } else {
                CoreLog.debug("dispatchTouchEvent -> act = Null");
            }
        }

        return false;
    }

    /**
     * Like onCreateOptionsMenu, onOptionsItemSelected and onTouchEvent below, this only logs and
     * returns false. None of these four records the activity.
     */
    @Override
    public boolean onKeyUp(Activity act, int keyCode, KeyEvent event) {
        CoreLog.debug("onKeyUp -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        gameActivity = act;
        CoreLog.debug("onRequestPermissionsResult -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        PermissionControl.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Activity act, Menu menu) {
        CoreLog.debug("onCreateOptionsMenu -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(Activity act, MenuItem item) {
        CoreLog.debug("onOptionsItemSelected -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        return false;
    }

    @Override
    public boolean onTouchEvent(Activity act, MotionEvent motionEvent) {
        CoreLog.debug("onTouchEvent -> act = " + ((act != null) ? act.getClass().getName() : "null"));
        return false;
    }

    /**
     * Fixed build stamp string that is printed in the applicationOnCreate and initSdk logs.
     */
    @Override
    public String getVersionDate() {
        return "2023-07-15 15:10:00";
    }

    /**
     * Constant literal; it does not read the host app's package version.
     */
    @Override
    public int getVersionCode() {
        return 212407;
    }

    /**
     * The four WXAPIEvent methods are pass-throughs for the WeChat open SDK callback activity.
     * Each records the activity and hands the bundle, handler, request, response or intent
     * straight to WechatApi. Unlike most entry points, they build no CheckUtil summary.
     */
    @Override
    public void WXAPIEventOnCreate(Activity act, Bundle bundle, IWXAPIEventHandler handler) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnCreate -> act = " + ((act != null) ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onCreate(act, handler);
    }

    @Override
    public void WXAPIEventOnReq(Activity act, BaseReq req) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnReq -> act = " + ((act != null) ? act.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().onReq(act, req);
    }

    @Override
    public void WXAPIEventOnResp(Activity act, BaseResp resp) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnResp -> act = " + ((act != null) ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onResp(act, resp);
    }

    @Override
    public void WXAPIEventOnNewIntent(Activity act, Intent intent, IWXAPIEventHandler handler) {
        gameActivity = act;
        CoreLog.debug("WXAPIEventOnNewIntent -> act = " + ((act != null) ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().onNewIntent(act, intent, handler);
    }

    /**
     * The argument summary is built before the delegated call. The boolean comes straight from
     * AdsControl.initReady, with no extra checks in this class.
     */
    @Override
    public boolean advertReady(Activity act, ISDK.AdsListener adsListener) {
        gameActivity = act;
        CoreLog.debug("AdvertReady -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (adsListener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("advertReady", tempList);
        return AdsControl.initReady(act, adsListener);
    }

    /**
     * Returns AdsControl.showAds's boolean unchanged. Unlike advertReady it takes no listener.
     */
    @Override
    public boolean advertShow(Activity act) {
        gameActivity = act;
        CoreLog.debug("AdvertShow -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("advertShow", tempList);
        return AdsControl.showAds(act);
    }

    /**
     * Untyped login. When SoloOutInfo's login status is 1 it shows the SoloOut dialog and returns,
     * and the callback is never invoked. Otherwise it goes straight to LoginControl.login, with
     * none of the force-update or permission steps of the typed overload.
     */
    @Override
    public void login(Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("login -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        // Only the value 1 blocks; any other status lets the flow through. The dialog gets
        // argument 0 here, the same value every login and account entry point in this class uses,
        // while checkPayAllowed passes 1.
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }

        LoginControl.login(act, callback);
        List<String> infoList = new ArrayList<>();
        infoList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        infoList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("login", infoList);
    }

    /**
     * Routes by loginType. Switching on a String uses equals, so matching is case-sensitive, and a
     * null loginType throws NullPointerException at the switch. Named third-party types and
     * "account" go through the force-update dialog. "guest" and every unlisted value must first be
     * granted the login permissions. Example: "Google" is not "google", so it takes the guest
     * branch and asks for PERM_SDK_LOGIN.
     */
    @Override
    public void login(Activity act, String loginType, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("login and type -> act = " + (act != null ? act.getClass().getSimpleName() : "null") + " loginType = " + loginType);
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }

        switch (loginType) {
            case "facebook":
            case "google":
            case "twitter":
            case "naver":
            case "amazon":
            case "wechat":
            case "account":
                // Login starts only from onCancel of the update-dialog callback. onError and
                // onSuccess do nothing, so on those outcomes this method never calls the game's
                // callback.
                ForceUpdateControl.popUpAppUpdateDialog(act, new ISDK.Callback<String>() {
                    @Override
                    public void onCancel() {
                        LoginControl.login(act, loginType, callback);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // donothing.
                    }

                    @Override
                    public void onSuccess(String message) {
                        // donothing.
                    }
                });
                break;

            // "guest" is listed but falls through into default, so every value not listed above
            // behaves like a guest login.
            case "guest":
            default:
                // Asks for PERM_SDK_LOGIN with a rationale built from the login rationale string,
                // and isGoSettings is false. Cancel and error are forwarded to the game's callback
                // after a null check. Only success goes on to the same update dialog the other
                // branch uses.
                PermissionControl.requestPermissions(act, 7101, PermissionControl.PERM_SDK_LOGIN,
                        PermissionControl.compositionRationale(act,
                                R.string.vsdk_permission_rationale_action_login,
                                PermissionControl.PERM_SDK_LOGIN), false, new ISDK.Callback<String>() {
                            @Override
                            public void onCancel() {
                                if (callback != null) {
                                    callback.onCancel();
                                }
                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {
                                // The error is logged before it is forwarded, so a refused login
                                // permission shows in logcat even when callback is null.
                                CoreLog.error("Login Permission Un Authorized ");
                                if (callback != null) {
                                    callback.onError(errorInfo);
                                }
                            }

                            @Override
                            public void onSuccess(String message) {
                                ForceUpdateControl.popUpAppUpdateDialog(act, new ISDK.Callback<String>() {
                                    @Override
                                    public void onCancel() {
                                        LoginControl.login(act, loginType, callback);
                                    }

                                    @Override
                                    public void onError(ErrorInfo errorInfo) {
                                        // donothing.
                                    }

                                    @Override
                                    public void onSuccess(String message) {
                                        // donothing.
                                    }
                                });
                            }
                        }, true);
                break;
        }
        // Runs right after the flow has been started, on either branch, but not after the SoloOut
        // early return. It describes the arguments, not the outcome of the login.
        List<String> infoList = new ArrayList<>();
        infoList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        infoList.add("loginType:" + loginType);
        infoList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("login", infoList);
    }

    /**
     * Same shape as the third-party branch of the typed login: SoloOut check, then the
     * force-update dialog, with LoginControl.appGuestLogin reached only from its onCancel. No
     * permission request is made on this path, unlike the guest branch of login(act, loginType,
     * callback).
     */
    @Override
    public void appGuestLogin(final Activity act, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("appGuestLogin -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }
        ForceUpdateControl.popUpAppUpdateDialog(act, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                LoginControl.appGuestLogin(act, callback);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // donothing.
            }

            @Override
            public void onSuccess(String message) {
                // donothing.
            }
        });
        List<String> infoList = new ArrayList<>();
        infoList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        infoList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("appGuestLogin", infoList);
    }

    /**
     * Hands the confirmation dialog to GuestUidControl. Compare clearAppGuestInfo, which calls
     * GuestUidControl.clearAppOpenId with no dialog step in this class.
     */
    @Override
    public void askClearAppGuestInfoPopUp(Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("askClearAppGuestInfoPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        GuestUidControl.askClearAppGuestInfoPopUp(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("askClearAppGuestInfoPopUp", tempList);
    }

    /**
     * Unlike login, there is no SoloOut check here; the request goes straight to
     * LoginControl.switchAccount.
     */
    @Override
    public void switchAccount(Activity act, ISDK.SwitchAccountCallback callback) {
        gameActivity = act;
        CoreLog.debug("switchAccount -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        LoginControl.switchAccount(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("switchAccount", tempList);
    }

    /**
     * Both getProducts overloads only log and delegate to RechargeControl. They neither record the
     * activity nor build a summary. The id list is logged through Arrays.toString, for example
     * [gem_1, gem_2], or as null.
     */
    @Override
    public void getProducts(Activity act, ArrayList<String> productIDs, ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.debug("getProducts -> productIDs:" + ((productIDs != null) ? Arrays.toString(productIDs.toArray()) : "null"));
        RechargeControl.getProducts(act, productIDs, callback);
    }

    /**
     * The type string is passed untouched to RechargeControl; this class does not check it.
     */
    @Override
    public void getProducts(Activity act, ArrayList<String> productIDs, String type, ISDK.Callback<HashMap<String, String>> callback) {
        CoreLog.debug("getProducts -> SkuType:" + type + " productIDs:" + ((productIDs != null) ? Arrays.toString(productIDs.toArray()) : "null"));
        RechargeControl.getProducts(act, productIDs, type, callback);
    }

    /**
     * One-time purchase. checkPayAllowed with type 0 must pass before RechargeControl.startIabPay
     * runs, and unlike the subscription methods no permission is requested. When the check fails,
     * the callback gets onCancel, and neither the purchase nor the summary happens.
     */
    @Override
    public void payInApp(Activity act, String money, String moneyType, String gameName,
                         String serverId, String serverName, String roleId, String roleName,
                         String roleLevel, String goodsId, String goodsName, String goodsDesc,
                         String productId, String productName, String cpTradeSn, String ext_data,
                         ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("payInApp -> money = " + money
                + " moneyType = " + moneyType + " gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName
                + " roleLevel = " + roleLevel + " goodsId = " + goodsId
                + " goodsName = " + goodsName + " goodsDesc = " + goodsDesc
                + " productId = " + productId + " productName = " + productName
                + " cpTradeSn = " + cpTradeSn + " extData = " + ext_data
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        // Rejection comes from a repeat attempt inside the throttle window, a SoloOut pay block,
        // or a productId starting with sub_. Example: "sub_month" is refused here and belongs in
        // paySubs. callback must be non-null on this path, because onCancel is called on it
        // directly.
        if (!checkPayAllowed(act, productId, 0)) {
            callback.onCancel();
            return;
        }

        RechargeControl.startIabPay(act, money, moneyType, gameName,
                serverId, serverName, roleId, roleName,
                roleLevel, goodsId, goodsName, goodsDesc,
                productId, productName, cpTradeSn, ext_data, callback);

        // Lists every order field as label:value; the callback is reported only as NotNull or
        // Null.
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("money:" + money);
        tempList.add("moneyType:" + moneyType);
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("goodsId:" + goodsId);
        tempList.add("goodsName:" + goodsName);
        tempList.add("goodsDesc:" + goodsDesc);
        tempList.add("productId:" + productId);
        tempList.add("productName:" + productName);
        tempList.add("cpTradeSn:" + cpTradeSn);
        tempList.add("ext_data:" + ext_data);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("payInApp", tempList);
    }

    /**
     * Subscription purchase. checkPayAllowed with type 1 needs a productId that begins with sub_.
     * PERM_SDK_PAY is then requested, and only a grant starts RechargeControl.startIabSubs. Cancel
     * and error from the permission step are passed to the game's callback after a null check. The
     * parameters are final because the anonymous callback captures them.
     */
    @Override
    public void paySubs(final Activity act, final String money, final String moneyType, final String gameName,
                        final String serverId, final String serverName, final String roleId, final String roleName,
                        final String roleLevel, final String goodsId, final String goodsName, final String goodsDesc,
                        final String productId, final String productName, final String cpTradeSn, final String ext_data,
                        final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("paySubs -> money = " + money
                + " moneyType = " + moneyType + " gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName
                + " roleLevel = " + roleLevel + " goodsId = " + goodsId
                + " goodsName = " + goodsName + " goodsDesc = " + goodsDesc
                + " productId = " + productId + " productName = " + productName
                + " cpTradeSn = " + cpTradeSn + " extData = " + ext_data
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        // Same gate as payInApp, but type 1 reverses the prefix rule: "sub_month" passes, while
        // "gem_100" is refused with onCancel.
        if (!checkPayAllowed(act, productId, 1)) {
            callback.onCancel();
            return;
        }

        // isGoSettings is false. The rationale text combines the pay rationale string with
        // PERM_SDK_PAY.
        PermissionControl.requestPermissions(act, 7102, PermissionControl.PERM_SDK_PAY,
                PermissionControl.compositionRationale(act,
                        R.string.vsdk_permission_rationale_action_pay,
                        PermissionControl.PERM_SDK_PAY), false, new ISDK.Callback<String>() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }

                    // The grant message is ignored; the purchase uses only the captured arguments.
                    @Override
                    public void onSuccess(String message) {
                        // 权限通过后发起订阅支付
                        RechargeControl.startIabSubs(act, money, moneyType, gameName,
                                serverId, serverName, roleId, roleName,
                                roleLevel, goodsId, goodsName, goodsDesc,
                                productId, productName, cpTradeSn, ext_data, callback);
                    }
                }, true);

        // Built right after the permission request is issued, so it appears whether or not the
        // permission is later granted.
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("money:" + money);
        tempList.add("moneyType:" + moneyType);
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("goodsId:" + goodsId);
        tempList.add("goodsName:" + goodsName);
        tempList.add("goodsDesc:" + goodsDesc);
        tempList.add("productId:" + productId);
        tempList.add("productName:" + productName);
        tempList.add("cpTradeSn:" + cpTradeSn);
        tempList.add("ext_data:" + ext_data);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubs", tempList);
    }

    /**
     * Same gate and permission step as paySubs, but it also carries currentProductId through to
     * RechargeControl.startIabSubsChange.
     */
    @Override
    public void paySubsChange(final Activity act, final String money, final String moneyType, final String gameName,
                              final String serverId, final String serverName, final String roleId, final String roleName,
                              final String roleLevel, final String goodsId, final String goodsName, final String goodsDesc,
                              final String productId, final String productName, final String currentProductId, final String cpTradeSn,
                              final String ext_data, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("paySubsChange -> money = " + money
                + " moneyType = " + moneyType + " gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName
                + " roleLevel = " + roleLevel + " goodsId = " + goodsId
                + " goodsName = " + goodsName + " goodsDesc = " + goodsDesc
                + " productId = " + productId + " productName = " + productName
                + " currentProductId = " + currentProductId + " cpTradeSn = " + cpTradeSn
                + " extData = " + ext_data
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        // Only productId is held to the sub_ prefix rule; currentProductId is not checked here.
        if (!checkPayAllowed(act, productId, 1)) {
            callback.onCancel();
            return;
        }

        PermissionControl.requestPermissions(act, 7102, PermissionControl.PERM_SDK_PAY,
                PermissionControl.compositionRationale(act,
                        R.string.vsdk_permission_rationale_action_pay,
                        PermissionControl.PERM_SDK_PAY), false, new ISDK.Callback<String>() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }

                    // currentProductId goes after ext_data in this call, a different position from
                    // this method's own parameter list, so keep both orders in step when either
                    // signature is edited.
                    @Override
                    public void onSuccess(String message) {
                        // 权限通过后发起订阅变更支付
                        RechargeControl.startIabSubsChange(act, money, moneyType, gameName,
                                serverId, serverName, roleId, roleName,
                                roleLevel, goodsId, goodsName, goodsDesc,
                                productId, productName, cpTradeSn, ext_data,
                                currentProductId, callback);
                    }
                }, true);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("money:" + money);
        tempList.add("moneyType:" + moneyType);
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("goodsId:" + goodsId);
        tempList.add("goodsName:" + goodsName);
        tempList.add("goodsDesc:" + goodsDesc);
        tempList.add("productId:" + productId);
        tempList.add("productName:" + productName);
        tempList.add("currentProductId:" + currentProductId);
        tempList.add("cpTradeSn:" + cpTradeSn);
        tempList.add("ext_data:" + ext_data);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubsChange", tempList);
    }

    /**
     * Same gate and permission step as paySubs, ending in RechargeControl.startIabSubsPriceChange.
     * Unlike paySubsChange it takes no currentProductId.
     */
    @Override
    public void paySubsPriceChange(final Activity act, final String money, final String moneyType, final String gameName,
                                   final String serverId, final String serverName, final String roleId, final String roleName,
                                   final String roleLevel, final String goodsId, final String goodsName, final String goodsDesc,
                                   final String productId, final String productName, final String cpTradeSn, final String ext_data,
                                   final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("paySubsPriceChange -> money = "
                + money + " moneyType = " + moneyType + " gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName
                + " roleLevel = " + roleLevel + " goodsId = " + goodsId
                + " goodsName = " + goodsName + " goodsDesc = " + goodsDesc
                + " productId = " + productId + " productName = " + productName
                + " cpTradeSn = " + cpTradeSn + " extData = " + ext_data
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        if (!checkPayAllowed(act, productId, 1)) {
            callback.onCancel();
            return;
        }

        PermissionControl.requestPermissions(act, 7102, PermissionControl.PERM_SDK_PAY,
                PermissionControl.compositionRationale(act,
                        R.string.vsdk_permission_rationale_action_pay,
                        PermissionControl.PERM_SDK_PAY), false, new ISDK.Callback<String>() {
                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (callback != null) {
                            callback.onError(errorInfo);
                        }
                    }

                    @Override
                    public void onSuccess(String message) {
                        // 权限通过后发起订阅价格变更支付
                        RechargeControl.startIabSubsPriceChange(act, money, moneyType, gameName,
                                serverId, serverName, roleId, roleName,
                                roleLevel, goodsId, goodsName, goodsDesc,
                                productId, productName, cpTradeSn, ext_data, callback);
                    }
                }, true);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("money:" + money);
        tempList.add("moneyType:" + moneyType);
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("goodsId:" + goodsId);
        tempList.add("goodsName:" + goodsName);
        tempList.add("goodsDesc:" + goodsDesc);
        tempList.add("productId:" + productId);
        tempList.add("productName:" + productName);
        tempList.add("cpTradeSn:" + cpTradeSn);
        tempList.add("ext_data:" + ext_data);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("paySubsPriceChange", tempList);
    }

    /**
     * Pass-through to FacebookApi.shareLink. The scene-type integer is handed on untouched and is
     * not checked in this class.
     */
    @Override
    public void fbShareLink(Activity act, int fbShareSceneType, String contentUrl,
                            String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("fbShareLink -> fBShareSceneType = " + fbShareSceneType
                + " contentUrl = " + contentUrl + " hashTag = " + hashTag
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().shareLink(act, fbShareSceneType,
                contentUrl, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("fBShareSceneType:" + fbShareSceneType);
        tempList.add("contentUrl:" + contentUrl);
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareLink", tempList);
    }

    /**
     * There are two fbSharePhoto overloads. This one takes Bitmaps, with the hashtag before the
     * list; the next takes Files, with the hashtag after. Both log only the list size, never the
     * images.
     */
    @Override
    public void fbSharePhoto(Activity act, int fbShareSceneType, String hashTag,
                             List<Bitmap> imageList, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("fbSharePhoto -> fBShareSceneType = " + fbShareSceneType
                + " hashTag = " + hashTag + " imageList = " + (imageList != null ? imageList.size() : "null")
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().sharePhoto(act, fbShareSceneType, hashTag,
                imageList, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("fBShareSceneType:" + fbShareSceneType);
        tempList.add("hashTag:" + hashTag);
        tempList.add("imageList:" + (imageList != null ? imageList.size() : "null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbSharePhoto", tempList);
    }

    @Override
    public void fbSharePhoto(Activity act, int fbShareSceneType, List<File> imageFileList,
                             String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("fbSharePhoto -> fBShareSceneType = " + fbShareSceneType
                + " imageList = " + (imageFileList != null ? imageFileList.size() : "null")
                + " hashTag = " + hashTag
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().sharePhoto(act, fbShareSceneType, imageFileList, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("fBShareSceneType:" + fbShareSceneType);
        tempList.add("imageList:" + (imageFileList != null ? imageFileList.size() : "null"));
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbSharePhoto", tempList);
    }

    /**
     * The video path is logged only when the file exists; a missing file prints Null, yet the same
     * File object is still passed to FacebookApi.
     */
    @Override
    public void fbShareVideo(Activity act, int fbShareSceneType, String contentTitle,
                             String contentDescription, Bitmap previewPhoto, File videoFile,
                             String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("fbShareVideo -> fBShareSceneType = " + fbShareSceneType
                + " contentTitle = " + contentTitle
                + " contentDescription = " + contentDescription
                + " previewPhoto = " + (previewPhoto != null ? "NotNull" : "Null")
                + " videoFile = " + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null")
                + " hashTag = " + hashTag
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        FacebookApi.getInstance().shareVideo(act, fbShareSceneType, contentTitle,
                contentDescription, previewPhoto, videoFile, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("fBShareSceneType:" + fbShareSceneType);
        tempList.add("contentTitle:" + contentTitle);
        tempList.add("contentDescription:" + contentDescription);
        tempList.add("previewPhoto:" + (previewPhoto != null ? "NotNull" : "Null"));
        tempList.add("videoFile:" + ((videoFile != null && videoFile.exists()) ? videoFile.getAbsolutePath() : "Null"));
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareVideo", tempList);
    }

    /**
     * Either list may be null. The log prints Null for it, and both lists go to
     * FacebookApi.shareMedia unchanged.
     */
    @Override
    public void fbShareMedia(Activity act, int fbShareSceneType, List<Bitmap> imageList,
                             List<File> videoFileList, String hashTag, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("fbShareMedia -> fBShareSceneType = " + fbShareSceneType
                + " imageList = " + (imageList != null ? imageList.size() : "Null")
                + " videoFileList = " + (videoFileList != null ? videoFileList.size() : "Null")
                + " hashTag = " + hashTag
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        FacebookApi.getInstance().shareMedia(act, fbShareSceneType, imageList, videoFileList, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("fBShareSceneType:" + fbShareSceneType);
        tempList.add("imageList:" + (imageList != null ? imageList.size() : "Null"));
        tempList.add("videoFileList:" + (videoFileList != null ? videoFileList.size() : "Null"));
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbShareMedia", tempList);
    }

    /**
     * Opens the URL from GameConfig.getFacebookPageUrl, whereas openFacebookPage takes the URL
     * from the caller. Both return OpenUrlControl.openFacebookPage's boolean.
     */
    @Override
    public boolean fbLikeFanPage(Activity act) {
        gameActivity = act;
        CoreLog.debug("fbLikeFanPage -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("fbLikeFanPage", tempList);
        return OpenUrlControl.openFacebookPage(act, GameConfig.getFacebookPageUrl());
    }

    /**
     * The three splashPopUp overloads differ only in the image source given to SplashControl:
     * none, a resource id, or a resource name. Each passes duration and the listener through
     * unchanged.
     */
    @Override
    public void splashPopUp(Activity act, long duration,
                            ISDK.SplashListener splashListener) {
        gameActivity = act;
        CoreLog.debug("splashPopUp -> duration = " + duration
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        SplashControl.splashPopUp(act, duration, splashListener);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act == null ? "Null" : act.getClass().getSimpleName()));
        tempList.add("duration:" + duration);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", tempList);
    }

    @Override
    public void splashPopUp(Activity act, long duration,
                            int bitmapResId, ISDK.SplashListener splashListener) {
        gameActivity = act;
        CoreLog.debug("splashPopUp -> duration = " + duration + " bitmapResId = " + bitmapResId
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        SplashControl.splashPopUp(act, duration, bitmapResId, splashListener);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act == null ? "Null" : act.getClass().getSimpleName()));
        tempList.add("duration:" + duration);
        tempList.add("bitmapResId:" + bitmapResId);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", tempList);
    }

    @Override
    public void splashPopUp(Activity act, long duration, String bitmapResName,
                            ISDK.SplashListener splashListener) {
        gameActivity = act;
        CoreLog.debug("splashPopUp -> duration = " + duration + " bitmapResName = " + bitmapResName
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        SplashControl.splashPopUp(act, duration, bitmapResName, splashListener);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act == null ? "Null" : act.getClass().getSimpleName()));
        tempList.add("duration:" + duration);
        tempList.add("bitmapResName:" + bitmapResName);
        CheckUtil.checkInterfaceSnackbar("splashPopUp", tempList);
    }

    /**
     * Delegates to SplashControl.splashRecoUp; it takes no listener and returns nothing.
     */
    @Override
    public void splashRecoUp(Activity act) {
        gameActivity = act;
        CoreLog.debug("splashRecoup -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        SplashControl.splashRecoUp(act);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act == null ? "Null" : act.getClass().getSimpleName()));
        CheckUtil.checkInterfaceSnackbar("splashRecoUp", tempList);
    }

    /**
     * Builds a new WebDialog on every call and shows it at once, with null as the second argument
     * to loadPageFullScreen. No argument summary is made.
     */
    @Override
    public void openPageFullScreen(final Activity act, String pageUrl) {
        gameActivity = act;
        CoreLog.debug("openPageFullScreen -> pageUrl = " + pageUrl + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WebDialog.create(act).loadPageFullScreen(pageUrl, null).show();
    }

    /**
     * Delegates to TwitterApi.composeTweets before the summary is built. The summary joins the
     * hashtag array into one readable string.
     */
    @Override
    public void twComposeTweets(Activity act, String text, Bitmap bitmap, String[] hashTags, boolean isDarkTheme, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("twComposeTweets -> text = " + text + " image = " + (bitmap != null ? bitmap.toString() : "null")
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        TwitterApi.getInstance().composeTweets(act, text, bitmap, hashTags, isDarkTheme, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("text:" + text);
        tempList.add("image:" + (bitmap != null ? bitmap.toString() : "null"));
        // Each tag is followed by ", ". Example: {"x", "y"} builds "x, y, ", which is 6
        // characters, more than 2, so the last two are cut to give "x, y". A null or empty array
        // leaves "" unchanged.
        StringBuilder hashTagString = new StringBuilder();
        if (hashTags != null && hashTags.length > 0) {
            for (String hashTag : hashTags) {
                hashTagString.append(hashTag).append(", ");
            }
        }

        String hashTag = hashTagString.toString();
        // The length test stops the cut from running on an empty string. A lone empty tag, {""},
        // gives ", " of length 2 and is kept as is.
        tempList.add("hashTags:" + (hashTag.length() > 2 ? hashTag.substring(0, hashTag.length() - 2) : hashTag));
        tempList.add("isDarkTheme:" + isDarkTheme);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("twComposeTweets", tempList);
    }

    /**
     * Returns SdkUserInfo's token as held at call time; this method starts no refresh.
     */
    @Override
    public String getLatestLoginToken(Activity act) {
        gameActivity = act;
        CoreLog.debug("getLatestLoginToken -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getLatestLoginToken", tempList);
        return SdkUserInfo.getInstance().getUserToken();
    }

    /**
     * No logging or summary. Unlike getLatestLoginToken, it takes no activity.
     */
    @Override
    public String getUserId() {
        return SdkUserInfo.getInstance().getUserId();
    }

    /**
     * Neither records act nor adds it to the summary; an empty list is sent to CheckUtil.
     */
    @Override
    public void openInAppGooglePlayReviews(Activity act) {
        CoreLog.debug("openInAppGooglePlayReviews");
        OpenUrlControl.openInAppGooglePlayReviews(act);
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("openInAppGooglePlayReviews", tempList);
    }

    /**
     * The wxShare methods below only record the activity, log and forward to WechatApi. None
     * builds a summary, and no bitmap is logged.
     */
    @Override
    public void wxShareText(Activity act, int wxShareSceneType, String textContent, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareText() -> wxShareSceneType = " + wxShareSceneType + " textContent = " + textContent
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().shareText(act, wxShareSceneType, textContent, callback);
    }

    @Override
    public void wxShareImage(Activity act, int wxShareSceneType, Bitmap imgBitmap, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareImage() -> wxShareSceneType = " + wxShareSceneType
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        WechatApi.getInstance().shareImage(act, wxShareSceneType, imgBitmap, callback);
    }

    @Override
    public void wxShareMusic(Activity act, int wxShareSceneType, String musicUrl, String musicDataUrl, String musicTitle, String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareMusic() -> wxShareSceneType = " + wxShareSceneType
                + " musicUrl = " + musicUrl
                + " musicDataUrl = " + musicDataUrl
                + " musicTitle = " + musicTitle
                + " musicDescription = " + musicDescription
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareMusic(act, wxShareSceneType,
                musicUrl,
                musicDataUrl,
                musicTitle,
                musicDescription,
                bitmap,
                callback);
    }

    @Override
    public void wxShareVideo(Activity act, int wxShareSceneType, String videoUrl, String videoTitle, String videoDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareVideo() -> wxShareSceneType = " + wxShareSceneType
                + " videoUrl = " + videoUrl
                + " videoTitle = " + videoTitle
                + " videoDescription = " + videoDescription
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareVideo(act,
                wxShareSceneType,
                videoUrl,
                videoTitle,
                videoDescription,
                bitmap,
                callback);
    }

    @Override
    public void wxShareWebpage(Activity act, int wxShareSceneType, String webpageUrl, String webpageExtInfo, String webpageTitle, String webpageDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("wxShareWebpage -> wxShareSceneType = " + wxShareSceneType
                + " webpageUrl = " + webpageUrl
                + " webpageExtInfo = " + webpageExtInfo
                + " webpageTitle = " + webpageTitle
                + " webpageDescription = " + webpageDescription
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareWebpage(act,
                wxShareSceneType,
                webpageUrl,
                webpageExtInfo,
                webpageTitle,
                webpageDescription,
                bitmap,
                callback);
    }

    @Override
    public void wxShareMiniProgram(Activity act, int wxShareSceneType,
                                   String miniWebpageUrl, String miniUserName,
                                   String miniPath, String miniTitle,
                                   String miniDescription, Bitmap miniBitmap,
                                   ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("wxShareMiniProgram -> wxShareSceneType = " + wxShareSceneType
                + " miniWebpageUrl = " + miniWebpageUrl
                + " miniUserName = " + miniUserName
                + " miniPath = " + miniPath
                + " miniTitle = " + miniTitle
                + " miniDescription = " + miniDescription
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        WechatApi.getInstance().shareMiniProgram(act,
                wxShareSceneType,
                miniWebpageUrl,
                miniUserName,
                miniPath,
                miniTitle,
                miniDescription,
                miniBitmap,
                callback);
    }

    /**
     * Opens the page through CustomerServiceControl. The same class receives
     * setCustomerRedPointListener and the updateCustomerRedPoint call made in reportRoleEnter.
     */
    @Override
    public void openCustomerServicePage(Activity act) {
        gameActivity = act;
        CoreLog.debug("openCustomerServicePage -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        CustomerServiceControl.openPage(act);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openCustomerServicePage", tempList);
    }

    /**
     * Stores the listener through CustomerServiceControl. reportRoleEnter is the place in this
     * class that calls updateCustomerRedPoint.
     */
    @Override
    public void setCustomerRedPointListener(ISDK.CustomerRedPointListener redPointListener) {
        CoreLog.debug("setCustomerRedPointListener");
        CustomerServiceControl.setCustomerRedPointListener(redPointListener);
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("setCustomerRedPointListener", tempList);
    }

    /**
     * Registers the callback with BulletinControl. In this class, reportRoleLevelUp and
     * facePaintingDialogPopup are the calls that reach BulletinControl.facePaintingDialogPopup.
     */
    @Override
    public void setFacePaintingCallback(ISDK.Callback<String> callback) {
        CoreLog.debug("setFacePaintingCallback -> call");
        BulletinControl.setFacePaintingCallback(callback);
    }

    /**
     * Role-entry report and the starting point of per-role work: it stores the role, reports
     * "enter", starts the online helper, queries VIP, loads the GamControl config, refreshes the
     * customer red point and tells ThinkingApi. The action strings this class sends through
     * reportGameRole are enter, create, levelup, quit, completenewbie, completealldaily,
     * joingameguild and select. After the summary it informs the float ball, BillingHelper,
     * OneStoreApi order reissue and the strategy station.
     */
    @Override
    public void reportRoleEnter(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportEnterRole -> gameName = " + gameName
                + " serverId = " + serverId
                + " serverName = " + serverName
                + " roleId = " + roleId
                + " roleName = " + roleName
                + " roleLevel = " + roleLevel);
        // Role data is stored before any call below. None of those calls receives the role fields
        // as arguments, only the context and the callback.
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "enter", callback);
        LogReportControl.startRoleOnlineHelper(context);
        RechargeControl.queryRoleVip(context);
        GamControl.getGamConfigInfo(context);
        CustomerServiceControl.updateCustomerRedPoint(context);
        ThinkingApi.getInstance().roleLogin();
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportEnterRole", tempList);
        FloatBallControl.afterEnterGameRole();
        // Uses getGameActivity rather than the raw field, so a finishing or destroyed activity
        // reaches BillingHelper as null.
        BillingHelper.onEnterGameRole(getGameActivity());
        OneStoreApi.getInstance().launchOrderReissue(context);
        StrategyStationControl.initStation(context);
    }

    /**
     * Stores the role, reports "create", starts the online helper and tells ThinkingApi. Unlike
     * reportRoleEnter, it does not query VIP, load the GamControl config or touch the float ball
     * and strategy station.
     */
    @Override
    public void reportRoleCreate(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCreateRole -> gameName = " + gameName
                + " serverId = " + serverId
                + " serverName = " + serverName
                + " roleId = " + roleId
                + " roleName = " + roleName
                + " roleLevel = " + roleLevel);

        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "create", callback);
        LogReportControl.startRoleOnlineHelper(context);
        ThinkingApi.getInstance().createRole();
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCreateRole", tempList);
    }

    /**
     * After the levelup report, it offers the face-painting dialog and opens the strategy station
     * with trigger role_level_up, both with true, and then informs the float ball. Those UI calls
     * get getGameActivity(), which is null when no live activity is stored.
     */
    @Override
    public void reportRoleLevelUp(Context context, String gameName, String serverId, String serverName,
                                  String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportLevelUpRole -> gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);

        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "levelup", callback);
        // startRoleOnlineHelper is called on enter, create and level-up alike.
        LogReportControl.startRoleOnlineHelper(context);
        ThinkingApi.getInstance().roleUp();
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportLevelUpRole", tempList);
        BulletinControl.facePaintingDialogPopup(getGameActivity(), true);
        StrategyStationControl.openStation(getGameActivity(), "role_level_up", true);
        FloatBallControl.afterLevelUpRole();
    }

    /**
     * Quit report. Role data is set first and cleared last, so GameRoleInfo holds this role
     * throughout reportGameRole, stopRoleOnlineHelper and the ThinkingApi roleLogout call.
     */
    @Override
    public void reportRoleQuit(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportQuitRole -> gameName = " + gameName
                + " serverId = " + serverId
                + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "quit", callback);
        LogReportControl.stopRoleOnlineHelper(context);
        ThinkingApi.getInstance().roleLogout();
        // Clearing comes after the report. Moving these two lines above reportGameRole would leave
        // GamInfo and GameRoleInfo empty while the report runs.
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportQuitRole", tempList);
    }

    /**
     * Reports "completenewbie" through LogReportControl and also raises the separate EventControl
     * newbie event and ThinkingApi completedGuide.
     */
    @Override
    public void reportRoleCompleteNewbie(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportCompleteNewbieRole -> gameName = " + gameName
                + " serverId = " + serverId
                + " serverName = " + serverName
                + " roleId = " + roleId
                + " roleName = " + roleName
                + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "completenewbie", callback);
        EventControl.reportCompleteNewbieTask(context);
        ThinkingApi.getInstance().completedGuide();
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportCompleteNewbieRole", tempList);
    }

    /**
     * Same pattern with action "completealldaily" and EventControl.reportCompleteAllDailyTask; no
     * ThinkingApi event is sent.
     */
    @Override
    public void reportRoleCompleteAllDailyTask(Context context, String gameName, String serverId,
                                               String serverName, String roleId, String roleName,
                                               String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleCompleteAllDailyTask -> gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);

        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "completealldaily", callback);
        EventControl.reportCompleteAllDailyTask(context);
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleCompleteAllDailyTask", tempList);
    }

    /**
     * Same pattern with action "joingameguild" and EventControl.reportJoinGameGuild; no
     * ThinkingApi event is sent.
     */
    @Override
    public void reportRoleJoinGameGuild(Context context, String gameName, String serverId,
                                        String serverName, String roleId, String roleName,
                                        String roleLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleJoinGameGuild -> gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " roleId = " + roleId + " roleName = " + roleName + " roleLevel = " + roleLevel);
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, roleId, roleName, roleLevel);
        LogReportControl.reportGameRole(context, "joingameguild", callback);
        EventControl.reportJoinGameGuild(context);
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("roleId:" + roleId);
        tempList.add("roleName:" + roleName);
        tempList.add("roleLevel:" + roleLevel);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportRoleJoinGameGuild", tempList);
    }

    /**
     * Resets GamInfo and the role data, then stores only the server-level fields through the
     * four-argument setRoleData, so an earlier role's fields are cleared before the select report.
     * It reports "select", the same action as reportServerSelect. It then calls
     * FloatBallControl.openNaverGame with the raw gameActivity field, not getGameActivity.
     */
    @Override
    public void reportServerEnter(Context context, String gameName, String serverId,
                                  String serverName, String openServerTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportServerEnter ->  gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName
                + " openServerTime = " + openServerTime);

        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, openServerTime);
        LogReportControl.reportGameRole(context, "select", callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("ctx:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("openServerTime:" + openServerTime);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportServerEnter", tempList);
        FloatBallControl.openNaverGame(gameActivity);
    }

    /**
     * Same data handling and "select" action as reportServerEnter, but without the
     * FloatBallControl call; openServerTime is stored but not logged.
     */
    @Override
    public void reportServerSelect(Context context, String gameName, String serverId, String serverName, String openServerTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportSelectServer ->  gameName = " + gameName
                + " serverId = " + serverId + " serverName = " + serverName);
        GamInfo.getInstance().clearGamInfo();
        GameRoleInfo.getInstance().clearRoleData();
        GameRoleInfo.getInstance().setRoleData(gameName, serverId, serverName, openServerTime);
        LogReportControl.reportGameRole(context, "select", callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("gameName:" + gameName);
        tempList.add("serverId:" + serverId);
        tempList.add("serverName:" + serverName);
        tempList.add("openServerTime:" + openServerTime);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("reportSelectServer", tempList);
    }

    /**
     * The four share dialog methods pass their arguments to the ShareControl dialog of the same
     * name. A file is logged by absolute path only when it exists and otherwise as Null, and the
     * File object is passed on either way.
     */
    @Override
    public void shareLinkDialogPopUp(final Activity act, final String contentUrl, final File imgFile,
                                     final String title, final String description, final String hashTag,
                                     final String extInfo, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareLinkDialogPopUp -> contentUrl = " + contentUrl + " imgFile = "
                + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null")
                + " title = " + title + " description = " + description
                + " hashTag = " + hashTag + " extInfo = " + extInfo
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        ShareControl.shareLinkDialogPopUp(act, contentUrl, imgFile,
                title, description, hashTag, extInfo, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("contentUrl:" + contentUrl);
        tempList.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        tempList.add("title:" + title);
        tempList.add("description:" + description);
        tempList.add("hashTag:" + hashTag);
        tempList.add("extInfo:" + extInfo);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareLinkDialogPopUp", tempList);
    }

    @Override
    public void sharePhotoDialogPopUp(final Activity act, final File imgFile, final String text,
                                      final String hashTag, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("sharePhotoDialogPopUp -> imgFile = "
                + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null")
                + " text = " + text + " hashTag = " + hashTag + " act = "
                + (act != null ? act.getClass().getSimpleName() : "null"));

        ShareControl.sharePhotoDialogPopUp(act, imgFile, text, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        tempList.add("text:" + text);
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("sharePhotoDialogPopUp", tempList);
    }

    @Override
    public void shareTextDialogPopUp(final Activity act, final String text, final String hashTag,
                                     final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareTextDialogPopUp -> text = " + text + " hashTag = " + hashTag + " act = "
                + (act != null ? act.getClass().getSimpleName() : "null"));

        ShareControl.shareTextDialogPopUp(act, text, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("text:" + text);
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareTextDialogPopUp", tempList);
    }

    @Override
    public void shareVedioDialogPopUp(final Activity act, final File vedioFile, final File imgFile,
                                      final String title, final String description, final String hashTag,
                                      final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("shareVedioDialogPopUp -> videoFile = "
                + ((vedioFile != null && vedioFile.exists()) ? vedioFile.getAbsolutePath() : "Null")
                + " imgFile = " + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null")
                + " title = " + title + " description = " + description + " hashTag = " + hashTag + " act = "
                + (act != null ? act.getClass().getSimpleName() : "null"));

        ShareControl.shareVedioDialogPopUp(act, vedioFile, imgFile, title, description, hashTag, callback);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("videoFile:" + ((vedioFile != null && vedioFile.exists()) ? vedioFile.getAbsolutePath() : "Null"));
        tempList.add("imgFile:" + ((imgFile != null && imgFile.exists()) ? imgFile.getAbsolutePath() : "Null"));
        tempList.add("title:" + title);
        tempList.add("description:" + description);
        tempList.add("hashTag:" + hashTag);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("shareVedioDialogPopUp", tempList);
    }

    /**
     * makeSplashBitmap and makeSplashPermissionTipsBitmap return SplashControl's bitmap unchanged
     * and do not record the activity. The summary is sent before the bitmap is built.
     */
    @Override
    public Bitmap makeSplashBitmap(Activity activity) {
        CoreLog.debug("makeSplashBitmap " + "");
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (activity == null ? "Null" : activity.getClass().getSimpleName()));
        CheckUtil.checkInterfaceSnackbar("makeSplashBitmap", tempList);
        return SplashControl.makeSplashBitmap(activity);
    }

    @Override
    public Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        CoreLog.debug("makeSplashPermissionTipsBitmap " + "");
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (activity == null ? "Null" : activity.getClass().getSimpleName()));
        CheckUtil.checkInterfaceSnackbar("makeSplashPermissionTipsBitmap", tempList);
        return SplashControl.makeSplashPermissionTipsBitmap(activity);
    }

    /**
     * Seven values must be non-empty: the configured game id, the current user id, serverId,
     * roleId, roleName, roleLevel and inviteCode. TextUtils.isEmpty treats null and "" alike.
     * serverName and context are only put in the summary and never into the link. Example: with
     * inviteCode "", the result is "" whatever the other values are.
     */
    @Override
    public String getGameInviteShareLink(final Context context, final String serverId, final String serverName,
                                         final String roleId, final String roleName,
                                         final String roleLevel, final String inviteCode) {
        String gameId = GameConfig.getGameId();
        String userId = SdkUserInfo.getInstance().getUserId();
        if (!TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(userId)
                && !TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(roleId)
                && !TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(roleLevel)
                && !TextUtils.isEmpty(inviteCode)) {
            // Each parameter is URL-encoded and added with "&", after whatever
            // ApiUrls.getNativeDownloadUrl returns. Example: with game "g1", user "u1", server
            // "s1", role "r1", name "Ann Lee", level "10" and code "X", the result is the base URL
            // followed by
            // "&game_id=g1&user_id=u1&server_id=s1&role_id=r1&role_name=Ann%20Lee&role_level=10&invite_code=X".
            String gameInviteShareLink = ApiUrls.getNativeDownloadUrl()
                    + "&game_id=" + Uri.encode(gameId)
                    + "&user_id=" + Uri.encode(userId)
                    + "&server_id=" + Uri.encode(serverId)
                    + "&role_id=" + Uri.encode(roleId)
                    + "&role_name=" + Uri.encode(roleName)
                    + "&role_level=" + Uri.encode(roleLevel)
                    + "&invite_code=" + Uri.encode(inviteCode);
            CoreLog.debug("getGameInviteShareLink -> GameInviteShareLink = " + gameInviteShareLink);
            List<String> tempList = new ArrayList<>();
            tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
            tempList.add("serverId:" + serverId);
            tempList.add("serverName:" + serverName);
            tempList.add("roleId:" + roleId);
            tempList.add("roleName:" + roleName);
            tempList.add("roleLevel:" + roleLevel);
            tempList.add("inviteCode:" + inviteCode);
            CheckUtil.checkInterfaceSnackbar("getGameInviteShareLink", tempList);
            return gameInviteShareLink;
        }
        // A missing value gives an empty string, not null, and no log line or summary is produced.
        return "";
    }

    /**
     * Hands the callback to ForceUpdateControl.init. The login paths above use
     * ForceUpdateControl.popUpAppUpdateDialog instead.
     */
    @Override
    public void checkAppUpdate(Activity act, ISDK.CheckAppUpdateCallBack checkAppUpdateCallBack) {
        gameActivity = act;
        CoreLog.debug("checkAppUpdate -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("checkAppUpdate", tempList);
        ForceUpdateControl.init(act, checkAppUpdateCallBack);
    }

    /**
     * Returns GuestUidControl.clearAppOpenId's result, always passing true as the second argument.
     * There is no confirmation step, unlike askClearAppGuestInfoPopUp.
     */
    @Override
    public boolean clearAppGuestInfo(Context context) {
        CoreLog.debug("clearAppGuestInfo");
        List<String> tempList = new ArrayList<>();
        tempList.add("ctx:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("clearAppGuestInfo", tempList);
        return GuestUidControl.clearAppOpenId(context, true);
    }

    /**
     * openGooglePlayStore and openMoreGame both return OpenUrlControl's boolean unchanged.
     */
    @Override
    public boolean openGooglePlayStore(final Activity act) {
        gameActivity = act;
        CoreLog.debug("openGooglePlayStore -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openGooglePlayStore", tempList);
        return OpenUrlControl.openGooglePlayStore(act);
    }

    @Override
    public boolean openMoreGame(final Activity act) {
        gameActivity = act;
        CoreLog.debug("openMoreGame -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openMoreGame", tempList);
        return OpenUrlControl.openMoreGame(act);
    }

    @Override
    public boolean openFacebookPage(Activity act, String facebookPageUrl) {
        gameActivity = act;
        CoreLog.debug("openFacebookPage -> act = " + (act != null ? act.getClass().getSimpleName() : "null")
                + " facebookUrl = " + facebookPageUrl);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("facebookUrl:" + facebookPageUrl);
        CheckUtil.checkInterfaceSnackbar("openLinks", tempList);
        return OpenUrlControl.openFacebookPage(act, facebookPageUrl);
    }

    /**
     * Opens the URL through OpenUrlControl.openLinks and gives no result back. openLinksInApp
     * shows the URL in a WebDialog instead.
     */
    @Override
    public void openLinks(Activity act, String pageUrl) {
        gameActivity = act;
        CoreLog.debug("openLinks -> pageUrl = " + pageUrl
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        OpenUrlControl.openLinks(act, pageUrl);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("pageUrl:" + pageUrl);
        CheckUtil.checkInterfaceSnackbar("openLinks", tempList);
    }

    /**
     * The URL from FloatBallInfo.getRedBagPageUrl is read twice, once to test and once to load. A
     * null or empty URL means nothing is shown, and the caller gets no signal.
     */
    @Override
    public void openReaPacketEvent(Activity act) {
        gameActivity = act;
        CoreLog.debug("openReaPacketEvent" + " -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openReaPacketEvent", tempList);

        if (!TextUtils.isEmpty(FloatBallInfo.getInstance().getRedBagPageUrl())) {
            WebDialog.create(act).loadRedPacketPage(FloatBallInfo.getInstance().getRedBagPageUrl(), null).show();
        }
    }

    /**
     * Passes trigger game_click with false, where reportRoleLevelUp passes role_level_up with
     * true. gameActivity equals act at this point because it was just assigned.
     */
    @Override
    public void openStrategyStation(Activity act) {
        gameActivity = act;
        CoreLog.debug("openStrategyStation" + " -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openStrategyStation", tempList);
        StrategyStationControl.openStation(gameActivity, "game_click", false);
    }

    /**
     * Creates and shows a new WebDialog per call with null as the second argument to
     * loadLinksInApp. No summary is made.
     */
    @Override
    public void openLinksInApp(final Activity act, String pageUrl) {
        gameActivity = act;
        CoreLog.debug("openLinksInApp -> pageUrl = " + pageUrl
                + " act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        WebDialog.create(act).loadLinksInApp(pageUrl, null).show();
    }

    /**
     * Only init receives the listener, and its boolean is returned after the summary.
     * recordScreenStart passes act on, while stop, pause and resume give RecordScreenControl no
     * arguments, so in those three act only updates gameActivity.
     */
    @Override
    public boolean recordScreenInit(Activity act, ISDK.RecordListener recordListener) {
        gameActivity = act;
        CoreLog.debug("recordscreenInit -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        boolean result = RecordScreenControl.init(act, recordListener);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("listener:" + (recordListener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenInit", tempList);
        return result;
    }

    @Override
    public void recordScreenStart(Activity act) {
        gameActivity = act;
        CoreLog.debug("recordScreenStart -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.doStartRecord(act);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenStart", tempList);
    }

    @Override
    public void recordScreenStop(Activity act) {
        gameActivity = act;
        CoreLog.debug("recordScreenStop -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.doStopRecord();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenStop", tempList);
    }

    @Override
    public void recordScreenPause(Activity act) {
        gameActivity = act;
        CoreLog.debug("recordScreenPause -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.doPauseRecord();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenPause", tempList);
    }

    @Override
    public void recordScreenResume(Activity act) {
        gameActivity = act;
        CoreLog.debug("recordScreenResume -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        RecordScreenControl.doResumeRecord();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("recordScreenResume", tempList);
    }

    /**
     * Returns NotificationControl.sendNotification's boolean. The title and body are also copied
     * into the summary.
     */
    @Override
    public boolean sendLocalNotification(Context context, int smallIconResId, String title, String messageBody) {
        CoreLog.debug("sendLocalNotification" + "");
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("smallIconResId:" + smallIconResId);
        tempList.add("title:" + title);
        tempList.add("messageBody:" + messageBody);
        CheckUtil.checkInterfaceSnackbar("sendLocalNotification", tempList);
        return NotificationControl.sendNotification(context, smallIconResId, title, messageBody);
    }

    /**
     * Hands act to NaverGameApi.startHome after the summary.
     */
    @Override
    public void openNaverHome(Activity act) {
        gameActivity = act;
        CoreLog.debug("openNaverHome -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("openNaverHome", tempList);
        NaverGameApi.getInstance().startHome(act);
    }

    /**
     * Shows a new DeleteAccountDialog with no callback, so this method tells the game nothing
     * about the outcome.
     */
    @Override
    public void deleteUserAccount(Activity act) {
        gameActivity = act;
        CoreLog.debug("deleteUserAccount -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        DeleteAccountDialog.create(act).build().show();
    }

    /**
     * Returns OpenUrlControl.jumpGooglePlaySubsPage's boolean for the given subscription id.
     */
    @Override
    public boolean jumpGooglePlaySubsPage(Activity act, String subscribeProductId) {
        gameActivity = act;
        CoreLog.debug("jumpGooglePlaySubsPage -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("subsProductId:" + subscribeProductId);
        CheckUtil.checkInterfaceSnackbar("jumpGooglePlaySubsPage", tempList);
        return OpenUrlControl.jumpGooglePlaySubsPage(act, subscribeProductId);
    }

    /**
     * userServiceTermPopUp and subsServiceTermPopUp hand the callback to OpenUrlControl's matching
     * openers before the summary is built.
     */
    @Override
    public void userServiceTermPopUp(final Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("userServiceTermPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        OpenUrlControl.openUserServiceTerm(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("userServiceTermPopUp", tempList);
    }

    @Override
    public void subsServiceTermPopUp(final Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("subsTermServicePopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        OpenUrlControl.openSubsServiceTerm(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("subsTermServicePopUp", tempList);
    }

    /**
     * Wraps the game's callback in a null-checking adapter, so PermissionControl always gets a
     * non-null callback even when the game passes null. permissions is read for its length in the
     * log and the summary, so it must be non-null.
     */
    @Override
    public void requestPermissions(Activity act, int reqCode, String[] permissions, String rationale, boolean isGoSettings, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("requestPermissions -> act = " + ((act != null) ? act.getClass().getName() : "null")
                + " requestCode = " + reqCode + " permissions.length = " + permissions.length + " rationale = " + rationale
                + " isNecessary = " + isGoSettings);

        PermissionControl.requestPermissions(act, reqCode, permissions, rationale, isGoSettings, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onSuccess(String message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }
        }, true);

        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("permissions.length:" + permissions.length);
        tempList.add("rationale:" + rationale);
        tempList.add("isNecessary:" + isGoSettings);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("requestPermissions", tempList);
    }

    /**
     * A different route from the six-argument overload: it starts PermissionActivity with an
     * intent built by PermissionActivity.initPermission instead of using PermissionControl. A null
     * act returns before anything else, and the callback is then never invoked.
     */
    @Override
    public void requestPermissions(Activity act, String[] permissions, ISDK.Callback<String> callback) {
        CoreLog.debug("requestPermissions -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        if (act == null) {
            return;
        }
        Intent intent = PermissionActivity.initPermission(act, permissions, callback);
        act.startActivity(intent);
    }

    /**
     * Writes the process-wide ConfigFlags.debugMode that onResume reads. Turning it on logs at
     * warn level; turning it off logs at info level.
     */
    @Override
    public void setDebug(boolean debug) {
        if (debug) {
            ConfigFlags.debugMode = true;
            CoreLog.warn("setDebug -> isDebug = true");
        } else {
            ConfigFlags.debugMode = false;
            CoreLog.info("setDebug -> isDebug = false");
        }
    }

    /**
     * Returns TakeOverControl's client for act after the summary.
     */
    @Override
    public TakeOverClient getTakeOverClient(Activity act) {
        gameActivity = act;
        CoreLog.debug("getTakeOverClient -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getTakeOverClient", tempList);
        return TakeOverControl.getTakeOverClient(act);
    }

    /**
     * Blocked by SoloOut login status 1 like login. Otherwise it shows a new AccountDialog with
     * the game's callback attached.
     */
    @Override
    public void importTakeOverCenterPopUp(final Activity act, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("importTakeOverCenterPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }
        AccountDialog.create(act).setCallback(callback).show();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("importTakeOverCenterPopUp", tempList);
    }

    /**
     * Blocked by SoloOut login status 1. Otherwise it delegates to
     * TakeOverControl.userTakeoverCenterPopUp.
     */
    @Override
    public void appUserCenterPopUp(final Activity act, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("appUserCenterPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }
        TakeOverControl.userTakeoverCenterPopUp(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("appUserCenterPopUp", tempList);
    }

    /**
     * Blocked by SoloOut login status 1. Otherwise loginType is passed unchanged to
     * TakeOverControl.importTakeOver, with no switch on it here.
     */
    @Override
    public void importTakeOver(final Activity act, final String loginType, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("importTakeOver -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));

        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }

        TakeOverControl.importTakeOver(act, loginType, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("loginType:" + loginType);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("importTakeOver", tempList);
    }

    /**
     * Follows the typed login with two differences. The guest branch and every unknown type call
     * LoginControl.quickLogin at once, with no permission request. Both branches pass true as the
     * fourth argument. The switch is case-sensitive and throws NullPointerException on a null
     * loginType.
     */
    @Override
    public void quickLogin(final Activity act, final String loginType, final ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("quickLogin -> act = " + (act != null ? act.getClass().getSimpleName() : "null")
                + " loginType = " + loginType);
        if (SoloOutInfo.getInstance().getLoginStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 0);
            return;
        }

        switch (loginType) {
            case "facebook":
            case "google":
            case "twitter":
            case "naver":
            case "amazon":
            case "wechat":
            case "account":
                // As in the typed login, only onCancel of the update dialog goes on to quickLogin;
                // the other two outcomes do nothing.
                ForceUpdateControl.popUpAppUpdateDialog(act, new ISDK.Callback<String>() {
                    @Override
                    public void onCancel() {
                        LoginControl.quickLogin(act, loginType, callback, true);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // donothing.
                    }

                    @Override
                    public void onSuccess(String message) {
                        // donothing.
                    }
                });
                break;

            case "guest":
            default:
                LoginControl.quickLogin(act, loginType, callback, true);
                break;
        }
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("loginType:" + loginType);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("quickLogin", tempList);
    }

    /**
     * No SoloOut check; goes straight to LoginControl.guestBindingPopUp.
     */
    @Override
    public void guestBindingPopUp(final Activity act, ISDK.Callback<String> callback) {
        gameActivity = act;
        CoreLog.debug("guestBindingPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        LoginControl.guestBindingPopUp(act, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("guestBindingPopUp", tempList);
    }

    /**
     * Logs the fully qualified class name, while the summary uses the simple name; then delegates
     * to ExitGameControl.
     */
    @Override
    public void exitGameDialogPopUp(final Activity act, ISDK.ExitGameCallback exitGameCallback) {
        gameActivity = act;
        CoreLog.debug("exitGameDialogPopUp -> act = " + (act != null ? act.getClass().getName() : "null"));
        ExitGameControl.exitGameDialogPopUp(act, exitGameCallback);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("callback:" + (exitGameCallback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("exitGameDialogPopUp", tempList);
    }

    /**
     * Passes the listener to TranslateControl.init. The summary records only whether it was null.
     */
    @Override
    public void translateInit(Context context, ISDK.InitListener initListener) {
        CoreLog.debug("translateInit");
        TranslateControl.init(context, initListener);
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        tempList.add("listener:" + (initListener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("translateInit", tempList);
    }

    @Override
    public void translateText(Context context, String[] contentArray, String targetCode, ISDK.Callback<String[]> callback) {
        CoreLog.debug("translateText");
        TranslateControl.translateText(context, contentArray, targetCode, callback);
        List<String> tempList = new ArrayList<>();
        tempList.add("context:" + (context != null ? context.getClass().getSimpleName() : "Null"));
        // Each text is preceded by ",". Example: {"hi", "yo"} builds ",hi,yo", and dropping the
        // first character gives "hi,yo".
        StringBuilder textBuilder = new StringBuilder();
        if (contentArray != null) {
            for (String text : contentArray) {
                textBuilder.append(",").append(text);
            }
        }
        String text = textBuilder.toString();
        // The length test keeps a lone "," from a single empty text, so {""} is shown as ",". A
        // null array gives "".
        tempList.add("textEntry:" + (text.length() > 1 ? text.substring(1) : text));
        tempList.add("targetLanguageCode:" + targetCode);
        tempList.add("callback:" + (callback != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("translateText", tempList);
    }

    @Override
    public boolean bulletinDialogPopUp(Activity act) {
        gameActivity = act;
        CoreLog.debug("bulletinDialogPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("bulletinDialogPopUp", tempList);
        return BulletinControl.bulletinDialogPopUp(act);
    }

    /**
     * Passes false where reportRoleLevelUp passes true. It neither records the activity nor builds
     * a summary.
     */
    @Override
    public boolean facePaintingDialogPopup(Activity act) {
        CoreLog.debug("facePaintingDialogPopup -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        return BulletinControl.facePaintingDialogPopup(act, false);
    }

    /**
     * Always returns false and shows nothing; act is only logged.
     */
    @Override
    public boolean bulletinEventDialogPopup(Activity act) {
        CoreLog.debug("bulletinEventDialogPopup -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        return false;
    }

    /**
     * Delegates to GamControl.popUpGamWindow; reportRoleEnter is where GamControl.getGamConfigInfo
     * is called.
     */
    @Override
    public void gamDialogPopUp(Activity act) {
        gameActivity = act;
        CoreLog.debug("gamDialogPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        GamControl.popUpGamWindow(act);
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("gamDialogPopUp", tempList);
    }

    /**
     * Opens a new ExchangeTipsDialog with upload type game_feedback.
     */
    @Override
    public void feedBackDialogPopUp(Activity act) {
        gameActivity = act;
        CoreLog.debug("feedBackDialogPopUp -> act = " + (act != null ? act.getClass().getName() : "null"));
        ExchangeTipsDialog.create(act).setUploadType("game_feedback").show();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("feedBackDialogPopUp", tempList);
    }

    /**
     * Builds the summary first, then hands act to OpenUrlControl.popUpGooglePlayPraiseDialog.
     */
    @Override
    public void fiveStarPraiseDialogPopUp(Activity act) {
        gameActivity = act;
        CoreLog.debug("fiveStarPraiseDialogPopUp -> act = " + (act != null ? act.getClass().getSimpleName() : "null"));
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        CheckUtil.checkInterfaceSnackbar("fiveStarPraiseDialogPopUp", tempList);
        OpenUrlControl.popUpGooglePlayPraiseDialog(act);
    }

    /**
     * activity must be non-null, because its package name is read and it starts the settings
     * screen. No summary argument names the activity.
     */
    @Override
    public void openNotificationSetting(Activity activity) {
        CoreLog.debug("openNotificationSetting -> call");
        Intent intent = new Intent();
        // From API 26 the framework constants are used. Below that, the same action is given as a
        // literal string, with package and uid extras under plain keys.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        activity.startActivity(intent);
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("openNotificationSetting", tempList);
    }

    /**
     * Returns NotificationManagerCompat.areNotificationsEnabled for the activity's context, with
     * no logging or summary.
     */
    @Override
    public boolean isOpenedNotification(Activity activity) {
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    /**
     * setStrategyStationTaskListener and setJumpTaskIdListener store listeners through
     * StrategyStationControl, the class that reportRoleEnter, reportRoleLevelUp and
     * openStrategyStation drive.
     */
    @Override
    public void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        CoreLog.debug("setStrategyStationTaskListener");
        StrategyStationControl.setStrategyStationTaskListener(listener);
        List<String> tempList = new ArrayList<>();
        tempList.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setStrategyStationTaskListener", tempList);
    }

    @Override
    public void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        CoreLog.debug("setJumpTaskIdListener");
        StrategyStationControl.setJumpTaskIdListener(listener);
        List<String> tempList = new ArrayList<>();
        tempList.add("listener:" + (listener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setJumpTaskIdListener", tempList);
    }

    /**
     * Registers the listener with RechargeControl, which also handles the purchase calls made by
     * the payment entry points above.
     */
    @Override
    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener submitCpTradeSnListener) {
        CoreLog.debug("setSubmitCpTradeSnFlow");
        RechargeControl.setSubmitCpTradeSnFlow(submitCpTradeSnListener);
        List<String> tempList = new ArrayList<>();
        tempList.add("listener:" + (submitCpTradeSnListener != null ? "NotNull" : "Null"));
        CheckUtil.checkInterfaceSnackbar("setSubmitCpTradeSnFlow", tempList);
    }

    /**
     * The float-ball query, show and hide calls return or perform FloatBallControl's result. Each
     * sends an empty summary list.
     */
    @Override
    public boolean isShowFloatBall() {
        CoreLog.debug("isShowFloatBall");
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("isShowFloatBall", tempList);
        return FloatBallControl.isShowFloatBall();
    }

    @Override
    public boolean showFloatBall() {
        CoreLog.debug("showFloatBall");
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("showFloatBall", tempList);
        return FloatBallControl.showFloatBall();
    }

    @Override
    public void hideFloatBall() {
        CoreLog.debug("hideFloatBall");
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("hideFloatBall", tempList);
        FloatBallControl.hideFloatBall();
    }

    /**
     * act is used only for the log and the summary. A null info is returned as null and shown as
     * Null in the summary.
     */
    @Override
    public AppLaunchDataInfo getAppLaunchDataInfo(Activity act) {
        CoreLog.debug("getAppLaunchDataInfo -> act = " + ((act != null) ? act.getClass().getSimpleName() : "null"));
        AppLaunchDataInfo appLaunchDataInfo = AppLaunchConfig.getAppLaunchDataInfo();
        List<String> tempList = new ArrayList<>();
        tempList.add("act:" + (act != null ? act.getClass().getSimpleName() : "Null"));
        tempList.add("appLaunchDataInfo:" + (appLaunchDataInfo != null ? appLaunchDataInfo.toString() : "Null"));
        CheckUtil.checkInterfaceSnackbar("getAppLaunchDataInfo", tempList);
        return appLaunchDataInfo;
    }

    /**
     * This report and the three after it only log a few fields and forward every argument to
     * LogReportControl. Unlike the role reports above, they do not touch GameRoleInfo.
     */
    @Override
    public void reportRolePayCardTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String propId, String propName, String roleCreateTime, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRolePayCardTask -> propId = " + propId + " roleCreateTime = " + roleCreateTime);
        LogReportControl.reportRolePayCardTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, propId, propName, roleCreateTime, callback);
    }

    @Override
    public void reportRoleClickVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleClickVipTask ->  roleCreateTime = " + roleCreateTime + " vipLevel = " + vipLevel);
        LogReportControl.reportRoleClickVipTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, callback);
    }

    @Override
    public void reportRoleVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleVipTask ->  roleCreateTime = " + roleCreateTime + " vipLevel = " + vipLevel);
        LogReportControl.reportRoleVipTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, callback);
    }

    @Override
    public void reportGameResourceLoad(Context context, String startOrOver, String downloadPath, String updateStatus, ISDK.Callback<String> callback) {
        CoreLog.debug("reportGameResourceLoad ->  state = " + startOrOver + " resourceUrl = " + downloadPath + " resourceSize = " + updateStatus);
        LogReportControl.reportGameResourceLoad(context, startOrOver, downloadPath, updateStatus, callback);
    }

    /**
     * Reads GameRoleInfo as it stands at call time. reportRoleQuit and both server reports clear
     * it, so the answer depends on which of those calls have run.
     */
    @Override
    public boolean getCurrentRoleVipLevelCompliance() {
        CoreLog.debug("getCurrentRoleVipLevelCompliance");
        List<String> tempList = new ArrayList<>();
        CheckUtil.checkInterfaceSnackbar("getCurrentRoleVipLevelCompliance", tempList);
        return GameRoleInfo.getInstance().getRoleVipLevelCompliance();
    }

    /**
     * Logs every field and forwards all arguments unchanged to
     * LogReportControl.reportRoleDiamondChange, without touching GameRoleInfo.
     */
    @Override
    public void reportRoleDiamondChange(Context context, String gameName, String openServerTime, String eventId, String eventName,
                                        String itemId, String itemName, String diamondAmount, String changeType,
                                        String changeRecordId, String serverId, String serverName, String roleId,
                                        String roleName, ISDK.Callback<String> callback) {
        CoreLog.debug("reportRoleDiamondChange -> gameName = " + gameName
                + " openServerTime = " + openServerTime + " eventId = " + eventId + " eventName = " + eventName
                + " itemId = " + itemId + " itemName = " + itemName + " diamondAmount = " + diamondAmount
                + " changeType = " + changeType + " changeRecordId = " + changeRecordId
                + " serverId = " + serverId + " serverName = " + serverName + " roleId = " + roleId
                + " roleName = " + roleName);
        LogReportControl.reportRoleDiamondChange(context, gameName, openServerTime, eventId, eventName, itemId, itemName,
                diamondAmount, changeType, changeRecordId, serverId, serverName, roleId, roleName, callback);
    }

    /**
     * Log helper for this class. Each message is tagged CoreInterface and written as
     * "CoreInterface:" + msg + " - " + VersionInfo.getVersionInfo(), so debug("login") gives
     * "CoreInterface:login - " followed by the version info. The private constructor keeps it
     * static-only.
     */
    private static class CoreLog {
        private static final String TAG = "CoreInterface";

        private CoreLog() {
        }

        static void debug(String msg) {
            Log.d(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        static void info(String msg) {
            Log.i(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        static void warn(String msg) {
            Log.w(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }

        static void error(String msg) {
            Log.e(TAG, TAG + ":" + msg + " - " + VersionInfo.getVersionInfo());
        }
    }

    /**
     * Second startup stage, reached only from the gameInit callback. It initialises Adjust,
     * InitControl's config, Firebase, Facebook and Thinking on every run. It calls initChannels
     * only when no uuid was cached. The thread name is logged because this runs on whatever thread
     * delivers that callback.
     */
    private void initSdk(Application application) {
        CoreLog.debug("initSDK " + ((application != null) ? application.getClass().getName() : "null")
                + " " + getVersionDate()); // 显示JAR包版本日期
        BlackLog.showLogI("threadName", "initSDK:" + Thread.currentThread().getName());
        AdjustApi.getInstance().init(application);
        InitControl.initConfig(application);
        FirebaseApi.getInstance().init(application);
        FacebookApi.getInstance().init(application);
        ThinkingApi.getInstance().init(application);

        CoreLog.debug("initSDK UUID " + uuid);
        // Empty covers the "" default given by SharedPreferencesControl when the key was never
        // stored. With a stored value, channel setup waits for onCreate.
        if (TextUtils.isEmpty(uuid)) {
            initChannels(application);
        }
    }

    /**
     * Channel setup. InitControl.init runs first, then the remaining SDK singletons and
     * SoloOutControl, then the RechargeControl order-reissue handler and FacebookCloudApi. It is
     * reached from initSdk or from onCreate and always receives the Application.
     */
    private void initChannels(Application application) {
        CoreLog.debug("channelInit -> act ");
        InitControl.init(application);
        GoogleApi.getInstance().init(application);
        NaverApi.getInstance().init(application);
        OneStoreApi.getInstance().init(application);
        UnityAdsApi.getInstance().init();
        FirebaseInit.init(application);
        SoloOutControl.init(application);
        HmsApi.getInstance().init(application);
        SamsungApi.getInstance().init(application);
        AmazonApi.getInstance().init(application);
        WechatApi.getInstance().init(application);
        TwitterApi.getInstance().init(application);
        AudienceNetworkApi.getInstance().init();
        RechargeControl.startOrderReissueHandler(application);
        FacebookCloudApi.getInstance().init(application);
    }

    /**
     * Throttle for payment attempts, measured in whole seconds. Example: a call at 1000.5 s stores
     * 1000 and passes; one at 1001.9 s gives 1001 − 1000 = 1, which is under 2, so it is blocked.
     * A blocked call still stores its time, so repeated taps keep extending the block. Because of
     * truncation, gaps of just over 1 s can pass (1000.999 → 1002.0 gives 2), while gaps of almost
     * 2 s can be blocked.
     */
    private boolean isQuickClick() {
        long currTime = System.currentTimeMillis() / 1000;
        if (lastClickTime > 0L && currTime - lastClickTime < 2) {
            lastClickTime = currTime;
            BlackLog.showLogD("is quick click");
            return true;
        }
        lastClickTime = currTime;
        return false;
    }

    /**
     * Seconds of the last payment attempt, shared across all Core instances because it is static.
     * 0 means no attempt yet, and isQuickClick always lets such a first attempt through.
     */
    private static long lastClickTime;

    /**
     * 检查当前支付流程是否允许继续。
     *
     * @param type ：0 为应用内支付、1为订阅支付。
     */
    private boolean checkPayAllowed(Activity act, String productId, int type) {
        BlackLog.showLogD("isSupportPayment");
        // The throttle runs first, so an attempt later refused for SoloOut or prefix reasons still
        // restarts the 2-second window.
        if (isQuickClick()) {
            return false;
        }
        // Pay status 1 shows the SoloOut dialog with argument 1 and refuses. Callers then send
        // onCancel to the game.
        if (SoloOutInfo.getInstance().getPayStatus() == 1) {
            SoloOutControl.showSoloOutDialogPopUp(act, 1);
            return false;
        }
        // productId must be non-null because startsWith is called on it. Example: ("sub_week", 1)
        // and ("gem_10", 0) pass, while ("sub_week", 0), ("gem_10", 1) and any type other than 0
        // or 1 are refused.
        if (productId.startsWith("sub_") && type == 1) {
            return true;
        } else if (!productId.startsWith("sub_") && type == 0) {
            return true;
        }
        return false;
    }
}
