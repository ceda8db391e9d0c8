package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

/**
 * European privacy state from europePrivacy.init: "1" EEA user, "2" no third-party sharing call,
 * anything else non-EEA. Never null.
 */
public class EuropePrivacyInfo {
    private static EuropePrivacyInfo instance;
    private String mState = "";

    private EuropePrivacyInfo() {
    }

    public static EuropePrivacyInfo getInstance() {
        if (instance == null) {
            instance = new EuropePrivacyInfo();
        }
        return instance;
    }

    public String getState() {
        return mState;
    }

    /** A null state is stored as "". */
    public void setState(String state) {
        this.mState = state == null ? "" : state;
    }

    public void clearEuropePrivacyInfo() {
        mState = "";
        BlackLog.showLogI("clearEuropePrivacyInfo success!");
    }
}
