/*
 * Declares, as one interface, every operation the SDK offers a game: Activity lifecycle and input
 * hooks, the opensdk entry-activity handlers, login and account switching, store products and
 * purchases, social sharing, role and server event reports, and pop-up pages and tools. ISDK keeps
 * a single instance of it and each facade method passes its arguments here in the same order,
 * returning the result untouched. That instance is made by reflection from the class name in
 * ISDK.CORE_CLASS_NAME and cast to this type, so that class has to implement it.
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
import com.welnemex.sdk.frame.info.AppLaunchDataInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything the SDK does; ISDK hands each of its public calls to the one implementation.
 */
public interface ICore {

    /**
     * Takes the Application, not an Activity. ISDK calls it only after the config and this
     * instance exist and after AppPackageInfo.init, so an implementation can read both at that
     * point.
     */
    void applicationOnCreate(Application app);

    /**
     * The hooks from here to onActivityResult receive the game Activity's own callback arguments;
     * each is reached only when the game's Activity calls the facade from its matching override.
     */
    void onCreate(Activity act, Bundle savedInstanceState);

    void onNewIntent(Activity act, Intent intent);

    void onWindowFocusChanged(Activity act, boolean hasFocus);

    void onStart(Activity act);

    void onResume(Activity act);

    void onPause(Activity act);

    void onStop(Activity act);

    void onDestroy(Activity act);

    void onRestart(Activity act);

    void onBackPressed(Activity act);

    void onSaveInstanceState(Activity act, Bundle outState);

    void onRestoreInstanceState(Activity act, Bundle savedInstanceState);

    void onConfigurationChanged(Activity act, Configuration newConfig);

    void onWindowAttributesChanged(Activity activity, WindowManager.LayoutParams params);

