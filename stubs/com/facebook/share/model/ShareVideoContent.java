// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class ShareVideoContent extends ShareContent {
    private final Uri videoUri;

    public ShareVideoContent(String contentTitle, String contentDescription, Bitmap previewPhoto, Uri videoUri, String hashtag) {
        this.videoUri = videoUri;
    }

    @Override
    public boolean isValid() {
        return videoUri != null;
    }
}
