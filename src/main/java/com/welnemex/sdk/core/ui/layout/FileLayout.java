/*
 * Builds a one-shot share panel. One of four constructors fixes the share type and fills the
 * matching fields, initView binds the views and calls refresh, and each target button dismisses
 * the dialog before handing the content to Facebook, Twitter or the system share sheet along with
 * the game's callback. String inputs are turned into empty strings so shareText and the share
 * calls never see null, while the files may stay null. The callback gets onCancel from the close
 * text and from a dialog cancel; every other outcome comes from the chosen share API, since this
 * layout never calls onSuccess or onError itself.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.thirdparty.facebook.FacebookApi;
import com.welnemex.sdk.core.thirdparty.twitter.TwitterApi;
import com.welnemex.sdk.core.ui.dialog.FileDialog;
import com.welnemex.sdk.core.util.NativeShareUtils;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share panel for a text, a link, a photo or a video. The constructor parameters are named after
 * FileDialog's, but carry what the game passed to Core.share*DialogPopUp, in that order:
 * text (text, hashTag); link (contentUrl, imgFile, title, description, hashTag, extInfo);
 * photo (imgFile, text, hashTag); video (videoFile, coverFile, title, description, hashTag).
 * Each target button shares at once and hands the result to the callback.
 */
public class FileLayout extends BaseLayout {
    /**
     * The share type is set by whichever constructor ran. It decides which buttons refresh shows
     * and which branch onClick and shareToFacebook take.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_LINK = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_VIDEO = 3;

    private final FileDialog dialog;
    private final ISDK.Callback<String> callback;
    private final int shareType;

    /**
     * Unused strings stay "" rather than null, and shareText relies on this to skip them.
     */
    private String text = "";
    private String hashTag = "";
    private String contentUrl = "";
    private String title = "";
    private String description = "";
    /**
     * imageFile holds the photo, the link image or the video cover depending on the type.
     * videoFile is set only for a video share.
     */
    private File imageFile;
    private File videoFile;

    private TextView closeText;
    private ImageView previewImage;
    private TextView contentText;
    private Button facebookButton;
    private Button twitterButton;
    private Button moreButton;

    /** Text share: urls = text, key = hashTag. */
    public FileLayout(FileDialog dialog, Activity curAct, String urls, String key, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.callback = callback;
        this.shareType = TYPE_TEXT;
        this.text = nonNull(urls);
        this.hashTag = nonNull(key);
    }

    /** Link share: path = contentUrl, file = imgFile, reFileName = title, fileUrl = description, fileType = hashTag, userToken = extInfo. */
    public FileLayout(FileDialog dialog, Activity curAct, String path, File file, String reFileName, String fileUrl, String fileType, String userToken, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.callback = callback;
        this.shareType = TYPE_LINK;
        this.contentUrl = nonNull(path);
        this.imageFile = file;
        this.title = nonNull(reFileName);
        this.description = nonNull(fileUrl);
        this.hashTag = nonNull(fileType);
        // extInfo is only logged: it is not stored and never reaches a share call.
        BlackLog.showLogD("FileLayout link extInfo -> " + userToken);
    }

    /** Photo share: file = imgFile, reFileName = text, fileUrl = hashTag. */
    public FileLayout(FileDialog dialog, Activity curAct, File file, String reFileName, String fileUrl, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.callback = callback;
        this.shareType = TYPE_PHOTO;
        this.imageFile = file;
        this.text = nonNull(reFileName);
        this.hashTag = nonNull(fileUrl);
    }

    /** Video share: baseFile = videoFile, fileAdd = coverFile, reFileName = title, fileUrl = description, userToken = hashTag. */
    public FileLayout(FileDialog dialog, Activity curAct, File baseFile, File fileAdd, String reFileName, String fileUrl, String userToken, ISDK.Callback<String> callback) {
        super(curAct);
        this.dialog = dialog;
        this.callback = callback;
        this.shareType = TYPE_VIDEO;
        this.videoFile = baseFile;
        this.imageFile = fileAdd;
        this.title = nonNull(reFileName);
        this.description = nonNull(fileUrl);
        this.hashTag = nonNull(userToken);
    }

