/*
 * Puts Facebook sign-in, sharing and app event logging behind a lazily created singleton. init
 * sets the application id from GameConfig, starts the SDK and creates the shared CallbackManager.
 * login and every share call register their listeners on that one manager, and onActivityResult
 * feeds activity results into it; this is the path by which replies reach those listeners. Each
 * share method builds a content object from its inputs and passes it to share, which picks the
 * dialog mode and opens the dialog. onCreate activates event logging and onStop flushes logged
 * events.
 */
package com.welnemex.sdk.core.thirdparty.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.GameConfig;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook: sign-in (user type 2), sharing, app events.
 */
public class FacebookApi extends BaseThirdPartyApi {
    private static final String TAG = FacebookApi.class.getSimpleName();
    public static final int USER_TYPE = 2;
    private static FacebookApi instance;
    /**
     * One manager shared by the login and share listeners. It is created lazily, so it exists even
     * if init skipped creating it.
     */
    private CallbackManager callbackManager;

    private FacebookApi() {
    }

    public static FacebookApi getInstance() {
        if (instance == null) {
            synchronized (FacebookApi.class) {
                if (instance == null) {
                    instance = new FacebookApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            // NoClassDefFoundError is caught too, so a build without the Facebook SDK gets false
            // instead of a crash.
            return super.isClassRun(stackTraceElement, FacebookSdk.class, LoginManager.class, ShareDialog.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The id is set before sdkInitialize, so the SDK starts with the game's configured
        // application.
        String appId = GameConfig.getFacebookApplicationId();
        BlackLog.showLogD(TAG, "init appId = " + appId);
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(application);
        // Creates the shared manager at startup, ahead of any login or share.
        getCallbackManager();
    }

    /**
     * Every user of the manager goes through this getter, so a call made before init still gets a
     * manager rather than null.
     */
    private CallbackManager getCallbackManager() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }
        return callbackManager;
    }

    public void onCreate(Activity act) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        AppEventsLogger.activateApp(act.getApplication());
    }

    public void onStop(Activity act) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Sends events still queued for this activity when it stops.
        AppEventsLogger.newLogger(act).flush();
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The handled flag is only logged. A result that Facebook does not claim is ignored here.
        boolean handled = getCallbackManager().onActivityResult(requestCode, resultCode, data);
        BlackLog.showLogD(TAG, "onActivityResult " + requestCode + " handled = " + handled);
    }

    /**
     * Facebook sign-in. onSuccess gets the account JSON (see BaseThirdPartyApi.accountJson) with
     * the Facebook user id and access token.
     */
    public void login(Activity act, final ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        // The listener is registered on each call, right before the login starts, so it holds this
        // call's callback.
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The user name is passed as "" because only the access token's user id and token
                // are read.
                notifySuccess(callback, accountJson(USER_TYPE, "facebook", result.getAccessToken().getUserId(),
                        result.getAccessToken().getToken(), ""));
            }

            @Override
            public void onCancel() {
                notifyCancel(callback);
            }

            @Override
            public void onError(FacebookException error) {
                // The "" + prefix turns a null message into the text "null" rather than passing
                // null on.
                notifyError(callback, -1, "" + error.getMessage());
            }
        });
        // Asks for the public_profile and email read permissions.
        LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile", "email"));
    }

    public void logout() {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // When the SDK is missing this returns silently, with no callback.
        LoginManager.getInstance().logOut();
    }

    public void shareLink(Activity act, int fbShareSceneType, String contentUrl, String hashTag, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        // A null or empty url becomes a null Uri instead of being parsed.
        Uri uri = TextUtils.isEmpty(contentUrl) ? null : Uri.parse(contentUrl);
        share(act, fbShareSceneType, new ShareLinkContent(uri, hashTag), callback);
    }

    public void sharePhoto(Activity act, int fbShareSceneType, String hashTag, List<Bitmap> imageList, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        SharePhotoContent content = new SharePhotoContent(hashTag);
        // A null list gives photo content with only the hashtag and no photos.
        if (imageList != null) {
            for (Bitmap bitmap : imageList) {
                content.addPhoto(bitmap);
            }
        }
        share(act, fbShareSceneType, content, callback);
    }

    public void sharePhoto(Activity act, int fbShareSceneType, List<File> imageFileList, String hashTag, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        SharePhotoContent content = new SharePhotoContent(hashTag);
        if (imageFileList != null) {
            for (File file : imageFileList) {
                // Null or missing files are skipped silently. If none exist, the content is shared
                // with no photos.
                if (file != null && file.exists()) {
                    content.addPhoto(Uri.fromFile(file));
                }
            }
        }
        share(act, fbShareSceneType, content, callback);
    }

    public void shareVideo(Activity act, int fbShareSceneType, String contentTitle, String contentDescription,
                           Bitmap previewPhoto, File videoFile, String hashTag, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        // A null or missing file leaves the video Uri null.
        Uri video = (videoFile != null && videoFile.exists()) ? Uri.fromFile(videoFile) : null;
        share(act, fbShareSceneType, new ShareVideoContent(contentTitle, contentDescription, previewPhoto, video, hashTag), callback);
    }

    public void shareMedia(Activity act, int fbShareSceneType, List<Bitmap> imageList, List<File> videoFileList,
                           String hashTag, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "Facebook SDK unavailable");
            return;
        }
        // Photos are added before videos, each in list order.
        ShareMediaContent content = new ShareMediaContent(hashTag);
        if (imageList != null) {
            for (Bitmap bitmap : imageList) {
                content.addPhoto(bitmap);
            }
        }
        if (videoFileList != null) {
            for (File file : videoFileList) {
                if (file != null && file.exists()) {
                    content.addVideo(Uri.fromFile(file));
                }
            }
        }
        share(act, fbShareSceneType, content, callback);
    }

    /**
     * The scene type picks the dialog mode by its index (0 automatic, 1 native app, 2 web, 3 feed);
     * any other value means automatic. onSuccess gets the post id.
     */
    private void share(Activity act, int fbShareSceneType, ShareContent content, final ISDK.Callback<String> callback) {
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        ShareDialog.Mode[] modes = ShareDialog.Mode.values();
        // For example, 2 picks modes[2], while -1 or any value of at least modes.length falls back
        // to AUTOMATIC.
        ShareDialog.Mode mode = (fbShareSceneType >= 0 && fbShareSceneType < modes.length) ? modes[fbShareSceneType] : ShareDialog.Mode.AUTOMATIC;
        // A new dialog is made for each share, and its listener goes on the shared manager so
        // onActivityResult can deliver the outcome.
        ShareDialog dialog = new ShareDialog(act);
        dialog.registerCallback(getCallbackManager(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                BlackLog.showLogD(TAG, "share success postId = " + result.getPostId());
                notifySuccess(callback, result.getPostId());
            }

            @Override
            public void onCancel() {
                notifyCancel(callback);
            }

            @Override
            public void onError(FacebookException error) {
                // The "" + prefix turns a null message into "null", the same as in login.
                notifyError(callback, -1, "" + error.getMessage());
            }
        });
        BlackLog.showLogD(TAG, "share " + content.getClass().getSimpleName() + " mode = " + mode);
        dialog.show(content, mode);
    }
}
