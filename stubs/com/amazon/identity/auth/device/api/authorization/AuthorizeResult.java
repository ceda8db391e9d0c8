// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api), written from its caller AmazonApi: only the members it calls.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String userId;
    private final String accessToken;
    private final String userName;

    public AuthorizeResult(String userId, String accessToken, String userName) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserName() {
        return userName;
    }
}
