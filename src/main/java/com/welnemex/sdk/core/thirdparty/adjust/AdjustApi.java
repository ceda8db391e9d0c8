/*
 * Wraps the Adjust attribution SDK in a singleton created on first use. init builds an
 * AdjustConfig from game settings and device identifiers, registers session callback parameters
 * and starts Adjust. Later calls forward lifecycle, events, push tokens and advertising-ID
 * lookups. Every method except getInstance and trackThirdPartySharing first passes its caller's
 * stack frame to isClassRun. When that returns false, the method returns an empty or cancelled
 * result, and this class makes it return false when the install-referrer classes cannot be loaded.
 * trackThirdPartySharing reports Google DMA consent taken from EuropePrivacyInfo.
 */
package com.welnemex.sdk.core.thirdparty.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustReferrerReceiver;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeviceIdsRead;
import com.android.installreferrer.commons.InstallReferrerCommons;
import com.black.config.BConfig;
import com.black.tools.data.DeviceUtils;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.info.EuropePrivacyInfo;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.AppPackageInfo;
import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.SoleIdInfo;
import com.welnemex.sdk.frame.info.VersionInfo;

import java.io.File;

public class AdjustApi extends BaseThirdPartyApi {
    private static final String TAG = AdjustApi.class.getSimpleName();
    private static AdjustApi instance;
    /**
     * Built by init and kept for the life of the singleton; no other method reads it.
     */
    private AdjustConfig config;

    private AdjustApi() {
    }

    /**
     * Double-checked creation: the locked second null check stops two threads that both saw null
     * from each creating an instance.
     */
    public static AdjustApi getInstance() {
        if (instance == null) {
            synchronized (AdjustApi.class) {
                if (instance == null) {
                    instance = new AdjustApi();
                }
            }
        }
        return instance;
    }

