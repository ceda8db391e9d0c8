package com.welnemex.sdk.frame.info;

/**
 * The data the app was launched with (e.g. a link's payload), handed to the game as is.
 */
public class AppLaunchDataInfo {

    private final String launchData;

    public AppLaunchDataInfo(String launchData) {
        this.launchData = launchData;
    }

    public String getLaunchData() {
        return launchData;
    }

    @Override
    public String toString() {
        return "AppLaunchDataInfo{launchData='" + launchData + "'}";
    }
}
