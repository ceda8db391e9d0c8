/*
 * Sends a batch of texts for translation and reads the translations back. TranslateRequest packs
 * the texts into one JSON array string under "content" together with the target language code.
 * TranslateResponse reads the "list" array from the data into a String array, in the same
 * positions.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Translation of game texts. The texts go as one JSON array and come back in the same order.
 */
public class TranslateEntity {
    private static final String _CONTENT = "content";
    private static final String _TARGET_LANGUAGE = "target_language";
    private static final String _LIST = "list";

    public static class TranslateRequest extends BaseEntity.Request {
        private final String[] texts;
        private final String targetCode;

        public TranslateRequest(Context mContext, String[] texts, String targetCode) {
            super(mContext);
            this.texts = texts;
            this.targetCode = targetCode;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            JSONArray array = new JSONArray();
            if (texts != null) {
                for (String text : texts) {
                    // A null text is sent as "", so its slot is kept and later positions stay
                    // matched; for example, {"hi", null} is sent as ["hi",""].
                    array.put(text == null ? "" : text);
                }
            }
            // The array goes out as one string param and not as separate params.
            params.put(_CONTENT, array.toString());
            params.put(_TARGET_LANGUAGE, targetCode);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getTranslateUrl();
        }
    }

    public static class TranslateResponse extends BaseEntity.Response {
        private String[] texts;

        public TranslateResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            JSONArray array = data.optJSONArray(_LIST);
            // Without a "list" array, texts stays null. An empty array gives a zero-length array.
            if (array != null) {
                texts = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    texts[i] = array.optString(i, "");
                }
            }
        }

        /** The translated texts in input order, null when none came back. */
        public String[] getTexts() {
            return texts;
        }
    }
}
