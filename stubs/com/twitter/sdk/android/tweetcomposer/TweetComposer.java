// Stand-in for the Twitter Kit SDK (com.twitter.sdk.android), written from its caller TwitterApi: only the members it calls.
// Posted tweets are kept in a list; show() answers the new tweet's id, or a failure when there is
// nothing to post.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;

import java.util.ArrayList;
import java.util.List;

public class TweetComposer {
    public static final List<String> postedTweets = new ArrayList<>();

    public static class Builder {
        private String text = "";
        private Bitmap image;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public Builder image(Bitmap image) {
            this.image = image;
            return this;
        }

        public Builder darkTheme(boolean darkTheme) {
            return this;
        }

        public void show(final Callback<Long> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(text.trim()) && image == null) {
                        callback.failure(new TwitterException("empty tweet"));
                        return;
                    }
                    postedTweets.add(text + (image != null ? " [image]" : ""));
                    callback.success((long) postedTweets.size());
                }
            });
        }
    }
}
