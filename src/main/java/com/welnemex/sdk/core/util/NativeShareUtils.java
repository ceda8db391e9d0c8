package com.welnemex.sdk.core.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * Sharing through the system share sheet. The sheet gives no result, so returning from it
 * (Core.onActivityResult with REQUEST_CODE_SHARE) completes the pending share with onSuccess.
 */
public class NativeShareUtils {
    public static final int REQUEST_CODE_SHARE = 7103;
    public static final int ERR_SHARE = -1004;
    /** Declared in the manifest (FileProvider with res/xml/vsdk_share_paths). */
    public static final String FILE_PROVIDER_AUTHORITY = "com.welnemex.sdk.vsdk.fileprovider";
    private static ISDK.Callback<String> pendingCallback;

    /** Shares plain text (e.g. a text with its hashtags, or a link). */
    public static void shareText(Activity act, String title, String text, ISDK.Callback<String> callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text == null ? "" : text);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        startShare(act, intent, title, callback);
    }

    /**
     * Shares a file (image/video) with an optional text, handed out through the SDK's FileProvider.
     * A file outside its folders fails with onError.
     */
    public static void shareFile(Activity act, File file, String mimeType, String text, ISDK.Callback<String> callback) {
        if (act == null || file == null || !file.exists()) {
            if (callback != null) {
                callback.onError(new ErrorInfo(ERR_SHARE, "share file not found"));
            }
            return;
        }
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(act, FILE_PROVIDER_AUTHORITY, file);
        } catch (Exception e) {
            BlackLog.showLogE("shareFile -> no file provider: " + e);
            if (callback != null) {
                callback.onError(new ErrorInfo(ERR_SHARE, "share file unavailable"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startShare(act, intent, null, callback);
    }

    private static void startShare(Activity act, Intent intent, String title, ISDK.Callback<String> callback) {
        if (act == null) {
            if (callback != null) {
                callback.onError(new ErrorInfo(ERR_SHARE, "activity is null"));
            }
            return;
        }
        try {
            pendingCallback = callback;
            act.startActivityForResult(Intent.createChooser(intent, title), REQUEST_CODE_SHARE);
        } catch (Exception e) {
            pendingCallback = null;
            BlackLog.showLogE("startShare error -> " + e);
            if (callback != null) {
                callback.onError(new ErrorInfo(ERR_SHARE, "no app can share"));
            }
        }
    }

    /** Every request code reaches here; only REQUEST_CODE_SHARE completes the pending share. */
    public static void onActivityResult(int requestCode) {
        if (requestCode != REQUEST_CODE_SHARE || pendingCallback == null) {
            return;
        }
        ISDK.Callback<String> callback = pendingCallback;
        pendingCallback = null;
        callback.onSuccess("");
    }
}
