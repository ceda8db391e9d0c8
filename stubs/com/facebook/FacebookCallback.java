// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
