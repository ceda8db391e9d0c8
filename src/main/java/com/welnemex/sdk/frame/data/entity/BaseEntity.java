package com.welnemex.sdk.frame.data.entity;

import android.content.Context;

import com.welnemex.sdk.frame.info.GameConfig;
import com.welnemex.sdk.frame.info.SoleIdInfo;
import com.welnemex.sdk.frame.info.VersionInfo;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of every server exchange: a Request builds the posted params and names its URL; a Response
 * reads the server's envelope {"state": int, "msg": text, "data": object|array}.
 */
public class BaseEntity {

    public static final int STATE_SUCCESS = 1;
    public static final int STATE_PARSE_ERROR = -1001;

    public static class RequestParamsMap extends HashMap<String, String> {
    }

    /**
     * Extends BaseEntity so that subclasses name RequestParamsMap by its simple name.
     */
    public abstract static class Request extends BaseEntity {

        protected Context mContext;

        public Request(Context context) {
            this.mContext = context;
        }

        /**
         * The params common to every request; subclasses call this first and add their own.
         */
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = new RequestParamsMap();
            params.put("game_id", GameConfig.getGameId());
            params.put("sdk_version", VersionInfo.SDK_VERSION);
            params.put("device_id", mContext != null ? SoleIdInfo.getUuId(mContext) : "");
            params.put("package_name", mContext != null ? mContext.getPackageName() : "");
            params.put("language", Locale.getDefault().getLanguage());
            return params;
        }

        public abstract String getRequestUrl();

        /**
         * The params as a query string ("k=v&k2=v2", UTF-8 url-encoded) for links that carry them.
         */
        public String getUrlSuffix() {
            StringBuilder sb = new StringBuilder();
            try {
                for (Map.Entry<String, String> e : buildRequestParams().entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            } catch (Exception ignored) {
                // UTF-8 is always there.
            }
            return sb.toString();
        }
    }

    public abstract static class Response {

        protected Context mContext;
        private final String rawResponse;
        private int state = STATE_PARSE_ERROR;
        private String errorMsg = "";

        /**
         * Parses the envelope; on success with object data, hands the data to parseDataJSON.
         * Array data is left to the subclass (it reads getRawResponse()).
         */
        public Response(String rawResponse) {
            this.rawResponse = rawResponse;
            try {
                JSONObject root = new JSONObject(rawResponse);
                state = root.optInt("state", STATE_PARSE_ERROR);
                errorMsg = root.optString("msg");
                JSONObject data = root.optJSONObject("data");
                if (isSuccess() && data != null) {
                    parseDataJSON(data);
                }
            } catch (Exception e) {
                state = STATE_PARSE_ERROR;
                errorMsg = "response parse error: " + e.getMessage();
            }
        }

        protected abstract void parseDataJSON(JSONObject data);

        public boolean isSuccess() {
            return state == STATE_SUCCESS;
        }

        public int getState() {
            return state;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public String getRawResponse() {
            return rawResponse;
        }
    }
}
