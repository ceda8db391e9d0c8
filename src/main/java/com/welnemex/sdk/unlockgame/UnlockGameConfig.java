/*
 * Fills IConfig with this build's fixed values: the config name, the local file and directory
 * names, the name under which the JS interface is exposed to web pages, the allowed domains and
 * the base address of each service.
 */
package com.welnemex.sdk.unlockgame;

import com.welnemex.sdk.frame.IConfig;

public class UnlockGameConfig extends IConfig {

    public UnlockGameConfig() {
        setSdkConfigName("unlockgame-sdkconfig");
        setLocaldataProtectionKey("LOCAL_DATA_PROTECTION_KEY");
        setExternalStorageDirectory("unlock");
        setSdkDirectoryName("com.unlock.sdk");
        setSdkGuestOpenIdFileName("unlock_sdk_guest_openid");
        setSdkAccountInfoFileName("unlock_sdk_accountinfo");
        setSdkGoogleOrderFileName("unlock_sdk_googleorder");
        setSdkLogFileName("unlock_sdk_log");
        // Unlike the set calls around it, this adds three domains in one call.
        addSdkDoMainList("api.portal-org.example", "api.portal-game.example", "www.portal-org.example");
        setSdkWebJSInterfaceExposeName("vsdk");
        // Each host ends with a trailing slash, while the web login value below is a full page
        // address.
        setApiHost("https://api.portal.example/");
        setGamHost("https://assistant.portal.example/");
        setFeedbackHost("https://feedback.portal.example/");
        setBulletinHost("https://assistant.portal.example/");

        setUGCoinHost("https://pay.portal.example/");
        setCdnLogHost("https://cdnlog.portal-game.example/");
        setWebLoginUrl("https://cdn.portal-game.example/html/sdklogin.html");

        setApiLogHost("https://apilog.portal.example/");
        setIntegralHost("https://point.portal.example/");
        setDiamondHost("https://apilog.portal.example/");
    }

}
