// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;

    public ShareLinkContent(Uri contentUrl, String hashtag) {
        this.contentUrl = contentUrl;
    }

    @Override
    public boolean isValid() {
        return contentUrl != null && contentUrl.getScheme() != null;
    }
}
