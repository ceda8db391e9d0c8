// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), written from its caller GoogleApi: only the members it calls.
// Sign-in hands back an account made from the request (the server client id and the app), with a
// new id token each time, on the main thread.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class GoogleSignInClient {
    public interface OnSignInListener {
        void onSignIn(GoogleSignInAccount account);

        void onCancel();

        void onFailure(Exception e);
    }

    private final String serverClientId;

    GoogleSignInClient(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public void signIn(final Activity activity, final OnSignInListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    listener.onFailure(new IllegalArgumentException("no activity"));
                    return;
                }
                String id = "" + Math.abs((serverClientId + "/" + activity.getPackageName()).hashCode());
                GoogleSignInAccount account = new GoogleSignInAccount(id, UUID.randomUUID().toString().replace("-", ""), "", "");
                GoogleSignIn.lastAccount = account;
                listener.onSignIn(account);
            }
        });
    }
}
