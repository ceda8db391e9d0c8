// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

public abstract class ShareContent {
    /** False when the content has nothing to post. */
    public abstract boolean isValid();
}
