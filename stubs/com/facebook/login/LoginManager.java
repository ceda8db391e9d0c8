// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
// Sign-in: hands back an account made from the request (the app id and the device's app), with a
// new token each time, on the main thread.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String appId = FacebookSdk.getApplicationId();
                if (!FacebookSdk.isInitialized()) {
                    callback.onError(new FacebookException("The SDK has not been initialized"));
                    return;
                }
                String userId = "" + Math.abs((appId + "/" + activity.getPackageName()).hashCode());
                callback.onSuccess(new LoginResult(new AccessToken(UUID.randomUUID().toString().replace("-", ""), appId, userId)));
            }
        });
    }

    public void logOut() {
    }
}
