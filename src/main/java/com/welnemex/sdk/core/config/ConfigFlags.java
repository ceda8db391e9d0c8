package com.welnemex.sdk.core.config;

/**
 * Process-wide switches of the SDK.
 */
public class ConfigFlags {
    /** Set through setDebug; every onResume then shows the debug reminder. */
    public static boolean debugMode = false;
    /**
     * Full class name of the activity whose onCreate starts the channel SDKs when a uuid is already
     * stored. Empty means none is named.
     */
    public static String channelInitActivity = "";
}
