/*
 * FloatBallRequest sends the current user id. FloatBallResponse turns the data object into one
 * FloatBallInfo.setFloatBallInfo call with positional arguments, and keeps nothing itself. Because
 * every key has a default, each successful response replaces the whole float-ball state in the
 * singleton, including entries the server left out. The entry order comes from the sort_list
 * array.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The float-ball menu of the logged-in user: which entries show (0 hidden, 1 shown, 2 shown with
 * a red dot), their links, the level limits and the entry order. The response writes FloatBallInfo.
 */
public class FloatBallEntity {

    public static class FloatBallRequest extends BaseEntity.Request {
        public FloatBallRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            // Read from SdkUserInfo when the params are built, so the request must be built after
            // login.
            params.put("user_id", SdkUserInfo.getInstance().getUserId());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getFloatBallUrl();
        }
    }

    public static class FloatBallResponse extends BaseEntity.Response {
        public FloatBallResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing or non-array sort_list leaves this list empty rather than null, so the
            // setter always gets a list.
            ArrayList<String> sortList = new ArrayList<>();
            JSONArray sort = data.optJSONArray("sort_list");
            if (sort != null) {
                for (int i = 0; i < sort.length(); i++) {
                    // Items are added in array index order, which keeps the server's entry order.
                    sortList.add(sort.optString(i, ""));
                }
            }
            // The arguments are positional, so this order must match the parameter order of
            // setFloatBallInfo exactly. A missing state key gives 0 (hidden) and a missing URL
            // gives "".
            FloatBallInfo.getInstance().setFloatBallInfo(data.optInt("float_ball_state", 0),
                    data.optInt("user_center_state", 0), data.optInt("website_state", 0),
                    data.optInt("ug_coin_state", 0), data.optInt("facebook_page_state", 0),
                    data.optInt("five_star_state", 0), data.optInt("gam_gift_state", 0),
                    data.optInt("customer_service_state", 0), data.optInt("hide_float_ball_state", 0),
                    data.optString("website_url", ""), data.optString("facebook_page_url", ""),
                    data.optInt("float_ball_level", 0), data.optInt("five_star_level", 0),
                    data.optInt("user_center_popup_level", 0), data.optString("ug_coin_recharge_url", ""),
                    data.optString("ug_coin_order_url", ""), data.optString("ug_coin_course_url", ""),
                    data.optInt("bulletin_state", 0), data.optInt("event_state", 0),
                    data.optString("event_url", ""), sortList, data.optInt("red_bag_state", 0),
                    data.optString("red_bag_url", ""), data.optInt("integral_state", 0),
                    data.optInt("naver_game_state", 0), data.optString("naver_game_url", ""),
                    data.optInt("user_bind_account_state", 0), data.optInt("third_recharge_state", 0),
                    data.optInt("strategy_station_state", 0), data.optInt("probability_state", 0),
                    data.optString("probability_url", ""), data.optInt("account_del_state", 0));
        }
    }
}
