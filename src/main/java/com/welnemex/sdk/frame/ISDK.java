/*
 * Exposes the SDK through a subclass of this abstract class: the subclass calls
 * applicationOnCreate, which makes the IConfig by reflection unless one exists, loads the ICore
 * implementation by class name, initialises AppPackageInfo and starts the Core. Every other public
 * method is a one-line forwarder to the static ICORE that passes arguments and results through
 * unchanged, so behaviour lives in the implementation. The nested interfaces are the callbacks and
 * constant sets those methods take. ICORE is dereferenced without a null check, so
 * applicationOnCreate has to run before any forwarder or that forwarder throws
 * NullPointerException.
 */
package com.welnemex.sdk.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welnemex.sdk.component.TakeOverClient;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's public surface: a facade subclass (the game's entry class) inherits one method per
 * ICore method, each handing the call to the ICore implementation held in ICORE.
 */
public abstract class ISDK {

    /**
     * The implementation every call is handed to; made once by applicationOnCreate.
     */
    protected static ICore ICORE;

    /**
     * Loaded with Class.forName; the class there needs an accessible no-argument constructor and
     * must implement ICore, or applicationOnCreate fails with IllegalStateException.
     */
    private static final String CORE_CLASS_NAME = "com.welnemex.sdk.core.Core";

    /**
     * Empty: nothing in this class reads instance state, since the config flag and ICORE are both
     * static.
     */
    protected ISDK() {
    }

    /**
     * Makes the config (the facade's class name + "Config", e.g. UnlockGameConfig) unless one was
     * already made, then the Core, reads the app's package data, and starts the Core.
     */
    protected void applicationOnCreate(Application application) {
        // Any checked or runtime exception from the two reflective steps is wrapped in
        // IllegalStateException with the cause kept: a missing class, a missing or inaccessible
        // no-argument constructor, an exception from that constructor and a failed cast to ICore
        // all end here.
        try {
            // The reflective lookup runs only when no IConfig subclass has been built yet, so a
            // game that constructs its config itself beforehand skips it.
            if (!IConfig.isCreated()) {
                // Uses the runtime class, not ISDK: a facade com.example.Game looks up
                // com.example.GameConfig. The new instance is discarded; only its constructor's
                // writes to IConfig's static fields remain, and isCreated turns true only if that
                // class extends IConfig.
                Class.forName(getClass().getName() + "Config").newInstance();
            }
            // The config is made first, so the Core's constructor can already read IConfig values;
            // a second call keeps the existing Core.
            if (ICORE == null) {
                ICORE = (ICore) Class.forName(CORE_CLASS_NAME).newInstance();
            }
        } catch (Exception e) {
            throw new IllegalStateException("SDK start failed", e);
        }
        // Runs only after both reflective steps succeed and before the Core starts, so package
        // data is loaded when ICORE.applicationOnCreate runs. On a repeated applicationOnCreate,
        // this and the Core's start run again even though nothing new is made.
        AppPackageInfo.init(application);
        ICORE.applicationOnCreate(application);
    }

    /**
     * The general result callback: onSuccess carries a String, a product HashMap or a translated
     * String[] depending on the method, onError carries an ErrorInfo, and onCancel has no
     * arguments.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(ErrorInfo errorInfo);

        void onCancel();
    }

    /**
     * Like Callback, but success carries two values of separate types and there is no cancel
     * outcome.
     */
    public interface Callback2<T1, T2> {
        void onSuccess(T1 result1, T2 result2);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * Taken by translateInit; reports either plain success or an ErrorInfo, with no result value.
     */
    public interface InitListener {
        void onSuccess();

        void onError(ErrorInfo errorInfo);
    }

    /**
     * Values for login(act, loginType, cb), quickLogin and importTakeOver.
     */
    public interface LoginType {
        /**
         * Interface fields are implicitly public static final, so these are compile-time String
         * constants; nothing stops a caller from passing any other string as loginType.
         */
        String FACEBOOK = "facebook";
        String GOOGLE = "google";
        String TWITTER = "twitter";
        String NAVER = "naver";
        String AMAZON = "amazon";
        String WECHAT = "wechat";
        String ACCOUNT = "account";
        String GUEST = "guest";
    }

    public interface UserDataField {
    }

    /**
     * switchAccount reports through this instead of Callback: either onSwitchAccount or onCancel,
     * neither with a result or an error.
     */
    public interface SwitchAccountCallback {
        void onCancel();

