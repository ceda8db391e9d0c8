// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin), written from its caller GoogleApi: only the members it calls.
// The stand-in opens no sign-in activity, so no activity result is ever one of its own.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, String serverClientId) {
        return new GoogleSignInClient(serverClientId);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
