package com.welnemex.sdk.core.config;

import android.text.TextUtils;

import com.welnemex.sdk.frame.info.AppLaunchDataInfo;

/**
 * Configuration handed out at launch: launch data, the bind-gift reward, exit picture link, login
 * and bind channels and the event tokens.
 */
public class AppLaunchConfig {
    private static AppLaunchDataInfo appLaunchDataInfo;

    /** Bind-gift text shown by the login/switch bind screen. */
    public static String bindTipText = "";
    public static String rewardImageUrl = "";
    /** 0 claimable, 2 claimed. */
    public static int rewardState = 0;
    /** Bind-gift text shown by the account-safety screen. */
    public static String bindGiftContent = "";
    /** 0 claimable, 2 claimed. */
    public static int bindRewardState = 0;
    public static String exitImageLink = "";

    public static AppLaunchDataInfo getAppLaunchDataInfo() {
        return appLaunchDataInfo;
    }

    public static void setAppLaunchDataInfo(AppLaunchDataInfo info) {
        appLaunchDataInfo = info;
    }

    /**
     * Both screens read the same bind gift under their own names, so both name sets are written.
     * An empty text keeps the previous one.
     */
    public static void setBindGift(String giftText, String imageUrl, int state) {
        if (!TextUtils.isEmpty(giftText)) {
            bindTipText = giftText;
            bindGiftContent = giftText;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            rewardImageUrl = imageUrl;
        }
        rewardState = state;
        bindRewardState = state;
    }

    /** Sets the provider rows of both screens (login channels and bind switches). */
    public static void setChannels(boolean google, boolean facebook, boolean naver) {
        LoginChannel.GOOGLE = google;
        LoginChannel.FACEBOOK = facebook;
        LoginChannel.NAVER = naver;
        BindSwitch.GOOGLE = google;
        BindSwitch.FACEBOOK = facebook;
        BindSwitch.NAVER = naver;
    }

    public static class LoginChannel {
        public static boolean GOOGLE = false;
        public static boolean NAVER = false;
        public static boolean FACEBOOK = false;
    }

    public static class BindSwitch {
        public static boolean GOOGLE = false;
        public static boolean FACEBOOK = false;
        public static boolean NAVER = false;
    }

    /**
     * Adjust event tokens, filled from the server. They are never null, because AdjustApi compares
     * each one with equals.
     */
    public static class EventTokens {
        public static String RegisterGameAccount = "";
        public static String CompleteNewbieTask = "";
        public static String LoginAfter7DaysFromActivation = "";
        public static String LoginTwiceWithin5DaysFromActivation = "";
        public static String FiveLoginsInDay = "";
        public static String OnlineOver90MinutesInDay = "";
        public static String CompleteAllDailyTask = "";
        public static String JoinGameGuild = "";
        public static String AccumulatedThreeTimesSuccessfulPayment = "";
        public static String AccumulatedTenTimesSuccessfulPayment = "";
        public static String NumberOfSuccessfulPayment = "";
    }
}
