// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String accessToken;
    private final String displayName;

    public AuthAccount(String openId, String accessToken, String displayName) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.displayName = displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }
}
