/*
 * Downloads in one pass. It opens the connection, requires status 200, and streams the body into a
 * temporary file next to the target in 8 KB chunks while counting the bytes. It then swaps the
 * temporary file into place and reports the target and byte count. Every failure after the input
 * check goes through one catch, which deletes the temporary file and reports ERR_DOWNLOAD. The
 * connection is disconnected in finally on both success and failure.
 */
package com.welnemex.sdk.core.util;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers.
 */
public class NetworkUtil {
    /**
     * The state carried by the ErrorInfo of every failure reported by downloadFile.
     */
    public static final int ERR_DOWNLOAD = -1003;

    /**
     * Downloads url into target, blocking; the callback runs on the calling thread, so callers run
     * this on a worker thread. The file is written to a temporary file first and replaces target
     * only when complete.
     */
    public static void downloadFile(String url, File target, DownloadFileCallback callback) {
        // Rejected before any connection is opened.
        if (TextUtils.isEmpty(url) || target == null) {
            if (callback != null) {
                callback.onError(new ErrorInfo(ERR_DOWNLOAD, "download url or target is empty"));
            }
            return;
        }
        HttpURLConnection connection = null;
        // Kept in the target's own directory, for example /x/a.png becomes /x/a.png.tmp, so the
        // final step is a rename within that directory.
        File tempFile = new File(target.getAbsolutePath() + ".tmp");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s for each read; a timeout throws and ends in the catch.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            // Any other status, such as 204, 206 or 404, is turned into an IOException so that it
            // takes the same error path as network failures.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http code " + code);
            }
            File parent = target.getParentFile();
            // The result of mkdirs is not checked; if it fails, opening the temporary file throws
            // instead.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long size = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFile);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    size += len;
                }
            } finally {
                out.close();
                in.close();
            }
            // The old target is removed first so the rename does not depend on the platform
            // overwriting an existing file.
            if (target.exists()) {
                target.delete();
            }
            // A failed rename throws into the catch. By then the old target has already been
            // deleted.
            if (!tempFile.renameTo(target)) {
                throw new IOException("rename failed: " + target.getAbsolutePath());
            }
            BlackLog.showLogD("downloadFile success -> " + url + " size:" + size);
            if (callback != null) {
                // size is the total bytes read; for example three full chunks plus 100 bytes gives
                // 24676.
                callback.onSuccess(target, size);
            }
        } catch (Exception e) {
            // Also runs when the temporary file was never created; the delete then just returns
            // false.
            tempFile.delete();
            BlackLog.showLogE("downloadFile error -> " + url + " " + e);
            if (callback != null) {
                // The message carries the exception text, for example "download failed: http code
                // 404".
                callback.onError(new ErrorInfo(ERR_DOWNLOAD, "download failed: " + e.getMessage()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