        void onSwitchAccount();
    }

    public interface PayType {
    }

    public interface PayDataField {
    }

    /**
     * Values for getProducts(act, productIDs, type, cb).
     */
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface RoleDataField {
    }

    /**
     * Taken by exitGameDialogPopUp; besides exit and cancel, onReturnGame carries a boolean
     * isLogout.
     */
    public interface ExitGameCallback {
        void onExitGame();

        void onCancel();

        void onReturnGame(boolean isLogout);
    }

    /**
     * Every splashPopUp overload takes this listener as its last argument.
     */
    public interface SplashListener {
        void onSplashEnd();
    }

    /**
     * Taken by advertReady; onAdsClose carries an isRewarded flag, and failures arrive as an
     * ErrorInfo through onAdsError.
     */
    public interface AdsListener {
        void onAdsReady();

        void onAdsClose(boolean isRewarded);

        void onAdsError(ErrorInfo errorInfo);
    }

    /**
     * Taken by recordScreenInit; onRecordStop receives a path as a String.
     */
    public interface RecordListener {
        void onRecordStop(String path);
    }

    /**
     * Values for the fbShare* calls' fbShareSceneType.
     */
    public interface FBShareSceneType {
        /**
         * Plain ints rather than an enum, so the compiler accepts any int as a scene type; only 0
         * to 3 are defined here.
         */
        int AUTOMATIC = 0;
        int NATIVE = 1;
        int WEB = 2;
        int FEED = 3;
    }

    /**
     * Values for the wxShare* calls' wxShareSceneType.
     */
    public interface WXShareSceneType {
        /**
         * Plain ints as well, with only 0 to 2 defined; any other int still compiles when passed
         * to a wxShare call.
         */
        int SESSION = 0;
        int TIMELINE = 1;
        int FAVORITE = 2;
    }

    /**
     * Registered through setCustomerRedPointListener; onRedPoint receives one boolean, isShow.
     */
    public interface CustomerRedPointListener {
        void onRedPoint(boolean isShow);
    }

    /**
     * Taken by checkAppUpdate; one call carries both flags, hasUpdate and isForceUpdate.
     */
    public interface CheckAppUpdateCallBack {
        void onCheckResult(boolean hasUpdate, boolean isForceUpdate);
    }

    /**
     * The game reports synchronously (called off the main thread) which of the given tasks it has
     * completed, and returns them (never null).
     */
    public interface StrategyStationTaskListener {
        /**
         * Registered through setStrategyStationTaskListener; input and output are both lists of
         * StrategyStationTaskInfo.
         */
        List<StrategyStationTaskInfo> submitTaskStatusSync(List<StrategyStationTaskInfo> taskList);
    }

    /**
     * Registered through setJumpTaskIdListener; receives a task id as a String and returns
     * nothing.
     */
    public interface JumpTaskIdListener {
        void getTaskId(String taskId);
    }

    /**
     * The game hands back its own trade serial number for an order before the payment starts.
     */
    public interface SubmitCpTradeSnListener {
        /**
         * Registered through setSubmitCpTradeSnFlow; takes the productId and returns the serial as
         * a String.
         */
        String submitCpTradeSn(String productId);
    }

    /**
     * Each lifecycle forwarder from here to onActivityResult passes the Activity and the
     * platform's arguments straight to ICORE; nothing here hooks the Activity, so the game has to
     * call each one from the matching override in its own Activity.
     */
    public void onCreate(Activity act, Bundle savedInstanceState) {
        ICORE.onCreate(act, savedInstanceState);
    }

    public void onNewIntent(Activity act, Intent intent) {
        ICORE.onNewIntent(act, intent);
    }

    public void onWindowFocusChanged(Activity act, boolean hasFocus) {
        ICORE.onWindowFocusChanged(act, hasFocus);
    }

    public void onStart(Activity act) {
        ICORE.onStart(act);
    }

    public void onResume(Activity act) {
        ICORE.onResume(act);
    }

    public void onPause(Activity act) {
        ICORE.onPause(act);
    }

    public void onStop(Activity act) {
        ICORE.onStop(act);
    }

    public void onDestroy(Activity act) {
        ICORE.onDestroy(act);
    }

    public void onRestart(Activity act) {
        ICORE.onRestart(act);
    }

