/*
 * Builds ReportEntity requests from game and role data and posts them all through send, which
 * turns a non-success server answer into onError with the server's state and message. Most public
 * methods are one-line wrappers; the role task and diamond reports add extra fields with chained
 * put calls before sending. The role online helper is the stateful part: a static Runnable posted
 * on a main-looper Handler, plus stored values for today's date, today's total minutes and the day
 * the 90-minute event last fired. A second start replaces the running task.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.data.entity.ReportEntity;
import com.welnemex.sdk.core.thirdparty.adjust.AdjustApi;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server logs and reports. Role reports take the role from GameRoleInfo, which Core sets just
 * before each call.
 */
public class LogReportControl {
    private static final String TAG = "LogReportControl";
    /** Heartbeat period of the online helper. */
    static final long ONLINE_PERIOD_MS = 5 * 60 * 1000L;
    /**
     * Threshold on today's stored total; from a fresh day it is first reached after 18 five-minute
     * ticks (18 × 5 = 90), and minutes from earlier sessions the same day count toward it.
     */
    private static final int ONLINE_EVENT_MINUTES = 90;
    /**
     * The day key and the minutes key together hold today's date and its running total; the
     * event-day key holds the date the event was last sent, so the event fires at most once per
     * date.
     */
    private static final String KEY_ONLINE_DAY = "RoleOnlineDay";
    private static final String KEY_ONLINE_MINUTES = "RoleOnlineMinutes";
    private static final String KEY_ONLINE_EVENT_DAY = "RoleOnlineEventDay";

    /**
     * Posting on the main looper runs every tick on the main thread; onlineTask is the one pending
     * task, null when the helper is stopped, and stopTimer uses it to remove the callback.
     */
    private static final Handler onlineHandler = new Handler(Looper.getMainLooper());
    private static Runnable onlineTask;

    public static void reportGameRole(Context context, String event, ISDK.Callback<String> callback) {
        send(new ReportEntity.GameRoleRequest(context, event), callback);
    }

    /**
     * Sends a heartbeat every five minutes while a role is in game, and the
     * OnlineOver90MinutesInDay event once a day when today's online time passes 90 minutes.
     * Starting again restarts the period.
     */
    public static void startRoleOnlineHelper(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept because the task outlives the calling activity and keeps
        // rescheduling itself.
        final Context appContext = context.getApplicationContext();
        // Cancels any earlier task first, so repeated starts never leave two heartbeat loops
        // running.
        stopTimer();
        onlineTask = new Runnable() {
            @Override
            public void run() {
                // ONLINE_PERIOD_MS / 60000 is 300000 / 60000 = 5, so each tick adds five minutes
                // to today's stored total before reporting it.
                int minutes = addOnlineMinutes(appContext, (int) (ONLINE_PERIOD_MS / 60000));
                send(new ReportEntity.RoleOnlineRequest(appContext, "online", minutes), null);
                String today = today();
                // Totals of 85 and then 90 send the event at 90; later ticks on the same day find
                // today stored under the event-day key and skip it.
                if (minutes >= ONLINE_EVENT_MINUTES
                        && !today.equals(SharedPreferencesControl.getString(appContext, KEY_ONLINE_EVENT_DAY, ""))) {
                    SharedPreferencesControl.putString(appContext, KEY_ONLINE_EVENT_DAY, today);
                    AdjustApi.getInstance().sendEvent(AppLaunchConfig.EventTokens.OnlineOver90MinutesInDay);
                }
                // Posting itself again makes the task periodic; stopTimer breaks the loop because
                // it removes this same Runnable instance.
                onlineHandler.postDelayed(this, ONLINE_PERIOD_MS);
            }
        };
        // Adding 0 reads today's total without changing it, or resets it to 0 on a new day, so the
        // start report carries minutes already spent today; the first tick comes one period later,
        // not at once.
        send(new ReportEntity.RoleOnlineRequest(appContext, "start", addOnlineMinutes(appContext, 0)), null);
        onlineHandler.postDelayed(onlineTask, ONLINE_PERIOD_MS);
    }

    public static void stopRoleOnlineHelper(Context context) {
        // Only a helper that was running sends a stop report, so stopping twice, or stopping
        // without a start, sends nothing.
        boolean running = onlineTask != null;
        stopTimer();
        if (running) {
            send(new ReportEntity.RoleOnlineRequest(context, "stop", addOnlineMinutes(context, 0)), null);
        }
    }

    private static void stopTimer() {
        if (onlineTask != null) {
            onlineHandler.removeCallbacks(onlineTask);
            onlineTask = null;
        }
    }

    /** Adds to today's online minutes (a new day starts from 0) and returns the total. */
    private static int addOnlineMinutes(Context context, int add) {
        // Dates are compared as strings, so a session that crosses midnight restarts from 0 on its
        // next tick: 40 minutes on one day becomes 0 + 5 = 5 at the first tick of the next.
        String today = today();
        int minutes = 0;
        if (today.equals(SharedPreferencesControl.getString(context, KEY_ONLINE_DAY, ""))) {
            minutes = SharedPreferencesControl.getInt(context, KEY_ONLINE_MINUTES, 0);
        }
        minutes += add;
        SharedPreferencesControl.putString(context, KEY_ONLINE_DAY, today);
        SharedPreferencesControl.putInt(context, KEY_ONLINE_MINUTES, minutes);
        return minutes;
    }

