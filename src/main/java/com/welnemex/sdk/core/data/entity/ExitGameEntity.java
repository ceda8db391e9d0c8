/*
 * Fetches the exit-dialog picture and the link it opens. The request sends only the inherited
 * params, and the response keeps both strings for the caller, with missing keys giving "".
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * The picture of the exit dialog and the link it opens.
 */
public class ExitGameEntity {
    private static final String _IMAGE = "image";
    private static final String _LINK = "link";

    /**
     * Adds no params of its own; only the URL comes from ApiUrls.
     */
    public static class ExitResourcesRequest extends BaseEntity.Request {
        public ExitResourcesRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getExitResourcesUrl();
        }
    }

    /** data: {"image": picture url, "link": page the picture opens}. */
    public static class ExitResourcesResponse extends BaseEntity.Response {
        private String imageUrl;
        private String link;

        public ExitResourcesResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // optString yields "" for a missing key, so after parsing neither field is null. The
            // getters' null checks matter only before parseDataJSON has run.
            imageUrl = data.optString(_IMAGE, "");
            link = data.optString(_LINK, "");
        }

        public String getImageUrl() {
            return imageUrl == null ? "" : imageUrl;
        }

        public String getLink() {
            return link == null ? "" : link;
        }
    }
}
