/*
 * Bridges the game and the WeChat open SDK for sign-in and six kinds of share, whose answers
 * arrive later through the entry activity. Each outgoing request gets a transaction string; send
 * stores its callback under that string in the pending map, and onResp removes it and answers
 * success, cancel or error. The entry activity must pass its intents through onCreate and
 * onNewIntent so that the SDK can deliver onReq and onResp to the given handler. One IWXAPI is
 * created lazily and registered with the app id. When the SDK cannot link, the API stays null and
 * each request is answered with an error.
 */
package com.welnemex.sdk.core.thirdparty.wechat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.black.tools.log.BlackLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.frame.ISDK;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * WeChat open SDK: sharing, sign-in and the entry-activity callbacks. The wxShareSceneType is the
 * WeChat scene (0 chat, 1 moments, 2 favourites). Each request waits for its answer in onResp,
 * matched by its transaction. App id: manifest meta-data "wechat_app_id".
 */
public class WechatApi extends BaseThirdPartyApi {
    private static final String TAG = WechatApi.class.getSimpleName();
    public static final int USER_TYPE = 6;
    private static final int THUMB_SIZE = 150;
    private static WechatApi instance;
    /**
     * Built by getApi and shared by all requests. It is null until then, and again after a failed
     * link, so the next getApi tries again.
     */
    private IWXAPI api;
    /**
     * Set once every SDK class in isClassRun has been loaded and initialised; while it is false,
     * each check tries again.
     */
    private boolean linked;
    /**
     * Callbacks waiting for WeChat's answer, keyed by request transaction. The map is always read
     * and written under its own lock.
     */
    private final Map<String, ISDK.Callback<String>> pending = new HashMap<>();

    private WechatApi() {
    }

    public static WechatApi getInstance() {
        if (instance == null) {
            synchronized (WechatApi.class) {
                if (instance == null) {
                    instance = new WechatApi();
                }
            }
        }
        return instance;
    }

    /**
     * Besides being packaged, the SDK classes must link: they are initialised once here, so a
     * runtime that rejects them (a desktop JVM verifying their bytecode) counts as no SDK.
     */
    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        // The array both drives the one-time loading and is what the base check is asked about.
        // Class.forName with initialize set to true runs the static initialisers, so verification
        // or initialiser failures surface here as LinkageError rather than later inside a request.
        try {
            Class[] used = {IWXAPI.class, WXAPIFactory.class, SendMessageToWX.Req.class, SendAuth.Req.class, SendAuth.Resp.class,
                    WXMediaMessage.class, WXTextObject.class, WXImageObject.class, WXMusicObject.class, WXVideoObject.class,
                    WXWebpageObject.class, WXMiniProgramObject.class};
            if (!linked) {
                for (Class clazz : used) {
                    Class.forName(clazz.getName(), true, clazz.getClassLoader());
                }
                linked = true;
            }
            return super.isClassRun(stackTraceElement, used);
        } catch (LinkageError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        // As in the other wrappers, the context is kept before the hasInit check. Building the API
        // here registers the app id early; otherwise the API is first built from an activity when
        // a request or intent arrives.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        getApi(application);
    }

    /**
     * Null when the SDK cannot be linked on this runtime (its classes fail bytecode verification
     * on a desktop JVM unless verification is off); the callers then answer an error.
     */
    private IWXAPI getApi(Context context) {
        if (api == null) {
            // The manifest app id is used both to create the API and to register the app. The true
            // argument asks the SDK to check the app's signature.
            String appId = getMetaData(context, "wechat_app_id");
            try {
                // The application context is used because the API lives in a field of the
                // singleton, even when it is first built from an activity.
                api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
                boolean registered = api.registerApp(appId);
                BlackLog.showLogD(TAG, "registerApp " + appId + " -> " + registered);
            } catch (LinkageError e) {
                BlackLog.showLogE(TAG, "WeChat SDK unusable: " + e);
                api = null;
            }
        }
        return api;
    }