    /**
     * Null becomes "", so the TextUtils.isEmpty checks treat a missing value and an empty one
     * alike.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_file);
        closeText = dialog.findViewById(R.id.layout_file_close_tv);
        previewImage = dialog.findViewById(R.id.layout_file_preview_iv);
        contentText = dialog.findViewById(R.id.layout_file_content_tv);
        facebookButton = dialog.findViewById(R.id.layout_file_facebook_btn);
        twitterButton = dialog.findViewById(R.id.layout_file_twitter_btn);
        moreButton = dialog.findViewById(R.id.layout_file_more_btn);

        closeText.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        facebookButton.setOnTouchListener(this);
        twitterButton.setOnClickListener(this);
        twitterButton.setOnTouchListener(this);
        moreButton.setOnClickListener(this);
        moreButton.setOnTouchListener(this);
        // Back and outside taps cancel the dialog (FileDialog.show): the game hears onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // refresh needs the views bound above, so it has to run last.
        refresh();
    }

    /**
     * Re-evaluates the preview and the share targets, on every show of the dialog: Facebook takes
     * links, photos and videos; Twitter takes texts, links and photos; the system share takes all.
     */
    public void refresh() {
        // Returns early until initView has bound the views, so refresh can be called before the
        // first show without failing.
        if (contentText == null) {
            return;
        }
        contentText.setText(shareText());
        // The image is decoded again on every refresh. A missing or undecodable file gives null,
        // which hides the preview.
        Bitmap preview = loadImage();
        previewImage.setImageBitmap(preview);
        previewImage.setVisibility(preview != null ? View.VISIBLE : View.GONE);
        // For a text share only the Twitter and more buttons show. For a video share only the
        // Facebook and more buttons show.
        facebookButton.setVisibility(shareType != TYPE_TEXT ? View.VISIBLE : View.GONE);
        twitterButton.setVisibility(shareType != TYPE_VIDEO ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(View.VISIBLE);
    }

    private Bitmap loadImage() {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        // decodeFile returns null when the file cannot be decoded, and callers treat that the same
        // as no image.
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    }

    /** The text shown and shared with the targets that take a text. */
    private String shareText() {
        StringBuilder sb = new StringBuilder();
        // Parts go in the fixed order text, title, description, url, hashtag. Empty parts are
        // skipped and the rest are joined by single spaces, e.g. title "Hi", url "u" and hashTag
        // "#x" give "Hi u #x".
        for (String part : new String[]{text, title, description, contentUrl, hashTag}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    public void onClick(View v) {
        if (v == closeText) {
            // The dialog is dismissed before every action, so each share screen opens over the
            // game activity without this panel behind it.
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v == facebookButton) {
            dialog.dismiss();
            shareToFacebook();
        } else if (v == twitterButton) {
            dialog.dismiss();
            // The hashtag string is trimmed and split on runs of whitespace, e.g. " #a  #b" gives
            // ["#a", "#b"]. An empty hashtag passes null.
            String[] hashTags = TextUtils.isEmpty(hashTag) ? null : hashTag.trim().split("\\s+");
            // A link tweet reuses shareText with the hashtag text cut out, because the tags are
            // passed separately. Other shown types tweet only the text field. An empty hashTag
            // makes the replace a no-op.
            String tweet = shareType == TYPE_LINK ? shareText().replace(hashTag, "").trim() : text;
            // loadImage runs again here, so an image is attached only if it still decodes at the
            // moment of the click.
            TwitterApi.getInstance().composeTweets(mGameAct, tweet, loadImage(), hashTags, false, callback);
        } else if (v == moreButton) {
            dialog.dismiss();
            // Photo and video send their file with a wildcard MIME type. Text and link go out as
            // text, with the title as the first argument.
            if (shareType == TYPE_PHOTO) {
                NativeShareUtils.shareFile(mGameAct, imageFile, "image/*", shareText(), callback);
            } else if (shareType == TYPE_VIDEO) {
                NativeShareUtils.shareFile(mGameAct, videoFile, "video/*", shareText(), callback);
            } else {
                NativeShareUtils.shareText(mGameAct, title, shareText(), callback);
            }
        }
    }

    private void shareToFacebook() {
        // Every Facebook share here uses the AUTOMATIC scene.
        int scene = ISDK.FBShareSceneType.AUTOMATIC;
        // A text share has no branch here, and refresh hides the Facebook button for that type.
        if (shareType == TYPE_LINK) {
            FacebookApi.getInstance().shareLink(mGameAct, scene, contentUrl, hashTag, callback);
        } else if (shareType == TYPE_PHOTO) {
            // A null photo file gives an empty list rather than a list that holds null.
            List<File> files = new ArrayList<>();
            if (imageFile != null) {
                files.add(imageFile);
            }
            FacebookApi.getInstance().sharePhoto(mGameAct, scene, files, hashTag, callback);
        } else if (shareType == TYPE_VIDEO) {
            // The cover is decoded from imageFile at click time and may be null.
            FacebookApi.getInstance().shareVideo(mGameAct, scene, title, description, loadImage(), videoFile, hashTag, callback);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    /**
     * No request runs through the presenter callbacks in this layout, so both are left empty.
     */
    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {

    }
}
