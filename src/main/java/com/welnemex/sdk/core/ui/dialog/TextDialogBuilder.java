/*
 * Builds and shows a one-button text popup on demand. The content is stored by either setter and
 * read only by show, which creates a fresh Dialog on each call. Changing the content afterwards
 * therefore does not touch a dialog already shown.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welnemex.sdk.R;

/**
 * Builds a plain text popup with one OK button that closes it. setContent and setMessage are two
 * names for the same text.
 */
public class TextDialogBuilder {

    private final Activity activity;
    private String content = "";

    private TextDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static TextDialogBuilder create(Activity activity) {
        return new TextDialogBuilder(activity);
    }

    public TextDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public TextDialogBuilder setMessage(String message) {
        return setContent(message);
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.vsdk_layout_text_dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView contentText = dialog.findViewById(R.id.layout_text_dialog_content_tv);
        Button okButton = dialog.findViewById(R.id.layout_text_dialog_ok_btn);
        contentText.setText(content);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing on a finishing activity is skipped; the dialog is returned either way and stays
        // unshown in that case.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
