/*
 * Builds the app-update check from the installed version of this package and reads the server's
 * answer: whether a newer version exists, whether it is forced, and where to get it.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONObject;

/**
 * Whether a newer version of the app exists, and whether it is forced.
 */
public class AppUpdateEntity {
    private static final String _VERSION_CODE = "version_code";
    private static final String _VERSION_NAME = "version_name";
    private static final String _HAS_UPDATE = "has_update";
    private static final String _FORCE = "force";
    private static final String _URL = "url";

    public static class AppUpdateRequest extends BaseEntity.Request {
        public AppUpdateRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                params.put(_VERSION_CODE, String.valueOf(info.versionCode));
                params.put(_VERSION_NAME, info.versionName);
            } catch (Exception e) {
                params.put(_VERSION_CODE, "0");
            }
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getAppUpdateUrl();
        }
    }

    /** data: {"has_update": 0/1, "force": 0/1, "url": download or store page}. */
    public static class AppUpdateResponse extends BaseEntity.Response {
        private boolean hasUpdate;
        private boolean force;
        private String url;

        public AppUpdateResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            hasUpdate = data.optInt(_HAS_UPDATE, 0) == 1;
            // A forced update needs an update as well, so {"has_update":0,"force":1} gives isForce
            // false.
            force = hasUpdate && data.optInt(_FORCE, 0) == 1;
            url = data.optString(_URL, "");
        }

        public boolean hasUpdate() {
            return hasUpdate;
        }

        public boolean isForce() {
            return force;
        }

        public String getUrl() {
            // Returns "" instead of null, including before any data has been parsed.
            return url == null ? "" : url;
        }
    }
}
