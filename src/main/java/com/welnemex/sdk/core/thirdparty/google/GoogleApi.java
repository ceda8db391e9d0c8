/*
 * Puts Google sign-in behind a lazily created singleton. init reads the server client id from
 * manifest meta-data and builds the sign-in client. If init did not build it, login builds it from
 * the activity, then signs in and turns the account into the account JSON for the game's callback.
 * onResume only logs the last signed-in account, and onActivityResult passes results to
 * GoogleSignIn and logs whether they were handled.
 */
package com.welnemex.sdk.core.thirdparty.google;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.black.tools.log.BlackLog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

/**
 * Google sign-in (user type 3). The server client id is the manifest meta-data
 * "google_server_client_id".
 */
public class GoogleApi extends BaseThirdPartyApi {
    private static final String TAG = GoogleApi.class.getSimpleName();
    public static final int USER_TYPE = 3;
    private static GoogleApi instance;
    /**
     * Null until init or the first login builds it; after that it is reused, and the meta-data is
     * not read again.
     */
    private GoogleSignInClient signInClient;

    private GoogleApi() {
    }

    public static GoogleApi getInstance() {
        if (instance == null) {
            synchronized (GoogleApi.class) {
                if (instance == null) {
                    instance = new GoogleApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, GoogleSignIn.class, GoogleSignInClient.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        String serverClientId = getMetaData(application, "google_server_client_id");
        BlackLog.showLogD(TAG, "init serverClientId = " + serverClientId);
        signInClient = GoogleSignIn.getClient(application, serverClientId);
    }

    /** Refreshes the signed-in state when the game comes back. */
    public void onResume(Activity act) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(act);
        // Only logged: the account id, or "none" when no one is signed in.
        BlackLog.showLogD(TAG, "onResume signed in = " + (account != null ? account.getId() : "none"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The handled flag is only logged. Results that GoogleSignIn does not claim are ignored
        // here.
        boolean handled = GoogleSignIn.onActivityResult(requestCode, resultCode, data);
        BlackLog.showLogD(TAG, "onActivityResult " + requestCode + " handled = " + handled);
    }

    /**
     * Google sign-in. onSuccess gets the account JSON (BaseThirdPartyApi.accountJson) with the
     * Google account id and id token.
     */
    public void login(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Google sign-in unavailable");
            return;
        }
        if (signInClient == null) {
            // Builds the client through the activity from the same meta-data key when init did not
            // run or skipped building it.
            signInClient = GoogleSignIn.getClient(act, getMetaData(act, "google_server_client_id"));
        }
        signInClient.signIn(act, new GoogleSignInClient.OnSignInListener() {
            @Override
            public void onSignIn(GoogleSignInAccount account) {
                // The account JSON gets the account id, id token and display name, in the same
                // argument order the Facebook and Amazon logins use.
                notifySuccess(callback, accountJson(USER_TYPE, "google", account.getId(), account.getIdToken(), account.getDisplayName()));
            }

            @Override
            public void onCancel() {
                notifyCancel(callback);
            }

            @Override
            public void onFailure(Exception e) {
                // e.toString() includes the exception class name as well as its message.
                notifyError(callback, -1, e.toString());
            }
        });
    }
}
