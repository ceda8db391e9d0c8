// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
