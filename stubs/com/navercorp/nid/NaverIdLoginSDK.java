// Stand-in for the Naver login SDK (com.navercorp.nid), written from its caller NaverApi: only the members it calls.
// Authenticating makes an account from the request (client id and app) with a new access token,
// on the main thread.
package com.navercorp.nid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.navercorp.nid.oauth.OAuthLoginCallback;

import java.util.UUID;

public class NaverIdLoginSDK {
    private static String clientId;
    private static String accessToken;
    private static String userId;

    public static void initialize(Context context, String id, String clientSecret, String clientName) {
        clientId = id;
    }

    public static void authenticate(final Activity activity, final OAuthLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    callback.onError(-1, "NaverIdLoginSDK is not initialized");
                    return;
                }
                userId = "" + Math.abs((clientId + "/" + activity.getPackageName()).hashCode());
                accessToken = UUID.randomUUID().toString().replace("-", "");
                callback.onSuccess();
            }
        });
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getUserId() {
        return TextUtils.isEmpty(accessToken) ? null : userId;
    }
}