    public String getAdjustAmazonAdId(Context context) {
        // Index 2 of the current stack trace is the frame that called this method (0 is
        // getStackTrace, 1 is this method). An empty string comes back when the gate fails, and
        // also when Adjust throws.
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return "";
        }
        String amazonAdId = "";
        try {
            amazonAdId = Adjust.getAmazonAdId(context);
            BlackLog.showLogI("getAdjustAmazonAdId -> " + amazonAdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amazonAdId;
    }

    /**
     * The answer arrives asynchronously through OnDeviceIdsRead. A failed gate calls onCancel at
     * once instead, and a null callback is tolerated on both paths.
     */
    public void getAdjustGoogleAdId(Context context, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }
        Adjust.getGoogleAdId(context, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String castString) {
                if (callback != null) {
                    callback.onSuccess(castString);
                }
            }
        });
    }

    /**
     * Returns whatever Adjust.getAdid gives, unchecked, or an empty string when gated off.
     */
    public String getAdjustId() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return "";
        }
        BlackLog.showLogI("getAdjustId -> ");
        String adId = Adjust.getAdid();
        BlackLog.showLogI("getAdjustId -> " + adId);
        return adId;
    }

    public void init(Context context) {
        // The base init runs before the gate, so it happens even when Adjust itself is then
        // skipped.
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        String appToken = GameConfig.getAdjustAppToken();
        BlackLog.showLogD(TAG, "initAdjust appToken = " + appToken);
        BlackLog.showLogD(TAG, "initAdjust appSecret = " + (TextUtils.isEmpty(GameConfig.getAdjustAppSecret()) ? "" : "***"));
        //获取日志环境
        String adjustEnvironment = new File(BConfig.SDCARD_FILE_TEST_LOG).exists() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        BlackLog.showLogD(TAG, "initAdjust environment = " + adjustEnvironment);
        config = new AdjustConfig(context, appToken, adjustEnvironment);
        config.setLogLevel(LogLevel.VERBOSE);
        //设置fbAppID
        String fbAppId = GameConfig.getFacebookApplicationId();
        if (!TextUtils.isEmpty(fbAppId)) {
            config.setFbAppId(fbAppId);
        }
        //获取新的配置参数
        String gameId = GameConfig.getGameId();
        String androidId = DeviceUtils.getAndroidId(context);
        String sdkUuid = SoleIdInfo.getUuId(context);
        // The version code, for example 42, is sent as the string "42" under the app_version key,
        // not the version name.
        String appId = "" + AppPackageInfo.getVersionCode();
        // These parameters are added before Adjust.onCreate, so they are registered before Adjust
        // starts with this config.
        Adjust.addSessionCallbackParameter(AdjustParamKeys.GAME_ID, gameId);
        Adjust.addSessionCallbackParameter(AdjustParamKeys.ANDROID_ID, androidId);
        Adjust.addSessionCallbackParameter(AdjustParamKeys.SDK_PLATFORM, "android");
        Adjust.addSessionCallbackParameter(AdjustParamKeys.SDK_CHANNEL, "" + GameConfig.getObtainChannelControl());
        Adjust.addSessionCallbackParameter(AdjustParamKeys.SDK_UNIQUE, sdkUuid);
        Adjust.addSessionCallbackParameter(AdjustParamKeys.SDK_VERSION, "" + VersionInfo.getSdkNewestVersionOfSp(context));
        Adjust.addSessionCallbackParameter(AdjustParamKeys.APP_VERSION, appId);

        BlackLog.showLogD(TAG, "[ " + AdjustParamKeys.GAME_ID + " = " + gameId
                + " , " + AdjustParamKeys.ANDROID_ID + " = " + androidId
                + " , sdkUuid = " + sdkUuid + " ]");

        // A failure in onCreate is only logged, and the "Adjust.onCreate(config)" line below is
        // still printed.
        try {
            Adjust.onCreate(config);
        } catch (Exception e) {
            BlackLog.showLogD(TAG, "Adjust error:" + e.toString());
        }
        BlackLog.showLogD(TAG, "Adjust.onCreate(config)");
    }

    /**
     * Ignores any classes passed in and always checks the two install-referrer classes.
     * NoClassDefFoundError is listed because it is an Error, not an Exception. Catching it turns a
     * missing referrer library into false, which turns off every gated method.
     */
    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, AdjustReferrerReceiver.class, InstallReferrerCommons.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void onPause() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Exceptions from Adjust are swallowed, and the pause log line is still written.
        try {
            Adjust.onPause();
        } catch (Exception e) {
        }
        BlackLog.showLogD(TAG, "Adjust.onPause()");
    }

    public void onResume() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // As in onPause, errors are swallowed and the resume log line is always written.
        try {
            Adjust.onResume();
        } catch (Exception e) {
        }
        BlackLog.showLogD(TAG, "Adjust.onResume()");
    }

    /**
     * The token is trimmed for the event but compared untrimmed against the known constants, and
     * the resolved name is used only in logs. Only the payment-count token takes the order ID, and
     * with an empty ID that event is dropped entirely. All other tokens, including unknown ones,
     * are tracked without an order ID even when one is given. For example,
     * sendEvent(NumberOfSuccessfulPayment) reaches this method with "" and is never tracked.
     */
    public void sendEvent(String eventToken, String orderId) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(eventToken)) {
            BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken, orderId) —> Empty : " + eventToken + " orderId:" + orderId);
            return;
        }

        AdjustEvent adjustEvent = new AdjustEvent(eventToken.trim());
        String eventName;
        if (AppLaunchConfig.EventTokens.RegisterGameAccount.equals(eventToken)) {
            eventName = "RegisterGameAccount";
        } else if (AppLaunchConfig.EventTokens.CompleteNewbieTask.equals(eventToken)) {
            eventName = "CompleteNewbieTask";
        } else if (AppLaunchConfig.EventTokens.LoginAfter7DaysFromActivation.equals(eventToken)) {
            eventName = "LoginAfter7DaysFromActivation";
        } else if (AppLaunchConfig.EventTokens.LoginTwiceWithin5DaysFromActivation.equals(eventToken)) {
            eventName = "LoginTwiceWithin5DaysFromActivation";
        } else if (AppLaunchConfig.EventTokens.FiveLoginsInDay.equals(eventToken)) {
            eventName = "FiveLoginsInDay";
        } else if (AppLaunchConfig.EventTokens.OnlineOver90MinutesInDay.equals(eventToken)) {
            eventName = "OnlineOver90MinutesInDay";
        } else if (AppLaunchConfig.EventTokens.CompleteAllDailyTask.equals(eventToken)) {
            eventName = "CompleteAllDailyTask";
        } else if (AppLaunchConfig.EventTokens.JoinGameGuild.equals(eventToken)) {
            eventName = "JoinGameGuild";
        } else if (AppLaunchConfig.EventTokens.AccumulatedThreeTimesSuccessfulPayment.equals(eventToken)) {
            eventName = "AccumulatedThreeTimesSuccessfulPayment";
        } else if (AppLaunchConfig.EventTokens.AccumulatedTenTimesSuccessfulPayment.equals(eventToken)) {
            eventName = "AccumulatedTenTimesSuccessfulPayment";
        } else if (AppLaunchConfig.EventTokens.NumberOfSuccessfulPayment.equals(eventToken)) {
            eventName = "NumberOfSuccessfulPayment";
            if (TextUtils.isEmpty(orderId)) {
                BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken, orderId) Fail —> " + eventToken + " (" + eventName + ") orderId：" + orderId);
                return;
            }
            adjustEvent.setOrderId(orderId);
            BlackLog.showLogD(TAG, "Adjust.sendEvent(eventToken, orderId) Success —> " + eventToken + " (" + eventName + ") orderId：" + orderId);
        } else {
            eventName = "UnknownEvent";
        }
        BlackLog.showLogD(TAG, "Adjust.sendEvent(eventToken) —> " + eventToken + " (" + eventName + ")");
        Adjust.trackEvent(adjustEvent);
    }

    public void trackThirdPartySharing() {
        // State "2" skips reporting. Otherwise "1" sends eea "1" and any other state sends "0",
        // while ad personalization and ad user data are always sent as "1".
        if (!EuropePrivacyInfo.getInstance().getState().equals("2")) {
            String state = EuropePrivacyInfo.getInstance().getState();
            AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
            adjustThirdPartySharing.addGranularOption(AdjustParamKeys.GOOGLE_DMA, AdjustParamKeys.EEA, state.equals("1") ? "1" : "0");
            adjustThirdPartySharing.addGranularOption(AdjustParamKeys.GOOGLE_DMA, AdjustParamKeys.AD_PERSONALIZATION, "1");
            adjustThirdPartySharing.addGranularOption(AdjustParamKeys.GOOGLE_DMA, AdjustParamKeys.AD_USER_DATA, "1");
            Adjust.trackThirdPartySharing(adjustThirdPartySharing);
        }
    }

    public void updatePushToken(String pushToken, Context context) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // An empty token is logged and ignored. With a context Adjust receives it through the
        // context overload, otherwise through the single-argument call.
        if (TextUtils.isEmpty(pushToken)) {
            BlackLog.showLogE(TAG, "Adjust.updatePushToken(pushToken) —> Empty : " + pushToken);
            return;
        }
        BlackLog.showLogD(TAG, "Adjust.updatePushToken(pushToken) —> " + pushToken);
        if (context != null) {
            Adjust.setPushToken(pushToken, context);
        } else {
            Adjust.setPushToken(pushToken);
        }
    }

    public void sendEvent(String eventToken) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        if (TextUtils.isEmpty(eventToken)) {
            BlackLog.showLogE(TAG, "Adjust.sendEvent(eventToken) —> Empty : " + eventToken);
            return;
        }
        // Forwards with an empty order ID, so the payment-count event cannot be sent through this
        // overload.
        sendEvent(eventToken, "");
    }

    /**
     * Key names used for the session callback parameters and the Google DMA granular options sent
     * to Adjust.
     */
    private interface AdjustParamKeys {
        String GAME_ID = "sdk_game_id";
        String APP_VERSION = "app_version";
        String IMEI = "sdk_imei";
        String ANDROID_ID = "sdk_android_id";
        String SDK_UNIQUE = "sdk_unique";
        String SDK_PLATFORM = "sdk_platform";
        String SDK_CHANNEL = "game_channel";
        String SDK_VERSION = "sdk_version";
        String GOOGLE_DMA = "google_dma";
        String EEA = "eea";
        String AD_PERSONALIZATION = "ad_personalization";
        String AD_USER_DATA = "ad_user_data";
    }

}
