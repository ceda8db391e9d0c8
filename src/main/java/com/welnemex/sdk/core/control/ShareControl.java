package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.ui.dialog.FileDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;

/**
 * Share links control.
 */
public class ShareControl {

    /**
     * Replaces "native" in the download link with the given share type.
     */
    @Deprecated
    public static String getGameInviteShareLinkWithShareType(String content, String shareType) {
        // The result only changes when content contains the unmodified native download URL. With
        // an empty shareType, shareDownloadUrl equals that URL and content comes back as it was.
        String shareDownloadUrl = ApiUrls.getNativeDownloadUrl();

        if (!TextUtils.isEmpty(shareType)) {
            shareDownloadUrl = shareDownloadUrl.replace("native", shareType);
        }

        String url = content.replace(ApiUrls.getNativeDownloadUrl(), shareDownloadUrl);
        BlackLog.showLogI("getGameInviteShareLinkWithShareType -> " + url);
        return url;
    }

    /**
     * Removes the first "&share_type=" parameter and appends a new one when shareType is
     * non-empty. Example: "a?x=1&share_type=qq&y=2" with "fb" becomes "a?x=1&y=2" plus the
     * "&share_type=fb" parameter.
     */
    public static String makeGameInviteShareLinkOfSpliceShareType(String link, String shareType) {

        String shareTypeKey = "&share_type=";
        BlackLog.showLogI("makeGameInviteShareLinkOfSpliceShareType 1 -> " + link);

        // Only the first occurrence is removed.
        int keyStart = link.indexOf(shareTypeKey);
        // When the key is absent, keyStart is -1 and the search starts at 0. The result is then
        // ignored, because the removal below requires keyStart > 0.
        int nextParamStart = link.indexOf("&", keyStart + 1);
        BlackLog.showLogD("makeGameInviteShareLinkOfSpliceShareType keyStart:" + keyStart + " nextParamStart:" + nextParamStart);

        if (keyStart > 0) {
            String head = link.substring(0, keyStart);
            // With no later "&", the parameter runs to the end of the link, so everything from it
            // onward is dropped.
            if (nextParamStart > keyStart) {
                link = head + link.substring(nextParamStart);
            } else {
                link = head;
            }
        }
        // With an empty shareType, the link is returned with the old parameter removed and nothing
        // added.
        if (!TextUtils.isEmpty(shareType)) {
            link = CheckUtil.checkLinkAndSpliceParameter(link, shareTypeKey + shareType);
        }
        BlackLog.showLogI("makeGameInviteShareLinkOfSpliceShareType 2 -> " + link);
        return link;
    }

    /**
     * Shows the share dialog for a link.
     *
     * @param imgUrl
     *  The picture address. online address
     * @param filePath
     *  A local file
     * @param text
     *  String the content of the text
     * @param title
     *  title
     */
    public static void shareLinkDialogPopUp(Activity context, String imgUrl, File filePath, String text, String title, String shareKeys, String fileKey, final ISDK.Callback<String> callback) {
        // A new dialog is built and shown on every call. The result goes to callback.
        FileDialog dialog = FileDialog.create(context).showFileDialogWithPath(context, imgUrl, filePath, text, title, shareKeys, fileKey, callback);
        dialog.show();
    }


    /**
     * Shows the share dialog for a photo.
     *
     * @param file
     *   To local files that need to share
     */
    public static void sharePhotoDialogPopUp(Activity context, File file, String mContent, String mTitle, final ISDK.Callback<String> callback) {
        FileDialog dialog = FileDialog.create(context).showFileDialogFromFile(context, file, mContent, mTitle, callback);
        dialog.show();
    }

    public static void shareTextDialogPopUp(Activity context, String shareKeys, String shareText, final ISDK.Callback<String> callback) {
        FileDialog dialog = FileDialog.create(context).showFileDialog(context, shareKeys, shareText, callback);
        dialog.show();
    }

    public static void shareVedioDialogPopUp(Activity context, File localFile, File coverFile, String shareText, String appName, String shareKeys, final ISDK.Callback<String> callback) {
        FileDialog dialog = FileDialog.create(context).showFileDialogTwoFiles(context, localFile, coverFile, shareText, appName, shareKeys, callback);
        dialog.show();
    }
}
