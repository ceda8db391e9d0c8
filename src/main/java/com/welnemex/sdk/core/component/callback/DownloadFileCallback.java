package com.welnemex.sdk.core.component.callback;

import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

/**
 * Result of a file download. Called on the thread that ran the download.
 */
public interface DownloadFileCallback {
    void onSuccess(File file, long size);

    void onError(ErrorInfo info);
}
