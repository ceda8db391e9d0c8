package com.welnemex.sdk.unlockgame;

import android.app.Application;

/**
 * The app's Application: starts the SDK.
 */
public class UnlockGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UnlockGame.getInstance().applicationOnCreate(this);
    }
}
