// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api), written from its caller AmazonApi: only the members it calls.
// Holds the activity's sign-in listener; a result that came while the activity was away is handed
// over on onResume.
package com.amazon.identity.auth.device.api.workflow;

import android.app.Activity;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;

public class RequestContext {
    private final Activity activity;
    private AuthorizeListener listener;
    private AuthorizeResult pending;

    private RequestContext(Activity activity) {
        this.activity = activity;
    }

    public static RequestContext create(Activity activity) {
        return new RequestContext(activity);
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerListener(AuthorizeListener authorizeListener) {
        listener = authorizeListener;
    }

    public void deliver(AuthorizeResult result) {
        if (listener != null) {
            listener.onSuccess(result);
        } else {
            pending = result;
        }
    }

    public void onResume() {
        if (pending != null && listener != null) {
            AuthorizeResult result = pending;
            pending = null;
            listener.onSuccess(result);
        }
    }
}
