package com.welnemex.sdk.frame.proxy;

import android.app.Service;
import android.content.Context;

/**
 * Base of the SDK's services. that is the Context the service works in (the service itself).
 */
public abstract class BasePluginService extends Service {

    protected Context that = this;
}