    void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);

    /**
     * dispatchTouchEvent, onKeyUp, onCreateOptionsMenu, onOptionsItemSelected and onTouchEvent
     * return a boolean that ISDK hands back untouched, so the game's override can return it as its
     * own result.
     */
    boolean dispatchTouchEvent(Activity act, MotionEvent motionEvent);

    boolean onKeyUp(Activity act, int keyCode, KeyEvent event);

    void onRequestPermissionsResult(Activity act, int requestCode, String[] permissions, int[] grantResults);

    boolean onCreateOptionsMenu(Activity act, Menu menu);

    boolean onOptionsItemSelected(Activity act, MenuItem item);

    boolean onTouchEvent(Activity act, MotionEvent motionEvent);

    String getVersionDate();

    int getVersionCode();

    /**
     * onCreate and onNewIntent receive an IWXAPIEventHandler alongside the Bundle or Intent, while
     * OnReq and OnResp receive the BaseReq or BaseResp objects the opensdk library delivers to
     * such a handler.
     */
    void WXAPIEventOnCreate(Activity act, Bundle bundle, IWXAPIEventHandler handler);

    void WXAPIEventOnReq(Activity act, BaseReq req);

    void WXAPIEventOnResp(Activity act, BaseResp resp);

    void WXAPIEventOnNewIntent(Activity act, Intent intent, IWXAPIEventHandler handler);

    /**
     * advertReady is the only method here that takes an AdsListener; advertShow takes just the
     * Activity, so any ad events after showing can only reach a listener passed earlier through
     * advertReady.
     */
    boolean advertReady(Activity act, ISDK.AdsListener adsListener);

    boolean advertShow(Activity act);

    /**
     * The three-argument login takes a type string such as "google" or "guest"; the two-argument
     * form has no type argument at all.
     */
    void login(Activity act, ISDK.Callback<String> callback);

    void login(Activity act, String loginType, ISDK.Callback<String> callback);

    void appGuestLogin(Activity act, ISDK.Callback<String> callback);

    void askClearAppGuestInfoPopUp(Activity act, ISDK.Callback<String> callback);

    void switchAccount(Activity act, ISDK.SwitchAccountCallback callback);

    /**
     * Products arrive as a HashMap<String, String> through Callback.onSuccess; the overload with
     * type takes a string such as "inapp" or "subs".
     */
    void getProducts(Activity act, ArrayList<String> productIDs, ISDK.Callback<HashMap<String, String>> callback);

    void getProducts(Activity act, ArrayList<String> productIDs, String type, ISDK.Callback<HashMap<String, String>> callback);

    /**
     * The four pay calls share one run of positional String arguments, money through productName,
     * then cpTradeSn and ext_data. Because all are Strings, a swapped pair still compiles.
     */
    void payInApp(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback);

    void paySubs(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback);

    /**
     * Differs from the other pay calls by one extra String, currentProductId, placed between
     * productName and cpTradeSn; shifting it by one position still compiles.
     */
    void paySubsChange(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String currentProductId, String cpTradeSn, String ext_data, ISDK.Callback<String> callback);

    void paySubsPriceChange(Activity act, String money, String moneyType, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String goodsId, String goodsName, String goodsDesc, String productId, String productName, String cpTradeSn, String ext_data, ISDK.Callback<String> callback);

    /**
     * Every fbShare call takes an int scene type first after the Activity; the defined values are
     * 0 to 3 in ISDK.FBShareSceneType, but any int compiles.
     */
    void fbShareLink(Activity act, int fbShareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback);

    /**
     * The two fbSharePhoto overloads differ only in where hashTag sits: List<Bitmap> and
     * List<File> erase to the same List type, so without the different parameter order these
     * signatures would clash at compile time.
     */
    void fbSharePhoto(Activity act, int fbShareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback);

    void fbSharePhoto(Activity act, int fbShareSceneType, List<File> imageFileList, String hashTag, ISDK.Callback<String> callback);

    void fbShareVideo(Activity act, int fbShareSceneType, String contentTitle, String contentDescription, Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback);

    void fbShareMedia(Activity act, int fbShareSceneType, List<Bitmap> imageList, List<File> videoFileList, String hashTag, ISDK.Callback<String> callback);

    boolean fbLikeFanPage(Activity act);

    /**
     * Three splash overloads: no image argument, a drawable resource id as an int, or a resource
     * name as a String; duration is a long in all three.
     */
    void splashPopUp(Activity act, long duration, ISDK.SplashListener splashListener);

    void splashPopUp(Activity act, long duration, int bitmapResId, ISDK.SplashListener splashListener);

    void splashPopUp(Activity act, long duration, String bitmapResName, ISDK.SplashListener splashListener);

    void splashRecoUp(Activity act);

    void openPageFullScreen(Activity act, String pageUrl);

    void twComposeTweets(Activity act, String text, Bitmap bitmap, String[] hashTags, boolean isDarkTheme, ISDK.Callback<String> callback);

    String getLatestLoginToken(Activity act);

    String getUserId();

    void openInAppGooglePlayReviews(Activity act);

    /**
     * Every wxShare call takes an int scene type, defined as 0 to 2 in ISDK.WXShareSceneType,
     * followed by content fields and a Callback<String>.
     */
    void wxShareText(Activity act, int wxShareSceneType, String textContent, ISDK.Callback<String> callback);

    void wxShareImage(Activity act, int wxShareSceneType, Bitmap imgBitmap, ISDK.Callback<String> callback);

    void wxShareMusic(Activity act, int wxShareSceneType, String musicUrl, String musicDataUrl, String musicTitle, String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareVideo(Activity act, int wxShareSceneType, String videoUrl, String videoTitle, String videoDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareWebpage(Activity act, int wxShareSceneType, String webpageUrl, String webpageExtInfo, String webpageTitle, String webpageDescription, Bitmap bitmap, ISDK.Callback<String> callback);

    void wxShareMiniProgram(Activity act, int wxShareSceneType, String miniWebpageUrl, String miniUserName, String miniPath, String miniTitle, String miniDescription, Bitmap miniBitmap, ISDK.Callback<String> callback);

    void openCustomerServicePage(Activity act);

    void setCustomerRedPointListener(ISDK.CustomerRedPointListener redPointListener);

    void setFacePaintingCallback(ISDK.Callback<String> callback);

    /**
     * The seven reportRole calls from here to reportRoleJoinGameGuild share one argument list of
     * Context, game, server and role fields plus a Callback<String>; taking a Context means they
     * can be called without an Activity.
     */
    void reportRoleEnter(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleCreate(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleLevelUp(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleQuit(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleCompleteNewbie(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleCompleteAllDailyTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    void reportRoleJoinGameGuild(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, ISDK.Callback<String> callback);

    /**
     * The two server reports swap the role fields for openServerTime.
     */
    void reportServerEnter(Context context, String gameName, String serverId, String serverName, String openServerTime, ISDK.Callback<String> callback);

    void reportServerSelect(Context context, String gameName, String serverId, String serverName, String openServerTime, ISDK.Callback<String> callback);

    /**
     * The four share dialogs take images and video as File objects, unlike fbSharePhoto's Bitmap
     * overload and the wxShare calls.
     */
    void shareLinkDialogPopUp(Activity act, String contentUrl, File imgFile, String title, String description, String hashTag, String extInfo, ISDK.Callback<String> callback);

    void sharePhotoDialogPopUp(Activity act, File imgFile, String text, String hashTag, ISDK.Callback<String> callback);

    void shareTextDialogPopUp(Activity act, String text, String hashTag, ISDK.Callback<String> callback);

    void shareVedioDialogPopUp(Activity act, File vedioFile, File imgFile, String title, String description, String hashTag, ISDK.Callback<String> callback);

    Bitmap makeSplashBitmap(Activity activity);

    Bitmap makeSplashPermissionTipsBitmap(Activity activity);

    String getGameInviteShareLink(Context context, String serverId, String serverName, String roleId, String roleName, String roleLevel, String inviteCode);

    void checkAppUpdate(Activity act, ISDK.CheckAppUpdateCallBack checkAppUpdateCallBack);

    boolean clearAppGuestInfo(Context context);

    boolean openGooglePlayStore(Activity act);

    boolean openMoreGame(Activity act);

    boolean openFacebookPage(Activity act, String facebookPageUrl);

    void openLinks(Activity act, String pageUrl);

    void openReaPacketEvent(Activity act);

    void openStrategyStation(Activity act);

    void openLinksInApp(Activity act, String pageUrl);

    /**
     * recordScreenInit is the only record call that takes a RecordListener and returns a boolean;
     * start, stop, pause and resume take just the Activity.
     */
    boolean recordScreenInit(Activity act, ISDK.RecordListener recordListener);

    void recordScreenStart(Activity act);

    void recordScreenStop(Activity act);

    void recordScreenPause(Activity act);

    void recordScreenResume(Activity act);

    boolean sendLocalNotification(Context context, int smallIconResId, String title, String messageBody);

    void openNaverHome(Activity act);

    void deleteUserAccount(Activity act);

    boolean jumpGooglePlaySubsPage(Activity act, String subscribeProductId);

    void userServiceTermPopUp(Activity act, ISDK.Callback<String> callback);

    void subsServiceTermPopUp(Activity act, ISDK.Callback<String> callback);

    /**
     * The longer requestPermissions adds a request code, a rationale string and an isGoSettings
     * flag; the shorter one takes only the permissions and a callback.
     */
    void requestPermissions(Activity act, int reqCode, String[] permissions, String rationale, boolean isGoSettings, ISDK.Callback<String> callback);

    void requestPermissions(Activity act, String[] permissions, ISDK.Callback<String> callback);

    void setDebug(boolean debug);

    TakeOverClient getTakeOverClient(Activity act);

    void importTakeOverCenterPopUp(Activity act, ISDK.Callback<String> callback);

    void appUserCenterPopUp(Activity act, ISDK.Callback<String> callback);

    void importTakeOver(Activity act, String loginType, ISDK.Callback<String> callback);

    void quickLogin(Activity act, String loginType, ISDK.Callback<String> callback);

    void guestBindingPopUp(Activity act, ISDK.Callback<String> callback);

    void exitGameDialogPopUp(Activity act, ISDK.ExitGameCallback exitGameCallback);

    void translateInit(Context context, ISDK.InitListener initListener);

    void translateText(Context context, String[] contentArray, String targetCode, ISDK.Callback<String[]> callback);

    boolean bulletinDialogPopUp(Activity act);

    boolean facePaintingDialogPopup(Activity act);

    boolean bulletinEventDialogPopup(Activity act);

    void gamDialogPopUp(Activity act);

    void feedBackDialogPopUp(Activity act);

    void fiveStarPraiseDialogPopUp(Activity act);

    void openNotificationSetting(Activity activity);

    boolean isOpenedNotification(Activity activity);

    /**
     * These setters and setCustomerRedPointListener register game-side listeners;
     * StrategyStationTaskListener and SubmitCpTradeSnListener return values to the caller, the
     * others return nothing.
     */
    void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener);

    void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener);

    void setSubmitCpTradeSnFlow(ISDK.SubmitCpTradeSnListener submitCpTradeSnListener);

    /**
     * isShowFloatBall and showFloatBall return a boolean, hideFloatBall returns nothing.
     */
    boolean isShowFloatBall();

    boolean showFloatBall();

    void hideFloatBall();

    AppLaunchDataInfo getAppLaunchDataInfo(Activity act);

    /**
     * The three task reports extend the role argument list after roleLevel in different orders:
     * propId, propName, roleCreateTime for the pay card task, and roleCreateTime, vipLevel for the
     * two VIP tasks.
     */
    void reportRolePayCardTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String propId, String propName, String roleCreateTime, ISDK.Callback<String> callback);

    void reportRoleClickVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback);

    void reportRoleVipTask(Context context, String gameName, String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCreateTime, String vipLevel, ISDK.Callback<String> callback);

    /**
     * Unlike the other reports, takes no game, server or role fields, only three status Strings
     * and the callback.
     */
    void reportGameResourceLoad(Context context, String startOrOver, String downloadPath, String updateStatus, ISDK.Callback<String> callback);

    boolean getCurrentRoleVipLevelCompliance();

    /**
     * Breaks the order the other reports use: server and role fields come last, after
     * changeRecordId, and there is no roleLevel, so copying another report's call shape puts
     * Strings in the wrong slots without a compile error.
     */
    void reportRoleDiamondChange(Context context, String gameName, String openServerTime, String eventId, String eventName, String itemId, String itemName, String diamondAmount, String changeType, String changeRecordId, String serverId, String serverName, String roleId, String roleName, ISDK.Callback<String> callback);

}
