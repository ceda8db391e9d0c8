package com.welnemex.sdk;

import com.welnemex.sdk.unlockgame.UnlockGameApplication;
import com.welnemex.sdk.unlockgame.UnlockGameConfig;
import com.welnemex.stub.SdkServer;

/**
 * The Application of tests and the start runner: starts the SDK server stand-in once and points
 * every host of the config at it before the SDK starts.
 */
public class TestApp extends UnlockGameApplication {
    public static SdkServer server;

    @Override
    public void onCreate() {
        synchronized (TestApp.class) {
            if (server == null) {
                server = SdkServer.start();
            }
        }
        server.pointHostsAt(new UnlockGameConfig());
        super.onCreate();
    }
}
