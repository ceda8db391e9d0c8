package com.welnemex.sdk.core.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the wrappers around the optional vendor SDKs (core.thirdparty.*). A wrapper checks with
 * isClassRun that its vendor classes are packaged before it hands a call on to them.
 */
public class BaseThirdPartyApi {
    private static final String TAG = BaseThirdPartyApi.class.getSimpleName();
    /**
     * The application context, kept by the first wrapper that is started with one. Wrappers whose
     * init takes no argument (UnityAdsApi, AudienceNetworkApi) read it.
     */
    protected static Context appContext;
    /**
     * Set by init(). Wrappers read it to make a second init (initSdk and initChannels may run more
     * than once) do nothing.
     */
    protected boolean hasInit;

    public void init() {
        BlackLog.showLogD(TAG, getClass().getSimpleName() + " init" + (hasInit ? " (again)" : ""));
        hasInit = true;
    }

    /**
     * True when every given class can be loaded, i.e. its SDK is packaged. The caller's frame is
     * only logged. A class literal of an absent SDK throws before this runs, so subclasses catch
     * NoClassDefFoundError around the call.
     */
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        String caller = stackTraceElement == null ? "unknown"
                : stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName()
                + ":" + stackTraceElement.getLineNumber();
        if (classes != null) {
            for (Class clazz : classes) {
                try {
                    Class.forName(clazz.getName(), false, clazz.getClassLoader());
                } catch (ClassNotFoundException | NoClassDefFoundError e) {
                    BlackLog.showLogW(TAG, getClass().getSimpleName() + " missing " + clazz.getName() + " <- " + caller);
                    return false;
                }
            }
        }
        BlackLog.showLogD(TAG, getClass().getSimpleName() + " <- " + caller);
        return true;
    }

    protected static void keepContext(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /**
     * Reads a vendor key (app id, client id ...) from the manifest's application meta-data; ""
     * when absent.
     */
    protected static String getMetaData(Context context, String key) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            BlackLog.showLogW(TAG, "meta-data " + key + ": " + e);
        }
        return "";
    }

    /**
     * The answer of every sign-in wrapper: a JSON object with user_type (SdkUserInfo type code),
     * login_type, open_id (the account id at the vendor), token (its access/id token or code)
     * and name, which LoginControl then logs in with at the server.
     */
    protected static String accountJson(int userType, String loginType, String openId, String token, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_type", userType);
            json.put("login_type", loginType);
            json.put("open_id", openId == null ? "" : openId);
            json.put("token", token == null ? "" : token);
            json.put("name", name == null ? "" : name);
        } catch (JSONException e) {
            BlackLog.showLogE(TAG, e.toString());
        }
        return json.toString();
    }

    /**
     * Vendor callbacks may arrive on any thread; the SDK's callers touch views, so results are
     * handed on on the main thread.
     */
    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** The three below hand a result to a callback that may be null, on the main thread. */
    protected static <T> void notifySuccess(final ISDK.Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    protected static void notifyError(final ISDK.Callback<?> callback, final int state, final String msg) {
        BlackLog.showLogE(TAG, "error " + state + ": " + msg);
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(new ErrorInfo(state, msg));
            }
        });
    }

    protected static void notifyCancel(final ISDK.Callback<?> callback) {
        if (callback == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onCancel();
            }
        });
    }
}
