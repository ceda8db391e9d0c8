/*
 * Builds the requests and parses the responses for recharge reward items keyed by anniversary id:
 * a gift-code lookup, an item list and an initial image list. Each request sends the user id and
 * the role and server fields, read from SdkUserInfo and GameRoleInfo when parameters are built.
 * The gift-code response reads one field in parseDataJSON. Both list responses parse the top-level
 * data array inside their constructors into ThirdRechargeInfo.RechargeItem objects. Only the init
 * response links each item image to a file in the app cache directory, and only when a Context was
 * given.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.black.tools.algorithm.Encryption;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdRechargeEntity {
    //json key
    private static final String _LIST = "data";
    private static final String _STATUS = "status";
    private static final String _TITLE = "title";
    private static final String _CONTENT = "content";
    private static final String _IMG = "img";
    private static final String _GIFT_CODE = "gift_code";
    private static final String _ANNIVERSARY_ID = "anniversary_id";
    private static final String _END_TIME = "end_time";

    //status
    public static final int _GIFT_CODE_STATE_UNREACH = 0;
    /**
     * Public int state values 0, 1 and 2. The list parser below keeps status as the raw string and
     * does not compare it with these.
     */
    public static final int _GIFT_CODE_STATE_CAN_RECEIVE = 1;
    public static final int _GIFT_CODE_STATE_RECEIVED = 2;


    public static class RechargeGiftCodeRequest extends BaseEntity.Request {
        /**
         * Hides the outer constant of the same name; both hold the same key text.
         */
        private static final String _ANNIVERSARY_ID = "anniversary_id";
        private String anniversaryId;

        public RechargeGiftCodeRequest(Context mContext, String anniversaryId) {
            super(mContext);
            this.anniversaryId = anniversaryId;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            // The anniversary id names which item's gift code is requested. Unlike the strategy
            // requests, open_server_time is not sent.
            params.put(_ANNIVERSARY_ID, anniversaryId);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdRechargeCodeUrl();
        }
    }

    public static class RechargeGiftCodeResponse extends BaseEntity.Response {
        public RechargeGiftCodeResponse(String rawResponse) {
            super(rawResponse);
        }

        private String giftCode;

        public String getGiftCode() {
            return giftCode;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // An empty string when gift_code is missing from data.
            giftCode = data.optString(_GIFT_CODE, "");
        }
    }

    public static class RechargeListRequest extends BaseEntity.Request {
        public RechargeListRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdRechargeListUrl();
        }
    }

    public static class RechargeListResponse extends BaseEntity.Response {
        /**
         * Stays null until the first item is parsed, so getRechargeItemList returns null for a
         * failed call, an empty array or a missing data key. Callers must check for null.
         */
        private ArrayList<ThirdRechargeInfo.RechargeItem> rechargeItemList;

        public RechargeListResponse(Context mContext, String rawResponse) {
            super(rawResponse);
            // Stored before parsing to match the other responses, but this parser builds no cache
            // file, so the Context does not change the items.
            this.mContext = mContext;
            parseDataJSONArray();
        }

        public RechargeListResponse(String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }

        private void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject rootJson = new JSONObject(getRawResponse());
                    // _LIST holds the key "data". If it is missing, getJSONArray throws and the
                    // list stays null.
                    JSONArray dataArray = rootJson.getJSONArray(_LIST);
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            if (rechargeItemList == null) {
                                rechargeItemList = new ArrayList<>();
                            }
                            JSONObject dataJson = dataArray.getJSONObject(i);
                            String anniversaryId = dataJson.optString(_ANNIVERSARY_ID, "");
                            String title = dataJson.optString(_TITLE, "");
                            String content = dataJson.optString(_CONTENT, "");
                            String img = dataJson.optString(_IMG, "");
                            String status = dataJson.optString(_STATUS, "");
                            String giftCode = dataJson.optString(_GIFT_CODE,"");
                            String endTime = dataJson.optString(_END_TIME,"");

                            // Uses the eight-argument constructor with a null image file. Status,
                            // gift code and end time are passed as raw strings, each empty when
                            // absent.
                            ThirdRechargeInfo.RechargeItem rechargeItem = new ThirdRechargeInfo.RechargeItem(
                                    anniversaryId, title, content, img, null,
                                    status, giftCode, endTime);
                            rechargeItemList.add(rechargeItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // Items added before a parse error remain in the list; the error is only printed.
                e.printStackTrace();
            }
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getRechargeItemList() {
            return rechargeItemList;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // the data is an array, handled by parseDataJSONArray
        }
    }

    public static class RechargeInitRequest extends BaseEntity.Request {
        public RechargeInitRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getThirdRechargeImgUrl();
        }
    }

    public static class RechargeInitResponse extends BaseEntity.Response {
        /**
         * Same null rule as the list response: it remains null unless at least one item is parsed.
         */
        private ArrayList<ThirdRechargeInfo.RechargeItem> rechargeItemList;

        public RechargeInitResponse(Context mContext, String rawResponse) {
            super(rawResponse);
            // Must be assigned before parseDataJSONArray runs, since each item's image file is
            // built from mContext.
            this.mContext = mContext;
            parseDataJSONArray();
        }

        public RechargeInitResponse(String rawResponse) {
            super(rawResponse);
            parseDataJSONArray();
        }

        public ArrayList<ThirdRechargeInfo.RechargeItem> getRechargeItemList() {
            return rechargeItemList;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // the data is an array, handled by parseDataJSONArray
        }


        protected void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    JSONObject rootJson = new JSONObject(getRawResponse());
                    JSONArray dataArray = rootJson.getJSONArray(_LIST);
                    if (dataArray != null && dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            if (rechargeItemList == null) {
                                rechargeItemList = new ArrayList<>();
                            }
                            JSONObject dataJson = dataArray.getJSONObject(i);
                            String anniversaryId = dataJson.optString(_ANNIVERSARY_ID, "");
                            String title = dataJson.optString(_TITLE, "");
                            String content = dataJson.optString(_CONTENT, "");
                            String img = dataJson.optString(_IMG, "");

                            // The file lives in the cache directory, named by Encryption.encodeMD5
                            // of the image URL, so items sharing an img URL share one File. The
                            // file is null when no Context was set.
                            File imgFile = mContext != null ? new File(mContext.getCacheDir(), Encryption.encodeMD5(img)) : null;
                            // The five-argument constructor is used, so status, gift code and end
                            // time are not read for these items.
                            ThirdRechargeInfo.RechargeItem rechargeItem = new ThirdRechargeInfo.RechargeItem(anniversaryId, title, content, img, imgFile);
                            rechargeItemList.add(rechargeItem);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error keeps any items already added and is only printed.
                e.printStackTrace();
            }
        }
    }


}
