// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
// Posting: valid content is kept in a list and answered with a new post id; empty content fails.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public enum Mode {AUTOMATIC, NATIVE, WEB, FEED}

    public static final List<ShareContent> sharedContents = new ArrayList<>();
    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(final ShareContent content, Mode mode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (content == null || !content.isValid()) {
                    if (callback != null) {
                        callback.onError(new FacebookException("Nothing to share"));
                    }
                    return;
                }
                sharedContents.add(content);
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result(activity.getPackageName() + "_" + sharedContents.size()));
                }
            }
        });
    }
}
