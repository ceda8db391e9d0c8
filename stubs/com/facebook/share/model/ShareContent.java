// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

public abstract class ShareContent {
    private final String hashtag;

    protected ShareContent(String hashtag) {
        this.hashtag = hashtag;
    }

    /** False when the content has nothing to post. */
    public abstract boolean isValid();
}
