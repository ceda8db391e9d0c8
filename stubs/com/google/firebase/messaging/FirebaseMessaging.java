// Stand-in for Firebase (com.google.firebase), written from its callers FirebaseApi and FirebaseInit: only the members they call.
// Push: the registration token is made once per process, from the app's package and a random id.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    public interface OnTokenListener {
        void onToken(String token);

        void onFailure(Exception e);
    }

    private static FirebaseMessaging instance;
    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }

    public void getToken(final OnTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FirebaseApp app;
                try {
                    app = FirebaseApp.getInstance();
                } catch (IllegalStateException e) {
                    listener.onFailure(e);
                    return;
                }
                if (token == null) {
                    token = app.getApplicationContext().getPackageName() + ":" + UUID.randomUUID().toString().replace("-", "");
                }
                listener.onToken(token);
            }
        });
    }
}
