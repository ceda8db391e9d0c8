// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(T result);

    public abstract void failure(TwitterException exception);
}
