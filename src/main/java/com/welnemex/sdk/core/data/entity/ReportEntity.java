/*
 * Builds the log and report requests the SDK sends to the server. ReportRequest builds the base
 * params, adds the user id and the role block from GameRoleInfo, and then adds the request's own
 * extra params. Because the extra params are added last, a value given by a subclass or caller
 * replaces the stored role value under the same key. Subclasses only fill the extras in their
 * constructors or factory methods and choose a URL. Each answer is read as ReportResponse, which
 * takes nothing from the data.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Log and report exchanges. Every report carries the user id and the current role block from
 * GameRoleInfo; values given by the caller replace the stored ones.
 */
public class ReportEntity {
    private static final String _USER_ID = "user_id";
    private static final String _GAME_NAME = "game_name";
    private static final String _SERVER_ID = "server_id";
    private static final String _SERVER_NAME = "server_name";
    private static final String _OPEN_SERVER_TIME = "open_server_time";
    private static final String _ROLE_ID = "role_id";
    private static final String _ROLE_NAME = "role_name";
    private static final String _ROLE_LEVEL = "role_level";
    private static final String _EVENT = "event";

    /**
     * Base of the reports: user and role block plus the report's own params.
     */
    public abstract static class ReportRequest extends BaseEntity.Request {
        /**
         * The extra map holds the params of one request. It is filled by put() and merged last
         * into the built params.
         */
        private final RequestParamsMap extra = new RequestParamsMap();

        public ReportRequest(Context mContext) {
            super(mContext);
        }

        public ReportRequest put(String key, String value) {
            // A null value is stored as "", so no null reaches the params. Returning this allows
            // chained calls.
            extra.put(key, value == null ? "" : value);
            return this;
        }

