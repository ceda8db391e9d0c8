// Stand-in for Huawei Mobile Services (com.huawei.hms), written from its caller HmsApi: only the members it calls.
// Sign-in hands back an account made from the request (the app), with a new access token, on the
// main thread. It opens no activity, so no activity result is its own.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.UUID;

public class AccountAuthService {
    public interface OnSignInListener {
        void onSignIn(AuthAccount account);

        void onFailure(int errorCode, String message);
    }

    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    public void signIn(final OnSignInListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!HuaweiMobileServicesUtil.isInitialized()) {
                    listener.onFailure(907135000, "HMS is not initialized");
                    return;
                }
                String openId = "" + Math.abs(activity.getPackageName().hashCode());
                listener.onSignIn(new AuthAccount(openId, UUID.randomUUID().toString().replace("-", ""), ""));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
