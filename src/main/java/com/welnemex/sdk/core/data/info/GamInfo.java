package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

/**
 * GAM (gift-code assistant) configuration of the current role. Cleared on role quit and on server
 * change.
 */
public class GamInfo {
    private static GamInfo instance;
    private int mGamState = -1;
    private String mGamUrl = "";

    private GamInfo() {
    }

    public static GamInfo getInstance() {
        if (instance == null) {
            instance = new GamInfo();
        }
        return instance;
    }

    /** The state is copied as given; an empty url keeps the previous one. */
    public void setGamInfo(int gamState, String gamUrl) {
        this.mGamState = gamState;
        if (!TextUtils.isEmpty(gamUrl)) {
            this.mGamUrl = gamUrl;
        }
    }

    public int getGamState() {
        return mGamState;
    }

    public String getGamUrl() {
        return mGamUrl;
    }

    public void clearGamInfo() {
        mGamState = -1;
        mGamUrl = "";
        BlackLog.showLogI("clearGamInfo success!");
    }
}
