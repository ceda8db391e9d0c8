/*
 * Sends role lifecycle events to ThinkingData analytics. init creates the shared analytics
 * instance from manifest keys. Each event method returns at once until that instance exists or
 * when the library is absent, and otherwise calls track, which attaches the user and role fields
 * read at that moment. roleLogin binds events to the SDK user id, and roleLogout sends its event,
 * flushes, then unbinds, so role events belong between those two calls.
 */
package com.welnemex.sdk.core.thirdparty.thinking;

import android.app.Application;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.base.BaseThirdPartyApi;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

/**
 * ThinkingData analytics: the role events. Each event reads the current role (GameRoleInfo) and
 * user (SdkUserInfo) itself, so Core clears the role only after roleLogout. Keys: manifest
 * meta-data "thinking_app_id", "thinking_server_url".
 */
public class ThinkingApi extends BaseThirdPartyApi {
    private static final String TAG = ThinkingApi.class.getSimpleName();
    private static ThinkingApi instance;
    /**
     * Null until init passes the library check. Every event method tests it before the library
     * check, so nothing is sent before init.
     */
    private ThinkingAnalyticsSDK analytics;

    private ThinkingApi() {
    }

    public static ThinkingApi getInstance() {
        if (instance == null) {
            synchronized (ThinkingApi.class) {
                if (instance == null) {
                    instance = new ThinkingApi();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClassRun(StackTraceElement stackTraceElement, Class... classes) {
        try {
            return super.isClassRun(stackTraceElement, ThinkingAnalyticsSDK.class);
        } catch (NoClassDefFoundError | Exception e) {
            BlackLog.showLogW(TAG, e.toString());
            return false;
        }
    }

    public void init(Application application) {
        // The context is kept on each call; once hasInit is true, the analytics instance is not
        // created again.
        keepContext(application);
        if (hasInit) {
            return;
        }
        super.init();
        if (!isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        analytics = ThinkingAnalyticsSDK.sharedInstance(application, getMetaData(application, "thinking_app_id"),
                getMetaData(application, "thinking_server_url"));
    }

    public void roleLogin() {
        if (analytics == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // The account is set before the event, so role_login is already tied to the user id.
        analytics.login(SdkUserInfo.getInstance().getUserId());
        track("role_login");
    }

    public void createRole() {
        if (analytics == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        track("create_role");
    }

    public void roleUp() {
        if (analytics == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        track("role_level_up");
    }

    public void roleLogout() {
        if (analytics == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        // Order matters: the logout event is tracked and flushed while the account is still set,
        // and only then is the account cleared.
        track("role_logout");
        analytics.flush();
        analytics.logout();
    }

    public void completedGuide() {
        if (analytics == null || !isClassRun(Thread.currentThread().getStackTrace()[2])) {
            return;
        }
        track("complete_guide");
    }

    /**
     * Reads GameRoleInfo and SdkUserInfo at call time, so each event carries whatever those hold
     * now. If a put throws, the event is still sent with the fields added before it.
     */
    private void track(String eventName) {
        GameRoleInfo role = GameRoleInfo.getInstance();
        JSONObject properties = new JSONObject();
        try {
            properties.put("user_id", SdkUserInfo.getInstance().getUserId());
            properties.put("server_id", role.getServerId());
            properties.put("server_name", role.getServerName());
            properties.put("role_id", role.getRoleId());
            properties.put("role_name", role.getRoleName());
            properties.put("role_level", role.getRoleLevel());
        } catch (JSONException e) {
            BlackLog.showLogE(TAG, e.toString());
        }
        BlackLog.showLogD(TAG, "track " + eventName + " " + properties);
        analytics.track(eventName, properties);
    }
}
