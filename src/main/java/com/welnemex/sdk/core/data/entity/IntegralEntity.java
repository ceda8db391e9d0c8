/*
 * Loads the points store list. The request sends the user token and the current role and server,
 * to a URL built from IConfig.getIntegralHost. Because the response's data is an array, the
 * response ignores the object hook and parses the raw text again in its constructor, building a
 * list of IntegralStoreInfo.
 */
package com.welnemex.sdk.core.data.entity;

import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The points (integral) store on the integral host (ApiUrls has no getter for it).
 */
public class IntegralEntity {
    //json key
    private static final String _DATA = "data";
    private static final String _GIFT_ID = "gift_id";
    private static final String _GIFT_NAME = "gift_name";
    private static final String _GIFT_IMG = "gift_img";
    private static final String _GIFT_DESC = "gift_desc";
    private static final String _POINT = "point";

    public static class IntegralStoreRequest extends BaseEntity.Request {
        public IntegralStoreRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // User id and token come from SdkUserInfo, and the role and server from GameRoleInfo,
            // all read at build time.
            RequestParamsMap params = super.buildRequestParams();
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            params.put("token", SdkUserInfo.getInstance().getUserToken());
            params.put("role_id", GameRoleInfo.getInstance().getRoleId());
            params.put("role_name", GameRoleInfo.getInstance().getRoleName());
            params.put("role_level", GameRoleInfo.getInstance().getRoleLevel());
            params.put("server_id", GameRoleInfo.getInstance().getServerId());
            params.put("server_name", GameRoleInfo.getInstance().getServerName());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return IConfig.getIntegralHost() + "?method=integral.getStoreList";
        }
    }

    /** data: array of {gift_id, gift_name, gift_img, gift_desc, point}. */
    public static class IntegralStoreResponse extends BaseEntity.Response {
        /**
         * Stays null when the response is not a success, when data is missing or not an array, or
         * when the array is empty. Callers must check for null, not only for an empty list.
         */
        private ArrayList<IntegralStoreInfo> list;

        public IntegralStoreResponse(String rawResponse) {
            super(rawResponse);
            // Runs after super has finished, so getRawResponse and isSuccess are already usable
            // here.
            parseDataJSONArray();
        }

        public ArrayList<IntegralStoreInfo> getList() {
            return list;
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // the data is an array, handled by parseDataJSONArray
        }

        private void parseDataJSONArray() {
            try {
                if (isSuccess()) {
                    // The raw text is parsed again here because data is read as an array
                    // (optJSONArray) rather than as an object.
                    JSONObject rootJson = new JSONObject(getRawResponse());
                    JSONArray dataArray = rootJson.optJSONArray(_DATA);
                    if (dataArray != null && dataArray.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject throws when an item is not an object. The catch below
                            // then ends the loop, and the list keeps the items added before it.
                            JSONObject data = dataArray.getJSONObject(i);
                            IntegralStoreInfo info = new IntegralStoreInfo();
                            info.setGiftId(data.optString(_GIFT_ID, ""));
                            info.setGiftName(data.optString(_GIFT_NAME, ""));
                            info.setGiftImg(data.optString(_GIFT_IMG, ""));
                            info.setGiftDesc(data.optString(_GIFT_DESC, ""));
                            // A missing or non-numeric point gives 0.
                            info.setPoint(data.optInt(_POINT, 0));
                            list.add(info);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
