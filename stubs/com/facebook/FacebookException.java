// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
