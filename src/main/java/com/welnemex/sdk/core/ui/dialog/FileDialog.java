/*
 * Hosts one FileLayout that does file work and reports a string result through an ISDK.Callback.
 * Each showFileDialog* method builds a new FileLayout from its own set of arguments, replaces any
 * earlier layout, initialises it against this dialog and returns the dialog for chaining, so one
 * of them is normally called between create and show. Every show refreshes that layout and lets
 * the user cancel with the back key or an outside tap. onHide dismisses the dialog outright rather
 * than hiding it.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;

import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.ui.layout.FileLayout;
import com.welnemex.sdk.frame.ISDK;

import java.io.File;

public class FileDialog extends BaseDialog {

    /**
     * Stays null until a showFileDialog* method runs, and show skips the refresh while it is null.
     */
    private FileLayout fileLayout = null;

    private FileDialog(Activity activity) {
        super(activity);
        that = this;
    }

    public static FileDialog create(Activity activity) {
        return new FileDialog(activity);
    }

    @Override
    public void onHide() {
        super.onHide();
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reloads the layout content each time the dialog appears, including a show that follows
        // an earlier hide.
        if (fileLayout != null) {
            fileLayout.refresh();
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initLayout() {

    }

    public FileDialog showFileDialog(Activity activity, String urls, String key, ISDK.Callback<String> callback) {
        fileLayout = new FileLayout(this, activity, urls, key, callback);
        fileLayout.init(this);
        return this;
    }

    public FileDialog showFileDialogWithPath(Activity activity, String path, File file, String reFileName, String fileUrl, String fileType, String userToken, ISDK.Callback<String> callback) {
        fileLayout = new FileLayout(this, activity, path, file, reFileName, fileUrl, fileType, userToken, callback);
        fileLayout.init(this);
        return this;
    }

    public FileDialog showFileDialogFromFile(Activity activity, File file, String reFileName, String fileUrl, ISDK.Callback<String> callback) {
        fileLayout = new FileLayout(this, activity, file, reFileName, fileUrl, callback);
        fileLayout.init(this);
        return this;
    }

    public FileDialog showFileDialogTwoFiles(Activity activity, File baseFile, File fileAdd, String reFileName, String fileUrl, String userToken, ISDK.Callback<String> callback) {
        fileLayout = new FileLayout(this, activity, baseFile, fileAdd, reFileName, fileUrl, userToken, callback);
        fileLayout.init(this);
        return this;
    }
}