    public void onCreate(Activity act, IWXAPIEventHandler handler) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        IWXAPI wxapi = getApi(act);
        // A null API counts as not handled. Otherwise handleIntent parses the intent and calls the
        // handler's onReq or onResp.
        boolean handled = wxapi != null && wxapi.handleIntent(act.getIntent(), handler);
        BlackLog.showLogD(TAG, "onCreate handleIntent -> " + handled);
    }

    public void onNewIntent(Activity act, Intent intent, IWXAPIEventHandler handler) {
        if (act == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // setIntent comes first, so the activity's getIntent returns the new intent after this
        // call as well.
        act.setIntent(intent);
        IWXAPI wxapi = getApi(act);
        boolean handled = wxapi != null && wxapi.handleIntent(intent, handler);
        BlackLog.showLogD(TAG, "onNewIntent handleIntent -> " + handled);
    }

    /** A request from WeChat (e.g. opening the game from a shared message); it is only logged. */
    public void onReq(Activity act, BaseReq req) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "onReq type = " + (req != null ? req.getType() : "null"));
    }

    /**
     * The answer to a share or sign-in: onSuccess (the sign-in answers the account JSON with the
     * auth code as token), onCancel when the user backed out, onError otherwise.
     */
    public void onResp(Activity act, BaseResp resp) {
        // A null answer, or a missing SDK, is ignored and leaves any matching callback in the map.
        if (resp == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        BlackLog.showLogD(TAG, "onResp transaction = " + resp.transaction + " errCode = " + resp.errCode);
        ISDK.Callback<String> callback;
        synchronized (pending) {
            // Removing the entry means a second answer with the same transaction finds no
            // callback.
            callback = pending.remove(resp.transaction);
        }
        // ERR_OK on a sign-in answers the account JSON with openId as the user id, the auth code
        // as token and an empty name. ERR_OK on a share answers its own transaction string, e.g.
        // "img" followed by the send time. ERR_USER_CANCEL answers a cancel, and any other code is
        // passed on with WeChat's errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            if (resp instanceof SendAuth.Resp) {
                notifySuccess(callback, accountJson(USER_TYPE, "wechat", resp.openId, ((SendAuth.Resp) resp).code, ""));
            } else {
                notifySuccess(callback, resp.transaction);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            notifyCancel(callback);
        } else {
            notifyError(callback, resp.errCode, "" + resp.errStr);
        }
    }

    /** WeChat sign-in; answered through onResp. */
    public void login(Activity act, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope. The state doubles as the transaction, e.g. "login_"
        // followed by the millisecond clock, so onResp can find this callback.
        req.scope = "snsapi_userinfo";
        req.state = "login_" + System.currentTimeMillis();
        req.transaction = req.state;
        send(act, req, callback);
    }

    public void shareText(Activity act, int wxShareSceneType, String textContent, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        // The same text is also set as the message description.
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(textContent));
        message.description = textContent;
        share(act, wxShareSceneType, "text", message, callback);
    }

    public void shareImage(Activity act, int wxShareSceneType, Bitmap bitmap, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        // An image share needs a bitmap because both the shared object and its thumbnail are made
        // from it. The other kinds accept a null bitmap and then send no thumbnail.
        if (bitmap == null) {
            notifyError(callback, -1, "image is null");
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = thumb(bitmap);
        share(act, wxShareSceneType, "img", message, callback);
    }

    public void shareMusic(Activity act, int wxShareSceneType, String musicUrl, String musicDataUrl, String musicTitle,
                           String musicDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = musicUrl;
        music.musicDataUrl = musicDataUrl;
        WXMediaMessage message = new WXMediaMessage(music);
        message.title = musicTitle;
        message.description = musicDescription;
        message.thumbData = thumb(bitmap);
        share(act, wxShareSceneType, "music", message, callback);
    }

    public void shareVideo(Activity act, int wxShareSceneType, String videoUrl, String videoTitle, String videoDescription,
                           Bitmap bitmap, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;
        WXMediaMessage message = new WXMediaMessage(video);
        message.title = videoTitle;
        message.description = videoDescription;
        message.thumbData = thumb(bitmap);
        share(act, wxShareSceneType, "video", message, callback);
    }

    public void shareWebpage(Activity act, int wxShareSceneType, String webpageUrl, String webpageExtInfo, String webpageTitle,
                             String webpageDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(webpageUrl);
        webpage.extInfo = webpageExtInfo;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = webpageTitle;
        message.description = webpageDescription;
        message.thumbData = thumb(bitmap);
        share(act, wxShareSceneType, "webpage", message, callback);
    }

    public void shareMiniProgram(Activity act, int wxShareSceneType, String miniWebpageUrl, String miniUserName, String miniPath,
                                 String miniTitle, String miniDescription, Bitmap bitmap, ISDK.Callback<String> callback) {
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            notifyError(callback, -1, "WeChat SDK unavailable");
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = miniWebpageUrl;
        miniProgram.userName = miniUserName;
        miniProgram.path = miniPath;
        // Shared as a released mini program. webpageUrl is the page that the SDK offers to clients
        // that cannot open mini programs.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = miniTitle;
        message.description = miniDescription;
        message.thumbData = thumb(bitmap);
        share(act, wxShareSceneType, "miniProgram", message, callback);
    }

    private void share(Activity act, int wxShareSceneType, String kind, WXMediaMessage message, ISDK.Callback<String> callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the kind label followed by the current milliseconds, e.g. "music"
        // then the clock value. onResp uses it to find the callback, and a successful share
        // returns it.
        req.transaction = kind + System.currentTimeMillis();
        req.message = message;
        req.scene = wxShareSceneType;
        send(act, req, callback);
    }

    /**
     * Used by login and by every share. A null activity, an unlinked SDK or a missing WeChat app
     * is answered at once, before anything is put into pending.
     */
    private void send(Activity act, BaseReq req, ISDK.Callback<String> callback) {
        if (act == null) {
            notifyError(callback, -1, "activity is null");
            return;
        }
        IWXAPI wxapi = getApi(act);
        if (wxapi == null || !wxapi.isWXAppInstalled()) {
            notifyError(callback, BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed");
            return;
        }
        // The callback is stored before sendReq so it is already there when WeChat answers. If
        // sendReq reports failure, the entry is taken out again and the callback is answered with
        // ERR_SENT_FAILED, leaving no stale entry.
        synchronized (pending) {
            pending.put(req.transaction, callback);
        }
        if (!wxapi.sendReq(req)) {
            synchronized (pending) {
                pending.remove(req.transaction);
            }
            notifyError(callback, BaseResp.ErrCode.ERR_SENT_FAILED, "sendReq failed");
        }
    }

    private static byte[] thumb(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The bitmap is scaled to exactly 150 by 150 with filtering, whatever its aspect ratio,
        // and then encoded as JPEG at quality 85. A null bitmap gives a null thumbnail.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
