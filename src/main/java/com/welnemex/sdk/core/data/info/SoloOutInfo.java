package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

/**
 * Solo-out (service end) state. A login status of 1 blocks login and a pay status of 1 blocks
 * payment; the default -1 blocks nothing.
 */
public class SoloOutInfo {
    private static SoloOutInfo instance;
    private int mLoginStatus = -1;
    private int mPayStatus = -1;
    private String mContent = "";

    private SoloOutInfo() {
    }

    public static SoloOutInfo getInstance() {
        if (instance == null) {
            instance = new SoloOutInfo();
        }
        return instance;
    }

    /** The statuses are copied as given; a null content is stored as "". */
    public void setSoloOutInfo(int loginStatus, int payStatus, String content) {
        this.mLoginStatus = loginStatus;
        this.mPayStatus = payStatus;
        this.mContent = content == null ? "" : content;
    }

    public int getLoginStatus() {
        return mLoginStatus;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public String getContent() {
        return mContent;
    }

    public void clearSoloOutInfo() {
        mLoginStatus = -1;
        mPayStatus = -1;
        mContent = "";
        BlackLog.showLogI("clearSoloOutInfo success!");
    }
}
