// Stand-in for the Naver login SDK (com.navercorp.nid), written from its caller NaverApi: only the members it calls.
package com.navercorp.nid.oauth;

public interface OAuthLoginCallback {
    void onSuccess();

    void onFailure(int httpStatus, String message);

    void onError(int errorCode, String message);
}