        /**
         * Stored role values are read when the params are built. The same request object therefore
         * picks up later role changes if it is built again.
         */
        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            GameRoleInfo role = GameRoleInfo.getInstance();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            params.put(_GAME_NAME, role.getGameName());
            params.put(_SERVER_ID, role.getServerId());
            params.put(_SERVER_NAME, role.getServerName());
            params.put(_OPEN_SERVER_TIME, role.getOpenServerTime());
            params.put(_ROLE_ID, role.getRoleId());
            params.put(_ROLE_NAME, role.getRoleName());
            params.put(_ROLE_LEVEL, role.getRoleLevel());
            // putAll runs after the role block, so extras win. For example, a stored server_id of
            // "s1" and put("server_id", "s2") send "s2".
            params.putAll(extra);
            return params;
        }
    }

    /** Role event: enter, create, levelup, quit, completenewbie, ..., select. */
    public static class GameRoleRequest extends ReportRequest {
        public GameRoleRequest(Context mContext, String event) {
            super(mContext);
            // The event name goes in through put, so a null event is sent as "".
            put(_EVENT, event);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getUserPrefixUrl() + "roleReport";
        }
    }

    /** Online heartbeat; minutes = minutes online today. */
    public static class RoleOnlineRequest extends ReportRequest {
        public RoleOnlineRequest(Context mContext, String status, int minutes) {
            super(mContext);
            put("status", status);
            // The minutes are sent as text; for example, 30 becomes "30".
            put("online_minutes", String.valueOf(minutes));
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAndroidOnlineUrl();
        }
    }

    /** Role task reports given with their own role block (pay card, VIP and VIP click tasks). */
    public static class RoleTaskRequest extends ReportRequest {
        private final String url;

        /**
         * The given role fields replace the stored ones in the sent params. open_server_time is
         * not given here, so it still comes from GameRoleInfo.
         */
        public RoleTaskRequest(Context mContext, String url, String gameName, String serverId, String serverName,
                               String roleId, String roleName, String roleLevel) {
            super(mContext);
            this.url = url;
            put(_GAME_NAME, gameName);
            put(_SERVER_ID, serverId);
            put(_SERVER_NAME, serverName);
            put(_ROLE_ID, roleId);
            put(_ROLE_NAME, roleName);
            put(_ROLE_LEVEL, roleLevel);
        }

        /**
         * The three factories differ only in the URL they pass to the constructor.
         */
        public static RoleTaskRequest payCard(Context context, String gameName, String serverId, String serverName,
                                              String roleId, String roleName, String roleLevel) {
            return new RoleTaskRequest(context, ApiUrls.getRolePayCardTaskUrl(), gameName, serverId, serverName, roleId, roleName, roleLevel);
        }

        public static RoleTaskRequest clickVip(Context context, String gameName, String serverId, String serverName,
                                               String roleId, String roleName, String roleLevel) {
            return new RoleTaskRequest(context, ApiUrls.getRoleClickVipTaskUrl(), gameName, serverId, serverName, roleId, roleName, roleLevel);
        }

        public static RoleTaskRequest vip(Context context, String gameName, String serverId, String serverName,
                                          String roleId, String roleName, String roleLevel) {
            return new RoleTaskRequest(context, ApiUrls.getRoleVipTaskUrl(), gameName, serverId, serverName, roleId, roleName, roleLevel);
        }

        @Override
        public String getRequestUrl() {
            return url;
        }
    }

    public static class ResourceLoadRequest extends ReportRequest {
        /**
         * "state", "download_path" and "update_status" are added on top of the role block.
         */
        public ResourceLoadRequest(Context mContext, String startOrOver, String downloadPath, String updateStatus) {
            super(mContext);
            put("state", startOrOver);
            put("download_path", downloadPath);
            put("update_status", updateStatus);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAppResourceLoadUrl();
        }
    }

    public static class DiamondRequest extends ReportRequest {
        /**
         * Every role field except role_level is replaced here, so the level still comes from
         * GameRoleInfo.
         */
        public DiamondRequest(Context mContext, String gameName, String openServerTime, String serverId,
                              String serverName, String roleId, String roleName) {
            super(mContext);
            put(_GAME_NAME, gameName);
            put(_OPEN_SERVER_TIME, openServerTime);
            put(_SERVER_ID, serverId);
            put(_SERVER_NAME, serverName);
            put(_ROLE_ID, roleId);
            put(_ROLE_NAME, roleName);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getRoleDiamondUrl();
        }
    }

    public static class ActiveRequest extends ReportRequest {
        /**
         * The request adds no extras and sends only the base params, the user id and the stored
         * role block.
         */
        public ActiveRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getActiveUrl();
        }
    }

    public static class FacePaintingLogRequest extends ReportRequest {
        public FacePaintingLogRequest(Context mContext, String event, String imageId, String imageName, String imageUrl) {
            super(mContext);
            put(_EVENT, event);
            put("image_id", imageId);
            put("image_name", imageName);
            put("image_url", imageUrl);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getUserPrefixUrl() + "facePaintingLog";
        }
    }

    public static class RecordScreenRequest extends ReportRequest {
        /**
         * The numbers are converted to text; for example, a status of 1 and a duration of 1500
         * send "1" and "1500".
         */
        public RecordScreenRequest(Context mContext, String event, int status, long duration, long fileSize) {
            super(mContext);
            put(_EVENT, event);
            put("status", String.valueOf(status));
            put("duration", String.valueOf(duration));
            put("file_size", String.valueOf(fileSize));
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getRecordAndroidLogUrl();
        }
    }

    /** Strategy station click, show and label events; url picks which. */
    public static class StrategyLogRequest extends ReportRequest {
        private final String url;

        /**
         * The given level replaces the stored role_level. The factories then add the params of
         * each event type.
         */
        public StrategyLogRequest(Context mContext, String url, String roleLevel) {
            super(mContext);
            this.url = url;
            put(_ROLE_LEVEL, roleLevel);
        }

        public static StrategyLogRequest click(Context context, String type, String roleLevel) {
            StrategyLogRequest request = new StrategyLogRequest(context, ApiUrls.getStrategyClickUrl(), roleLevel);
            request.put("type", type);
            return request;
        }

        public static StrategyLogRequest show(Context context, String type, String roleLevel) {
            StrategyLogRequest request = new StrategyLogRequest(context, ApiUrls.getStrategyShowUrl(), roleLevel);
            request.put("type", type);
            return request;
        }

        /**
         * The label factory sends source, task, strategy and tab ids in place of "type".
         */
        public static StrategyLogRequest label(Context context, String source, String roleLevel, String taskId,
                                               String strategyId, String tabId) {
            StrategyLogRequest request = new StrategyLogRequest(context, ApiUrls.getStrategyLabelUrl(), roleLevel);
            request.put("source", source);
            request.put("task_id", taskId);
            request.put("strategy_id", strategyId);
            request.put("tab_id", tabId);
            return request;
        }

        @Override
        public String getRequestUrl() {
            return url;
        }
    }

    public static class ReportResponse extends BaseEntity.Response {
        public ReportResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // reports answer only the envelope
        }
    }
}
