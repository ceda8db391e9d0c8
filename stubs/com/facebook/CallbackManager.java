// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
// The stand-in opens no Facebook activity, so no activity result is ever one of its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
