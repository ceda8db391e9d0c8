/*
 * Shows the exit dialog after trying to refresh its resources. A post asks the server for an image
 * url and a link, and the link is stored in AppLaunchConfig. The image is downloaded into the
 * cache file on a background thread. Every outcome of the request ends in a call to show: a failed
 * response, no image url, a finished download of either result, an error, or a cancel. The dialog
 * therefore appears even when nothing new was fetched.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.entity.ExitGameEntity;
import com.welnemex.sdk.core.ui.dialog.ExitGameDialog;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * The exit dialog. Its picture (cacheDir/exitgamedialog_image.jpg) and link
 * (AppLaunchConfig.exitImageLink) are fetched first; without them the dialog shows its plain text.
 */
public class ExitGameControl {
    private static final String TAG = "ExitGameControl";
    public static final String EXIT_IMAGE_FILE = "exitgamedialog_image.jpg";
    /**
     * Bound to the main looper so that show runs on the main thread after the download thread is
     * done.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void exitGameDialogPopUp(final Activity act, final ISDK.ExitGameCallback callback) {
        if (act == null || act.isFinishing()) {
            return;
        }
        RequestControl.getInstance().doPost(new ExitGameEntity.ExitResourcesRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                final ExitGameEntity.ExitResourcesResponse response = new ExitGameEntity.ExitResourcesResponse(data);
                // A failed response leaves the stored link and the cached image file as they were.
                if (!response.isSuccess()) {
                    show(act, callback);
                    return;
                }
                // Stored before the image check, so the link is updated even when the response has
                // no image.
                AppLaunchConfig.exitImageLink = response.getLink();
                final File image = new File(act.getCacheDir(), EXIT_IMAGE_FILE);
                if (TextUtils.isEmpty(response.getImageUrl())) {
                    // With no image url the cached file is deleted, so no picture from an earlier
                    // response stays behind for the dialog.
                    image.delete();
                    show(act, callback);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on this worker thread; neither callback shows the dialog, so a
                        // failed download still reaches the post below.
                        NetworkUtil.downloadFile(response.getImageUrl(), image, new DownloadFileCallback() {
                            @Override
                            public void onSuccess(File file, long size) {
                                BlackLog.showLogD(TAG, "exit image " + size + " bytes");
                            }

                            @Override
                            public void onError(ErrorInfo info) {
                                BlackLog.showLogE(TAG, "exit image -> " + info);
                            }
                        });
                        // Posted after downloadFile returns, whatever its result, so the dialog is
                        // shown once per successful request.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                show(act, callback);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "exitGameDialogPopUp -> " + info);
                show(act, callback);
            }

            @Override
            public void onCancel() {
                show(act, callback);
            }
        });
    }

    private static void show(Activity act, ISDK.ExitGameCallback callback) {
        // The activity may have begun finishing while the request or download ran; the dialog is
        // then not shown.
        if (act.isFinishing()) {
            return;
        }
        ExitGameDialog.create(act).setCallback(callback).show();
    }
}
