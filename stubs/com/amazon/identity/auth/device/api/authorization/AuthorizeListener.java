// Stand-in for Login with Amazon (com.amazon.identity.auth.device.api), written from its caller AmazonApi: only the members it calls.
package com.amazon.identity.auth.device.api.authorization;

public interface AuthorizeListener {
    void onSuccess(AuthorizeResult result);

    void onError(Exception error);

    void onCancel();
}
