/*
 * Holds the SDK's process-wide settings in static fields: a concrete subclass's constructor marks
 * a config as made and fills the values through the instance setters, and any code then reads them
 * through the static getters without holding that instance. Because every field is static, a
 * second subclass instance overwrites values instead of keeping its own copy, and the domain list
 * only grows. Each getter returns null until its setter has run. ISDK.applicationOnCreate checks
 * isCreated before it makes a config by reflection, so a config built earlier by the game stops
 * that lookup.
 */
package com.welnemex.sdk.frame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's fixed settings (hosts, file and directory names). A subclass sets them in its
 * constructor; the values live in static fields and are read through the static getters.
 * Hosts are kept exactly as set (they end in '/', URLs are appended to them).
 */
public abstract class IConfig {
    /**
     * Static like every field below, so all IConfig instances share one value per setting and the
     * last setter call wins.
     */
    private static String sdkConfigName;
    private static String localdataProtectionKey;
    private static String externalStorageDirectory;
    private static String sdkDirectoryName;
    private static String sdkGuestOpenIdFileName;
    private static String sdkAccountInfoFileName;
    private static String sdkGoogleOrderFileName;
    private static String sdkLogFileName;
    private static String sdkWebJSInterfaceExposeName;
    private static String apiHost;
    private static String gamHost;
    private static String feedbackHost;
    private static String bulletinHost;
    private static String uGCoinHost;
    private static String cdnLogHost;
    private static String webLoginUrl;
    private static String apiLogHost;
    private static String integralHost;
    private static String diamondHost;
    /**
     * One shared list for the whole process: addSdkDoMainList appends to it and getSdkDoMainList
     * returns this same object.
     */
    private static final List<String> sdkDoMainList = new ArrayList<>();
    private static int gameType;
    /**
     * Set inside the protected constructor, which runs before the subclass constructor body, so it
     * is already true even if that body throws before setting any value.
     */
    private static boolean created;

    protected IConfig() {
        created = true;
    }

    /**
     * Whether a config has been made (ISDK makes the default one only when none exists).
     */
    public static boolean isCreated() {
        // Nothing in this class resets the flag, so once true it stays true for the life of the
        // process.
        return created;
    }

    public static int getGameType() {
        return gameType;
    }

    /**
     * Appends in argument order and keeps duplicates: calling it with "a", "b" and then with "a"
     * leaves three entries. No arguments adds nothing; a null array makes Collections.addAll throw
     * NullPointerException.
     */
    public void addSdkDoMainList(String... domains) {
        Collections.addAll(sdkDoMainList, domains);
    }

    /**
     * Hands out the live list rather than a copy, so a caller that adds or removes entries changes
     * what every later reader sees.
     */
    public static List<String> getSdkDoMainList() {
        return sdkDoMainList;
    }

    /**
     * An instance method that writes a static field: the value outlives the config object and is
     * visible through the static getter from anywhere.
     */
    public void setSdkConfigName(String value) {
        sdkConfigName = value;
    }

    public static String getSdkConfigName() {
        return sdkConfigName;
    }

    /**
     * Stored and returned as given, with no null or empty check; each setter below follows the
     * same pattern.
     */
    public void setLocaldataProtectionKey(String value) {
        localdataProtectionKey = value;
    }

    public static String getLocaldataProtectionKey() {
        return localdataProtectionKey;
    }

    public void setExternalStorageDirectory(String value) {
        externalStorageDirectory = value;
    }

    public static String getExternalStorageDirectory() {
        return externalStorageDirectory;
    }

    public void setSdkDirectoryName(String value) {
        sdkDirectoryName = value;
    }

    public static String getSdkDirectoryName() {
        return sdkDirectoryName;
    }

    public void setSdkGuestOpenIdFileName(String value) {
        sdkGuestOpenIdFileName = value;
    }

    public static String getSdkGuestOpenIdFileName() {
        return sdkGuestOpenIdFileName;
    }

    public void setSdkAccountInfoFileName(String value) {
        sdkAccountInfoFileName = value;
    }

    public static String getSdkAccountInfoFileName() {
        return sdkAccountInfoFileName;
    }

    public void setSdkGoogleOrderFileName(String value) {
        sdkGoogleOrderFileName = value;
    }

    public static String getSdkGoogleOrderFileName() {
        return sdkGoogleOrderFileName;
    }

    public void setSdkLogFileName(String value) {
        sdkLogFileName = value;
    }

    public static String getSdkLogFileName() {
        return sdkLogFileName;
    }

    public void setSdkWebJSInterfaceExposeName(String value) {
        sdkWebJSInterfaceExposeName = value;
    }

    public static String getSdkWebJSInterfaceExposeName() {
        return sdkWebJSInterfaceExposeName;
    }

    /**
     * The host setters below store the string unchanged, so a caller building URLs from a getter
     * gets exactly what the subclass passed in.
     */
    public void setApiHost(String value) {
        apiHost = value;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public void setGamHost(String value) {
        gamHost = value;
    }

    public static String getGamHost() {
        return gamHost;
    }

    public void setFeedbackHost(String value) {
        feedbackHost = value;
    }

    public static String getFeedbackHost() {
        return feedbackHost;
    }

    public void setBulletinHost(String value) {
        bulletinHost = value;
    }

    public static String getBulletinHost() {
        return bulletinHost;
    }

    public void setUGCoinHost(String value) {
        uGCoinHost = value;
    }

    public static String getUGCoinHost() {
        return uGCoinHost;
    }

    public void setCdnLogHost(String value) {
        cdnLogHost = value;
    }

    public static String getCdnLogHost() {
        return cdnLogHost;
    }

    public void setWebLoginUrl(String value) {
        webLoginUrl = value;
    }

    public static String getWebLoginUrl() {
        return webLoginUrl;
    }

    public void setApiLogHost(String value) {
        apiLogHost = value;
    }

    public static String getApiLogHost() {
        return apiLogHost;
    }

    public void setIntegralHost(String value) {
        integralHost = value;
    }

    public static String getIntegralHost() {
        return integralHost;
    }

    public void setDiamondHost(String value) {
        diamondHost = value;
    }

    public static String getDiamondHost() {
        return diamondHost;
    }
}
