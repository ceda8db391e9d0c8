package com.welnemex.sdk.core.ui.dialog;

import android.content.Context;

import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

import java.util.Map;

/**
 * A plain form post used by the account, deletion, feedback and store dialogs: the common params,
 * the current user token and the given fields, posted to one URL. Result reads the envelope only.
 */
class FormRequest extends BaseEntity.Request {

    private final String url;
    private final RequestParamsMap fields = new RequestParamsMap();

    FormRequest(Context context, String url) {
        super(context);
        this.url = url;
    }

    FormRequest put(String key, String value) {
        fields.put(key, value == null ? "" : value);
        return this;
    }

    @Override
    public RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("user_id", SdkUserInfo.getInstance().getUserId());
        params.put("token", SdkUserInfo.getInstance().getUserToken());
        for (Map.Entry<String, String> e : fields.entrySet()) {
            params.put(e.getKey(), e.getValue());
        }
        return params;
    }

    @Override
    public String getRequestUrl() {
        return url;
    }

    static class Result extends BaseEntity.Response {

        Result(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
        }
    }
}
