/*
 * Wraps the Twitter kit for sign-in and tweet composing, and sends each result back through an
 * ISDK callback. init must run first with the Application so that Twitter is initialised. login
 * then starts authorisation on a shared auth client, and the host activity must forward
 * onActivityResult so that the same client can finish it. Each public call first checks through
 * isClassRun that the Twitter classes are packaged, and answers an error or does nothing when they
 * are not. A successful sign-in yields the account JSON, and composeTweets yields the new tweet id
 * as text.
 */
package com.welnemex.sdk.core.thirdparty.twitter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.black.tools.log.BlackLog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

/**
 * Twitter: sign-in (user type 5) and the tweet composer.
 */
public class TwitterApi extends BaseThirdPartyApi {
    private static final String TAG = TwitterApi.class.getSimpleName();
    public static final int USER_TYPE = 5;
    private static TwitterApi instance;
    private TwitterAuthClient authClient;

    private TwitterApi() {
    }

    public static TwitterApi getInstance() {
        if (instance == null) {
            synchronized (TwitterApi.class) {
                if (instance == null) {
                    instance = new TwitterApi();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores the classes it is given and checks the Twitter classes this wrapper uses. A class
     * missing from the package surfaces as NoClassDefFoundError, which is caught, logged and
     * reported as false.
     */
    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, Twitter.class, TwitterAuthClient.class, TweetComposer.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        // keepContext runs before the hasInit check, so it runs on every call, repeats included.
        // Twitter.initialize is skipped when the Twitter classes are absent.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        Twitter.initialize(application);
    }

    /**
     * Created lazily and kept in a field, so the client that started authorize in login is the
     * same one that onActivityResult asks to finish it.
     */
    private TwitterAuthClient getAuthClient() {
        if (authClient == null) {
            authClient = new TwitterAuthClient();
        }
        return authClient;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The result here is only logged; the login callback is answered from the Callback given
        // to authorize.
        boolean handled = getAuthClient().onActivityResult(requestCode, resultCode, data);
        BlackLog.showLogD(TAG, "onActivityResult " + requestCode + " handled = " + handled);
    }

    /**
     * Twitter sign-in. onSuccess gets the account JSON (BaseThirdPartyApi.accountJson); its token
     * is "token:secret".
     */
    public void login(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Twitter SDK unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        getAuthClient().authorize(act, new Callback<TwitterSession>() {
            @Override
            public void success(TwitterSession session) {
                // The user id is turned into text, and the token and secret are joined with a
                // colon, e.g. token abc and secret xyz give "abc:xyz"; the user name fills the
                // last field.
                notifySuccess(callback, accountJson(USER_TYPE, "twitter", "" + session.getUserId(),
                        session.getToken() + ":" + session.getSecret(), session.getUserName()));
            }

            @Override
            public void failure(TwitterException exception) {
                notifyError(callback, -1, "" + exception.getMessage());
            }
        });
    }

    /**
     * Posts text (with the hash tags appended as #tag) and an optional image. onSuccess gets the
     * tweet id.
     */
    public void composeTweets(Activity act, String text, Bitmap bitmap, String[] hashTags, boolean isDarkTheme,
                              final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Twitter SDK unavailable");
            return;
        }
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        // A null text counts as empty. Null or blank tags are skipped, and each other tag is
        // trimmed, given a leading # if it lacks one and added after a space, e.g. text "Hi" with
        // tags {"win", "#gg", " "} gives "Hi #win #gg".
        StringBuilder content = new StringBuilder(text == null ? "" : text);
        if (hashTags != null) {
            for (String hashTag : hashTags) {
                if (hashTag != null && !hashTag.trim().isEmpty()) {
                    content.append(" ").append(hashTag.startsWith("#") ? hashTag.trim() : "#" + hashTag.trim());
                }
            }
        }
        // The composer is given the joined text, the bitmap as passed and the theme flag. The Long
        // id of the posted tweet is handed back as decimal text, and a failure answers -1 with the
        // exception message.
        new TweetComposer.Builder(act).text(content.toString()).image(bitmap).darkTheme(isDarkTheme).show(new Callback<Long>() {
            @Override
            public void success(Long tweetId) {
                notifySuccess(callback, "" + tweetId);
            }

            @Override
            public void failure(TwitterException exception) {
                notifyError(callback, -1, "" + exception.getMessage());
            }
        });
    }
}