    public void onBackPressed(Activity act) {
        ICORE.onBackPressed(act);
    }

    public void onSaveInstanceState(Activity act, Bundle outState) {
        ICORE.onSaveInstanceState(act, outState);
    }

    public void onRestoreInstanceState(Activity act, Bundle savedInstanceState) {
        ICORE.onRestoreInstanceState(act, savedInstanceState);
    }

    public void onConfigurationChanged(Activity act, Configuration newConfig) {
        ICORE.onConfigurationChanged(act, newConfig);
    }

    public void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params) {
        ICORE.onWindowAttributesChanged(activity, params);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        ICORE.onActivityResult(act, requestCode, resultCode, data);
    }

    /**
     * Returns ICORE's answer unchanged, so a game override that returns it lets the SDK's result
     * stand as the Activity's own.
     */
    public boolean dispatchTouchEvent(Activity act, MotionEvent motionEvent) {
        return ICORE.dispatchTouchEvent(act, motionEvent);
    }

    public boolean onKeyUp(Activity act, int keyCode, KeyEvent event) {
        return ICORE.onKeyUp(act, keyCode, event);
    }

    public void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults) {
        ICORE.onRequestPermissionsResult(act, requestCode, permissions, grantResults);
    }

    public boolean onCreateOptionsMenu(Activity act, Menu menu) {
        return ICORE.onCreateOptionsMenu(act, menu);
    }

    public boolean onOptionsItemSelected(Activity act, MenuItem item) {
        return ICORE.onOptionsItemSelected(act, item);
    }

    public boolean onTouchEvent(Activity act, MotionEvent motionEvent) {
        return ICORE.onTouchEvent(act, motionEvent);
    }

    /**
     * Both version values come from the implementation, so they describe the Core that
     * applicationOnCreate loaded rather than this facade.
     */
    public String getVersionDate() {
        return ICORE.getVersionDate();
    }

    public int getVersionCode() {
        return ICORE.getVersionCode();
    }

    /**
     * The four WXAPIEvent forwarders pass the opensdk library's BaseReq, BaseResp and
     * IWXAPIEventHandler objects through untouched, together with the Activity that received them.
     */
    public void WXAPIEventOnCreate(Activity act, Bundle bundle, IWXAPIEventHandler handler) {
        ICORE.WXAPIEventOnCreate(act, bundle, handler);
    }

    public void WXAPIEventOnReq(Activity act, BaseReq req) {
        ICORE.WXAPIEventOnReq(act, req);
    }

    public void WXAPIEventOnResp(Activity act, BaseResp resp) {
        ICORE.WXAPIEventOnResp(act, resp);
    }

    public void WXAPIEventOnNewIntent(Activity act, Intent intent, IWXAPIEventHandler handler) {
        ICORE.WXAPIEventOnNewIntent(act, intent, handler);
    }

    /**
     * advertReady returns a boolean at once while its listener can receive later events;
     * advertShow likewise returns only a boolean.
     */
    public boolean advertReady(Activity act, ISDK.AdsListener adsListener) {
        return ICORE.advertReady(act, adsListener);
    }

    public boolean advertShow(Activity act) {
        return ICORE.advertShow(act);
    }

    /**
     * The overload without loginType has no type argument; the other one takes a string such as
     * "facebook" or "guest".
     */
    public void login(Activity act, ISDK.Callback<String> callback) {
        ICORE.login(act, callback);
    }

    public void login(Activity act, String loginType, ISDK.Callback<String> callback) {
        ICORE.login(act, loginType, callback);
    }

    public void appGuestLogin(Activity act, ISDK.Callback<String> callback) {
        ICORE.appGuestLogin(act, callback);
    }

    public void askClearAppGuestInfoPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.askClearAppGuestInfoPopUp(act, callback);
    }

    public void switchAccount(Activity act, ISDK.SwitchAccountCallback callback) {
        ICORE.switchAccount(act, callback);
    }

    /**
     * The three-argument getProducts has no type argument; the four-argument one adds a type
     * string before the callback.
     */
    public void getProducts(Activity act, ArrayList<String> productIDs, ISDK.Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(act, productIDs, callback);
    }

    public void getProducts(Activity act, ArrayList<String> productIDs, String type, ISDK.Callback<HashMap<String, String>> callback) {
        ICORE.getProducts(act, productIDs, type, callback);
    }

    /**
     * Fifteen positional Strings follow the Activity, so a swapped pair such as serverId and
     * serverName still compiles and is passed on as given.
     */
    public void payInApp(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback) {
        ICORE.payInApp(act, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, ext_data, callback);
    }

    public void paySubs(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback) {
        ICORE.paySubs(act, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, ext_data, callback);
    }

    /**
     * Sixteen Strings here: currentProductId sits between productName and cpTradeSn, one slot
     * further than in the other pay calls.
     */
    public void paySubsChange(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String currentProductId, String cpTradeSn, String ext_data, ISDK.Callback<String> callback) {
        ICORE.paySubsChange(act, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, currentProductId, cpTradeSn, ext_data, callback);
    }

    public void paySubsPriceChange(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback) {
        ICORE.paySubsPriceChange(act, money, moneyType, gameName, serverId, serverName, roleId, roleName, roleLevel, goodsId, goodsName, goodsDesc, productId, productName, cpTradeSn, ext_data, callback);
    }

    public void fbShareLink(Activity act, int fbShareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback) {
        ICORE.fbShareLink(act, fbShareSceneType, contentUrl, hashTag, callback);
    }

    /**
     * This overload takes hashTag before a List<Bitmap>; the next takes a List<File> before
     * hashTag, the order that keeps the two signatures distinct after erasure.
     */
    public void fbSharePhoto(Activity act, int fbShareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback) {
        ICORE.fbSharePhoto(act, fbShareSceneType, hashTag, imageList, callback);
    }

    public void fbSharePhoto(Activity act, int fbShareSceneType, List<File> imageFileList, String hashTag, ISDK.Callback<String> callback) {
        ICORE.fbSharePhoto(act, fbShareSceneType, imageFileList, hashTag, callback);
    }

    public void fbShareVideo(Activity act, int fbShareSceneType, String contentTitle, String contentDescription, Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        ICORE.fbShareVideo(act, fbShareSceneType, contentTitle, contentDescription, previewPhoto, videoFile, hashTag, callback);
    }

    public void fbShareMedia(Activity act, int fbShareSceneType, List<Bitmap> imageList, List<File> videoFileList, String hashTag, ISDK.Callback<String> callback) {
        ICORE.fbShareMedia(act, fbShareSceneType, imageList, videoFileList, hashTag, callback);
    }

    public boolean fbLikeFanPage(Activity act) {
        return ICORE.fbLikeFanPage(act);
    }

    /**
     * Three splash overloads: no image argument, a resource id as an int, or a resource name as a
     * String, each with a long duration.
     */
    public void splashPopUp(Activity act, long duration, ISDK.SplashListener splashListener) {
        ICORE.splashPopUp(act, duration, splashListener);
    }

    public void splashPopUp(Activity act, long duration, int bitmapResId, ISDK.SplashListener splashListener) {
        ICORE.splashPopUp(act, duration, bitmapResId, splashListener);
    }

    public void splashPopUp(Activity act, long duration, String bitmapResName, ISDK.SplashListener splashListener) {
        ICORE.splashPopUp(act, duration, bitmapResName, splashListener);
    }

    public void splashRecoUp(Activity act) {
        ICORE.splashRecoUp(act);
    }

    public void openPageFullScreen(Activity act, String pageUrl) {
        ICORE.openPageFullScreen(act, pageUrl);
    }

    public void twComposeTweets(Activity act, String text, Bitmap bitmap, String[] hashTags, boolean isDarkTheme, ISDK.Callback<String> callback) {
        ICORE.twComposeTweets(act, text, bitmap, hashTags, isDarkTheme, callback);
    }

    /**
     * getLatestLoginToken needs an Activity, while getUserId takes no arguments.
     */
    public String getLatestLoginToken(Activity act) {
        return ICORE.getLatestLoginToken(act);
    }

    public String getUserId() {
        return ICORE.getUserId();
    }

    public void openInAppGooglePlayReviews(Activity act) {
        ICORE.openInAppGooglePlayReviews(act);
    }

    /**
     * Each wxShare forwarder takes the scene type as an int, 0 to 2 in WXShareSceneType, before
     * its content fields.
     */
    public void wxShareText(Activity act, int wxShareSceneType, String textContent, ISDK.Callback<String> callback) {
        ICORE.wxShareText(act, wxShareSceneType, textContent, callback);
    }

    public void wxShareImage(Activity act, int wxShareSceneType, Bitmap imgBitmap, ISDK.Callback<String> callback) {
        ICORE.wxShareImage(act, wxShareSceneType, imgBitmap, callback);
    }

    public void wxShareMusic(Activity act, int wxShareSceneType, String musicUrl, String musicDataUrl, String musicTitle, String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        ICORE.wxShareMusic(act, wxShareSceneType, musicUrl, musicDataUrl, musicTitle, musicDescription, bitmap, callback);
    }

    public void wxShareVideo(Activity act, int wxShareSceneType, String videoUrl, String videoTitle, String videoDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        ICORE.wxShareVideo(act, wxShareSceneType, videoUrl, videoTitle, videoDescription, bitmap, callback);
    }

    public void wxShareWebpage(Activity act, int wxShareSceneType, String webpageUrl, String webpageExtInfo, String webpageTitle, String webpageDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        ICORE.wxShareWebpage(act, wxShareSceneType, webpageUrl, webpageExtInfo, webpageTitle, webpageDescription, bitmap, callback);
    }

    public void wxShareMiniProgram(Activity act, int wxShareSceneType, String miniWebpageUrl, String miniUserName, String miniPath, String miniTitle, String miniDescription, Bitmap miniBitmap, ISDK.Callback<String> callback) {
        ICORE.wxShareMiniProgram(act, wxShareSceneType, miniWebpageUrl, miniUserName, miniPath, miniTitle, miniDescription, miniBitmap, callback);
    }

    public void openCustomerServicePage(Activity act) {
        ICORE.openCustomerServicePage(act);
    }

    /**
     * Hands the listener to ICORE for later red-point updates; like every forwarder, it throws
     * NullPointerException while ICORE is null.
     */
    public void setCustomerRedPointListener(ISDK.CustomerRedPointListener redPointListener) {
        ICORE.setCustomerRedPointListener(redPointListener);
    }

    public void setFacePaintingCallback(ISDK.Callback<String> callback) {
        ICORE.setFacePaintingCallback(callback);
    }

    /**
     * The report forwarders take a Context rather than an Activity, so they can be called without
     * an Activity.
     */
    public void reportRoleEnter(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleEnter(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCreate(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleCreate(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleLevelUp(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleLevelUp(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleQuit(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleQuit(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteNewbie(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleCompleteNewbie(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleCompleteAllDailyTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleCompleteAllDailyTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportRoleJoinGameGuild(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleJoinGameGuild(context, gameName, serverId, serverName, roleId, roleName, roleLevel, callback);
    }

    public void reportServerEnter(Context context, String gameName, String serverId, String serverName, String openServerTime, ISDK.Callback<String> callback) {
        ICORE.reportServerEnter(context, gameName, serverId, serverName, openServerTime, callback);
    }

    public void reportServerSelect(Context context, String gameName, String serverId, String serverName, String openServerTime, ISDK.Callback<String> callback) {
        ICORE.reportServerSelect(context, gameName, serverId, serverName, openServerTime, callback);
    }

    /**
     * The share dialogs take images and video as File objects, passed on without any check here.
     */
    public void shareLinkDialogPopUp(Activity act, String contentUrl, File imgFile, String title, String description, String hashTag, String extInfo, ISDK.Callback<String> callback) {
        ICORE.shareLinkDialogPopUp(act, contentUrl, imgFile, title, description, hashTag, extInfo, callback);
    }

    public void sharePhotoDialogPopUp(Activity act, File imgFile, String text, String hashTag, ISDK.Callback<String> callback) {
        ICORE.sharePhotoDialogPopUp(act, imgFile, text, hashTag, callback);
    }

    public void shareTextDialogPopUp(Activity act, String text, String hashTag, ISDK.Callback<String> callback) {
        ICORE.shareTextDialogPopUp(act, text, hashTag, callback);
    }

    public void shareVedioDialogPopUp(Activity act, File vedioFile, File imgFile, String title, String description, String hashTag, ISDK.Callback<String> callback) {
        ICORE.shareVedioDialogPopUp(act, vedioFile, imgFile, title, description, hashTag, callback);
    }

    public Bitmap makeSplashBitmap(Activity activity) {
        return ICORE.makeSplashBitmap(activity);
    }

    public Bitmap makeSplashPermissionTipsBitmap(Activity activity) {
        return ICORE.makeSplashPermissionTipsBitmap(activity);
    }

    public String getGameInviteShareLink(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String inviteCode) {
        return ICORE.getGameInviteShareLink(context, serverId, serverName, roleId, roleName, roleLevel, inviteCode);
    }

    public void checkAppUpdate(Activity act, ISDK.CheckAppUpdateCallBack checkAppUpdateCallBack) {
        ICORE.checkAppUpdate(act, checkAppUpdateCallBack);
    }

    /**
     * Returns a boolean directly and takes only a Context, unlike askClearAppGuestInfoPopUp, which
     * needs an Activity and reports through a callback.
     */
    public boolean clearAppGuestInfo(Context context) {
        return ICORE.clearAppGuestInfo(context);
    }

    public boolean openGooglePlayStore(Activity act) {
        return ICORE.openGooglePlayStore(act);
    }

    public boolean openMoreGame(Activity act) {
        return ICORE.openMoreGame(act);
    }

    public boolean openFacebookPage(Activity act, String facebookPageUrl) {
        return ICORE.openFacebookPage(act, facebookPageUrl);
    }

    public void openLinks(Activity act, String pageUrl) {
        ICORE.openLinks(act, pageUrl);
    }

    public void openReaPacketEvent(Activity act) {
        ICORE.openReaPacketEvent(act);
    }

    public void openStrategyStation(Activity act) {
        ICORE.openStrategyStation(act);
    }

    public void openLinksInApp(Activity act, String pageUrl) {
        ICORE.openLinksInApp(act, pageUrl);
    }

    /**
     * Only the init call takes the RecordListener and returns a boolean; the four control calls
     * below take just the Activity.
     */
    public boolean recordScreenInit(Activity act, ISDK.RecordListener recordListener) {
        return ICORE.recordScreenInit(act, recordListener);
    }

    public void recordScreenStart(Activity act) {
        ICORE.recordScreenStart(act);
    }

    public void recordScreenStop(Activity act) {
        ICORE.recordScreenStop(act);
    }

    public void recordScreenPause(Activity act) {
        ICORE.recordScreenPause(act);
    }

    public void recordScreenResume(Activity act) {
        ICORE.recordScreenResume(act);
    }

    public boolean sendLocalNotification(Context context, int smallIconResId, String title, String messageBody) {
        return ICORE.sendLocalNotification(context, smallIconResId, title, messageBody);
    }

    public void openNaverHome(Activity act) {
        ICORE.openNaverHome(act);
    }

    public void deleteUserAccount(Activity act) {
        ICORE.deleteUserAccount(act);
    }

    public boolean jumpGooglePlaySubsPage(Activity act, String subscribeProductId) {
        return ICORE.jumpGooglePlaySubsPage(act, subscribeProductId);
    }

    public void userServiceTermPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.userServiceTermPopUp(act, callback);
    }

    public void subsServiceTermPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.subsServiceTermPopUp(act, callback);
    }

    /**
     * The longer overload adds a request code, a rationale string and isGoSettings; the shorter
     * one below takes only the permissions and the callback.
     */
    public void requestPermissions(Activity act, int reqCode, String[] permissions, String rationale, boolean isGoSettings, ISDK.Callback<String> callback) {
        ICORE.requestPermissions(act, reqCode, permissions, rationale, isGoSettings, callback);
    }

    public void requestPermissions(Activity act, String[] permissions, ISDK.Callback<String> callback) {
        ICORE.requestPermissions(act, permissions, callback);
    }

    /**
     * Also reaches ICORE, so debug mode cannot be switched on before applicationOnCreate has made
     * the Core.
     */
    public void setDebug(boolean debug) {
        ICORE.setDebug(debug);
    }

    public TakeOverClient getTakeOverClient(Activity act) {
        return ICORE.getTakeOverClient(act);
    }

    public void importTakeOverCenterPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.importTakeOverCenterPopUp(act, callback);
    }

    public void appUserCenterPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.appUserCenterPopUp(act, callback);
    }

    /**
     * importTakeOver and quickLogin take the same loginType strings as the three-argument login.
     */
    public void importTakeOver(Activity act, String loginType, ISDK.Callback<String> callback) {
        ICORE.importTakeOver(act, loginType, callback);
    }

    public void quickLogin(Activity act, String loginType, ISDK.Callback<String> callback) {
        ICORE.quickLogin(act, loginType, callback);
    }

    public void guestBindingPopUp(Activity act, ISDK.Callback<String> callback) {
        ICORE.guestBindingPopUp(act, callback);
    }

    public void exitGameDialogPopUp(Activity act, ISDK.ExitGameCallback exitGameCallback) {
        ICORE.exitGameDialogPopUp(act, exitGameCallback);
    }

    public void translateInit(Context context, ISDK.InitListener initListener) {
        ICORE.translateInit(context, initListener);
    }

    /**
     * The translated texts arrive as a String[] through Callback<String[]>; targetCode is passed
     * on as given.
     */
    public void translateText(Context context, String[] contentArray, String targetCode, ISDK.Callback<String[]> callback) {
        ICORE.translateText(context, contentArray, targetCode, callback);
    }

    public boolean bulletinDialogPopUp(Activity act) {
        return ICORE.bulletinDialogPopUp(act);
    }

    public boolean facePaintingDialogPopup(Activity act) {
        return ICORE.facePaintingDialogPopup(act);
    }

    public boolean bulletinEventDialogPopup(Activity act) {
        return ICORE.bulletinEventDialogPopup(act);
    }

    public void gamDialogPopUp(Activity act) {
        ICORE.gamDialogPopUp(act);
    }

    public void feedBackDialogPopUp(Activity act) {
        ICORE.feedBackDialogPopUp(act);
    }

    public void fiveStarPraiseDialogPopUp(Activity act) {
        ICORE.fiveStarPraiseDialogPopUp(act);
    }

    public void openNotificationSetting(Activity activity) {
        ICORE.openNotificationSetting(activity);
    }

    public boolean isOpenedNotification(Activity activity) {
        return ICORE.isOpenedNotification(activity);
    }

    /**
     * The three listener setters below hand their listener to ICORE, which can later call it back.
     */
    public void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        ICORE.setStrategyStationTaskListener(listener);
    }

    public void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        ICORE.setJumpTaskIdListener(listener);
    }

    public void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener submitCpTradeSnListener) {
        ICORE.setSubmitCpTradeSnFlow(submitCpTradeSnListener);
    }

    /**
     * isShowFloatBall and showFloatBall return ICORE's boolean; hideFloatBall returns nothing.
     */
    public boolean isShowFloatBall() {
        return ICORE.isShowFloatBall();
    }

    public boolean showFloatBall() {
        return ICORE.showFloatBall();
    }

    public void hideFloatBall() {
        ICORE.hideFloatBall();
    }

    public AppLaunchDataInfo getAppLaunchDataInfo(Activity act) {
        return ICORE.getAppLaunchDataInfo(act);
    }

    /**
     * Adds propId, propName and roleCreateTime after roleLevel; the two VIP reports below add
     * roleCreateTime then vipLevel in the same slot.
     */
    public void reportRolePayCardTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String propId, String propName, String roleCreateTime, ISDK.Callback<String> callback) {
        ICORE.reportRolePayCardTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, propId, propName, roleCreateTime, callback);
    }

    public void reportRoleClickVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleClickVipTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, callback);
    }

    public void reportRoleVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback) {
        ICORE.reportRoleVipTask(context, gameName, serverId, serverName, roleId, roleName, roleLevel, roleCreateTime, vipLevel, callback);
    }

    public void reportGameResourceLoad(Context context, String startOrOver, String downloadPath, String updateStatus, ISDK.Callback<String> callback) {
        ICORE.reportGameResourceLoad(context, startOrOver, downloadPath, updateStatus, callback);
    }

    public boolean getCurrentRoleVipLevelCompliance() {
        return ICORE.getCurrentRoleVipLevelCompliance();
    }

    /**
     * Server and role fields come last here, after changeRecordId, and there is no roleLevel, so
     * copying another report's argument order misplaces Strings without a compile error.
     */
    public void reportRoleDiamondChange(Context context, String gameName, String openServerTime, String eventId, String eventName, String itemId, String itemName, String diamondAmount, String changeType, String changeRecordId, String serverId, String serverName, String roleId, String roleName, ISDK.Callback<String> callback) {
        ICORE.reportRoleDiamondChange(context, gameName, openServerTime, eventId, eventName, itemId, itemName, diamondAmount, changeType, changeRecordId, serverId, serverName, roleId, roleName, callback);
    }

}