    private static String today() {
        // Uses Locale.US and the device's default time zone, so the day boundary follows local
        // time.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static void reportRolePayCardTask(Context context, String gameName, String serverId, String serverName,
                                             String roleId, String roleName, String roleLevel, String propId,
                                             String propName, String roleCreateTime, ISDK.Callback<String> callback) {
        ReportEntity.RoleTaskRequest request = ReportEntity.RoleTaskRequest.payCard(context, gameName, serverId,
                serverName, roleId, roleName, roleLevel);
        // The factory takes only server and role data; chained put calls add the prop fields and
        // the role creation time.
        request.put("prop_id", propId).put("prop_name", propName).put("role_create_time", roleCreateTime);
        send(request, callback);
    }

    public static void reportRoleClickVipTask(Context context, String gameName, String serverId, String serverName,
                                              String roleId, String roleName, String roleLevel, String roleCreateTime,
                                              String vipLevel, ISDK.Callback<String> callback) {
        ReportEntity.RoleTaskRequest request = ReportEntity.RoleTaskRequest.clickVip(context, gameName, serverId,
                serverName, roleId, roleName, roleLevel);
        request.put("role_create_time", roleCreateTime).put("vip_level", vipLevel);
        send(request, callback);
    }

    public static void reportRoleVipTask(Context context, String gameName, String serverId, String serverName,
                                         String roleId, String roleName, String roleLevel, String roleCreateTime,
                                         String vipLevel, ISDK.Callback<String> callback) {
        ReportEntity.RoleTaskRequest request = ReportEntity.RoleTaskRequest.vip(context, gameName, serverId,
                serverName, roleId, roleName, roleLevel);
        request.put("role_create_time", roleCreateTime).put("vip_level", vipLevel);
        send(request, callback);
    }

    public static void reportGameResourceLoad(Context context, String startOrOver, String downloadPath,
                                              String updateStatus, ISDK.Callback<String> callback) {
        send(new ReportEntity.ResourceLoadRequest(context, startOrOver, downloadPath, updateStatus), callback);
    }

    public static void reportRoleDiamondChange(Context context, String gameName, String openServerTime, String eventId,
                                               String eventName, String itemId, String itemName, String diamondAmount,
                                               String changeType, String changeRecordId, String serverId,
                                               String serverName, String roleId, String roleName,
                                               ISDK.Callback<String> callback) {
        // openServerTime goes to the constructor, while the event, item, amount and change fields
        // are added afterwards with put.
        ReportEntity.DiamondRequest request = new ReportEntity.DiamondRequest(context, gameName, openServerTime,
                serverId, serverName, roleId, roleName);
        request.put("event_id", eventId).put("event_name", eventName).put("item_id", itemId)
                .put("item_name", itemName).put("diamond_amount", diamondAmount).put("change_type", changeType)
                .put("change_record_id", changeRecordId);
        send(request, callback);
    }

    public static void reportActive(Activity act) {
        if (act == null) {
            return;
        }
        send(new ReportEntity.ActiveRequest(act), null);
    }

    public static void reportNewFacePaintingLog(Activity act, String event, String imageId, String imageName, String imageUrl) {
        if (act == null) {
            return;
        }
        send(new ReportEntity.FacePaintingLogRequest(act, event, imageId, imageName, imageUrl), null);
    }

    /**
     * With no callback, a failure of this report, like the other reports sent with null, only
     * reaches the log.
     */
    public static void reportRecordScreen(Context context, String event, int status, long duration, long fileSize) {
        send(new ReportEntity.RecordScreenRequest(context, event, status, duration, fileSize), null);
    }

    public static void reportStrategyClick(Context context, String type, String roleLevel) {
        send(ReportEntity.StrategyLogRequest.click(context, type, roleLevel), null);
    }

    public static void reportStrategyShow(Context context, String type, String roleLevel) {
        send(ReportEntity.StrategyLogRequest.show(context, type, roleLevel), null);
    }

    public static void reportStrategyLabelClick(Context context, String source, String roleLevel, String taskId,
                                                String strategyId, String tabId) {
        send(ReportEntity.StrategyLogRequest.label(context, source, roleLevel, taskId, strategyId, tabId), null);
    }

    /**
     * Posts the report. The callback, when given, gets the raw answer on success, or the server's
     * state and message.
     */
    private static void send(final ReportEntity.ReportRequest request, final ISDK.Callback<String> callback) {
        // A transport success is not yet a report success: the body is parsed as ReportResponse,
        // and a failed state is logged with the request URL and turned into onError, so callers
        // get one error path for both cases.
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ReportEntity.ReportResponse response = new ReportEntity.ReportResponse(result);
                if (response.isSuccess()) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } else {
                    BlackLog.showLogE(TAG, request.getRequestUrl() + " failed: " + response.getErrorMsg());
                    if (callback != null) {
                        callback.onError(new ErrorInfo(response.getState(), response.getErrorMsg()));
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, request.getRequestUrl() + " error: " + errorInfo);
                if (callback != null) {
                    callback.onError(errorInfo);
                }
            }

            @Override
            public void onCancel() {
                // Cancel is passed on without logging.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }
}
