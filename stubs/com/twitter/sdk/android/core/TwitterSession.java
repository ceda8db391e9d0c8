// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final long userId;
    private final String userName;
    private final String token;
    private final String secret;

    public TwitterSession(long userId, String userName, String token, String secret) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.secret = secret;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }
}
