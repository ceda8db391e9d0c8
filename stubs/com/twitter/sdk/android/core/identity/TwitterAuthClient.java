// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
// Authorizing hands back a session made from the request (the app), on the main thread. Its token and
// secret are made at the first sign-in and kept, as a kept session is. No Twitter activity is opened,
// so no activity result is its own.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    private static TwitterSession kept;

    public void authorize(final Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!Twitter.isInitialized()) {
                    callback.failure(new TwitterException("Twitter is not initialized"));
                    return;
                }
                long userId = Math.abs((long) activity.getPackageName().hashCode());
                if (kept == null || kept.getUserId() != userId) {
                    kept = new TwitterSession(userId, "user" + userId,
                            UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", ""));
                }
                callback.success(kept);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
