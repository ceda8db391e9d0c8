// Stand-in for the Facebook Android SDK (com.facebook), written from its caller FacebookApi: only the members it calls.
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Uri> imageUris = new ArrayList<>();

    public SharePhotoContent(String hashtag) {
    }

    public SharePhotoContent addPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
        return this;
    }

    public SharePhotoContent addPhoto(Uri imageUri) {
        if (imageUri != null) {
            imageUris.add(imageUri);
        }
        return this;
    }

    @Override
    public boolean isValid() {
        return bitmaps.size() + imageUris.size() > 0;
    }
}
