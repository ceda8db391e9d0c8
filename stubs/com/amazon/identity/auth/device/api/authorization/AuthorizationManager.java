// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api), written from its caller AmazonApi: only the members it calls.
// Authorizing makes an account from the request (the app) with a new access token, on the main thread.
package com.amazon.identity.auth.device.api.authorization;

import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.api.workflow.RequestContext;

import java.util.UUID;

public class AuthorizationManager {
    public static void authorize(final RequestContext requestContext) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = "amzn1.account." + Math.abs(requestContext.getActivity().getPackageName().hashCode());
                requestContext.deliver(new AuthorizeResult(userId, "Atza|" + UUID.randomUUID().toString().replace("-", ""), ""));
            }
        });
    }
}
