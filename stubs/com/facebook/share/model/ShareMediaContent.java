// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ShareMediaContent extends ShareContent {
    private final List<Bitmap> photos = new ArrayList<>();
    private final List<Uri> videos = new ArrayList<>();

    public ShareMediaContent(String hashtag) {
    }

    public ShareMediaContent addPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            photos.add(bitmap);
        }
        return this;
    }

    public ShareMediaContent addVideo(Uri videoUri) {
        if (videoUri != null) {
            videos.add(videoUri);
        }
        return this;
    }

    @Override
    public boolean isValid() {
        return photos.size() + videos.size() > 0;
    }
}
