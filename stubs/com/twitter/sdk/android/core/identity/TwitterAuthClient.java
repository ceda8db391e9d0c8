// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
// Authorizing hands back a session made from the request (the app), with new token and secret, on
// the main thread. No Twitter activity is opened, so no activity result is its own.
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
    public void authorize(final Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!Twitter.isInitialized()) {
                    callback.failure(new TwitterException("Twitter is not initialized"));
                    return;
                }
                long userId = Math.abs((long) activity.getPackageName().hashCode());
                callback.success(new TwitterSession(userId, "user" + userId,
                        UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", "")));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
