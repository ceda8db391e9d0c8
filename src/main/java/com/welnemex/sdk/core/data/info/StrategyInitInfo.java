/*
 * Holds one process-wide type string and role level, created on the first getInstance call;
 * clearStrategyInitData resets them to an empty type and level -1.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

public class StrategyInitInfo {

    private static StrategyInitInfo instance;
    private String mType = "";
    private int mRoleLevel = -1;

    private StrategyInitInfo() {

    }

    public static StrategyInitInfo getInstance() {
        if (instance == null) {
            instance = new StrategyInitInfo();
        }
        return instance;
    }

    public void clearStrategyInitData() {
        mType = "";
        mRoleLevel = -1;
    }

    public int getRoleLevel() {
        return mRoleLevel;
    }

    public String getType() {
        return mType;
    }

    public void setStrategyInitData(String type, int roleLevel) {
        // A null or empty type keeps the earlier value, but the role level is always overwritten.
        if (!TextUtils.isEmpty(type)) {
            mType = type;
        }
        mRoleLevel = roleLevel;
    }


}
