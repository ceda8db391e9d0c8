/*
 * Requests and parsed answers for two features: the bulletin page and the face-painting pictures.
 * The notice request sends only the user id, while the face-painting request adds the current role
 * and server from GameRoleInfo. Each response falls back to defaults for missing keys, so callers
 * get a usable value even from a sparse answer. The face-painting list is turned into
 * FacePaintingData items that still carry the remote image URLs.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The bulletin (notice) and the face-painting items of the current role.
 */
public class BulletinEntity {
    private static final String _USER_ID = "user_id";
    private static final String _STATE = "state";
    private static final String _URL = "url";
    private static final String _RED_DOT = "red_dot";
    private static final String _IS_OPEN = "is_open";
    private static final String _LIST = "list";

    /** data: {"state": 0 closed / 1 open (default), "url": bulletin page, "red_dot": 1 when new}. */
    public static class NoticeRequest extends BaseEntity.Request {
        public NoticeRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getNoticeUrl();
        }
    }

    public static class NoticeResponse extends BaseEntity.Response {
        private int noticeState;
        private String noticeUrl;
        private boolean redDot;

        public NoticeResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing state defaults to 1, so the bulletin is open unless the server sends some
            // other value, e.g. 0.
            noticeState = data.optInt(_STATE, 1);
            noticeUrl = data.optString(_URL, "");
            // Any positive value counts, so red_dot 3 is treated like 1.
            redDot = data.optInt(_RED_DOT, 0) > 0;
        }

        public boolean isOpen() {
            return noticeState == 1;
        }

        public String getNoticeUrl() {
            return noticeUrl == null ? "" : noticeUrl;
        }

        public boolean hasRedDot() {
            return redDot;
        }
    }

    public static class FacePaintingRequest extends BaseEntity.Request {
        public FacePaintingRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getFacePaintingUrl();
        }
    }

    /** data: {"is_open": 0/1, "list": [item objects, keys as in FacePaintingData]}. */
    public static class FacePaintingResponse extends BaseEntity.Response {
        private boolean open;
        private ArrayList<FacePaintingData> list;

        public FacePaintingResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            open = data.optInt(_IS_OPEN, 0) == 1;
            // Each parse starts a fresh list, so an answer without "list" leaves it empty rather
            // than null.
            list = new ArrayList<>();
            JSONArray array = data.optJSONArray(_LIST);
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects, such as a bare string or null, are skipped, so the
                // list can be shorter than the array.
                if (item != null) {
                    list.add(new FacePaintingData(item));
                }
            }
        }

        public boolean isOpen() {
            return open;
        }

        /** Never null. */
        public ArrayList<FacePaintingData> getList() {
            // If no data was parsed, a new empty list is returned on each call and isn't stored,
            // so anything added to it is lost.
            return list == null ? new ArrayList<FacePaintingData>() : list;
        }
    }

    /**
     * One face-painting item as the server sends it, before its images are downloaded.
     */
    public static class FacePaintingData {
        /**
         * All fields are final and fixed when the item is built from its JSON object.
         */
        public final String imageId, imageName, imageUrl, jumpData, jumpImageUrl, jumpType,
                levelType, positionType, showNum;
        public final int jumpBtnType, levelCount, startLevel, endLevel, tipBtn, countdownType;
        public final long countTime;

        /**
         * Package-private, so only FacePaintingResponse builds items. Every key is optional:
         * missing ones give "" or 0, except level_type "all", position_type "big" and show_num
         * "every".
         */
        FacePaintingData(JSONObject item) {
            imageId = item.optString("image_id", "");
            imageName = item.optString("image_name", "");
            imageUrl = item.optString("image_url", "");
            jumpData = item.optString("jump_data", "");
            jumpImageUrl = item.optString("jump_image_url", "");
            jumpType = item.optString("jump_type", "");
            jumpBtnType = item.optInt("jump_btn_type", 0);
            levelType = item.optString("level_type", "all");
            levelCount = item.optInt("level_count", 0);
            startLevel = item.optInt("start_level", 0);
            endLevel = item.optInt("end_level", 0);
            positionType = item.optString("position_type", "big");
            tipBtn = item.optInt("tip_btn", 0);
            showNum = item.optString("show_num", "every");
            countTime = item.optLong("count_time", 0);
            countdownType = item.optInt("countdown_type", 0);
        }
    }
}
