/*
 * Builds the payment requests the SDK sends and parses the server's answers to them. Each request
 * class extends BaseEntity.Request, fills a RequestParamsMap from the base params plus its own
 * fields, and picks its URL from ApiUrls. Subscription requests use separate URLs from one-time
 * purchases. User id and token are read from the SdkUserInfo singleton, and role fields are read
 * from GameRoleInfo when the params are built. Each response class extends BaseEntity.Response and
 * reads fields out of the "data" object, or out of a "data" array for product prices.
 * RoleVipResponse does not keep its result but writes it into GameRoleInfo.
 */
package com.welnemex.sdk.core.data.entity;

import android.content.Context;

import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IabOrderInfo;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.frame.data.entity.BaseEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * Payment exchanges: the SDK order, the server confirmation of a store purchase, cancel logs,
 * product prices and the role's VIP compliance.
 */
public class OrderEntity {
    /**
     * The "order_id" key is both sent as a param and read from the order response and from the
     * purchase JSON, so renaming it changes all three.
     */
    private static final String _USER_ID = "user_id";
    private static final String _TOKEN = "token";
    private static final String _ORDER_ID = "order_id";
    private static final String _PRODUCT_ID = "product_id";

    /** Creates the SDK order for a purchase (subs = subscription order). */
    public static class OrderRequest extends BaseEntity.Request {
        private final IabOrderInfo orderInfo;
        private final boolean subs;

        public OrderRequest(Context mContext, IabOrderInfo orderInfo, boolean subs) {
            super(mContext);
            this.orderInfo = orderInfo;
            this.subs = subs;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            params.put(_TOKEN, SdkUserInfo.getInstance().getUserToken());
            params.put("money", orderInfo.getMoney());
            params.put("money_type", orderInfo.getMoneyType());
            params.put("game_name", orderInfo.getGameName());
            params.put("server_id", orderInfo.getServerId());
            params.put("server_name", orderInfo.getServerName());
            params.put("role_id", orderInfo.getRoleId());
            params.put("role_name", orderInfo.getRoleName());
            params.put("role_level", orderInfo.getRoleLevel());
            params.put("goods_id", orderInfo.getGoodsId());
            params.put("goods_name", orderInfo.getGoodsName());
            params.put("goods_desc", orderInfo.getGoodsDesc());
            params.put(_PRODUCT_ID, orderInfo.getProductId());
            params.put("product_name", orderInfo.getProductName());
            params.put("cp_trade_sn", orderInfo.getCpTradeSn());
            params.put("ext_data", orderInfo.getExtData());
            return params;
        }

        @Override
        public String getRequestUrl() {
            // Both URLs get the same params; only the endpoint differs.
            return subs ? ApiUrls.getSubOrderUrl() : ApiUrls.getOrderUrl();
        }
    }

    public static class OrderResponse extends BaseEntity.Response {
        private String orderId;

        public OrderResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // A missing order_id key leaves "" rather than null.
            orderId = data.optString(_ORDER_ID, "");
        }

        public String getOrderId() {
            // The null check covers a read made before any data was parsed.
            return orderId == null ? "" : orderId;
        }
    }

    /**
     * Hands a store purchase (the billing's purchase JSON) to the server, which credits the order.
     */
    public static class PayCallbackRequest extends BaseEntity.Request {
        private final JSONObject purchase;

        public PayCallbackRequest(Context mContext, JSONObject purchase) {
            super(mContext);
            this.purchase = purchase;
        }

        /**
         * The check falls back to false when sku_type is absent or has any value other than
         * "subs", so such purchases go to the one-time callback URL.
         */
        public boolean isSubs() {
            return "subs".equals(purchase.optString("sku_type"));
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            // The names are swapped across the wire: the SDK order id is read from the purchase's
            // "cp_order_id", and the purchase's own "order_id" is sent as "google_order_id". Any
            // key missing from the purchase is sent as "".
            params.put(_ORDER_ID, purchase.optString("cp_order_id"));
            params.put(_PRODUCT_ID, purchase.optString(_PRODUCT_ID));
            params.put("google_order_id", purchase.optString(_ORDER_ID));
            params.put("purchase_token", purchase.optString("purchase_token"));
            params.put("original_json", purchase.optString("original_json"));
            params.put("signature", purchase.optString("signature"));
            return params;
        }

        @Override
        public String getRequestUrl() {
            return isSubs() ? ApiUrls.getSubCallbackUrl() : ApiUrls.getPayCallbackUrl();
        }
    }

    public static class PayCallbackResponse extends BaseEntity.Response {
        private int payCount;

        public PayCallbackResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            payCount = data.optInt("pay_count", 0);
        }

        /** Successful payments of the user so far, 0 when not sent. */
        public int getPayCount() {
            return payCount;
        }
    }

    /** Logs a purchase the user cancelled or that failed (log host). */
    public static class PayCancelRequest extends BaseEntity.Request {
        private final String orderId;
        private final String productId;
        private final String reason;

        public PayCancelRequest(Context mContext, String orderId, String productId, String reason) {
            super(mContext);
            this.orderId = orderId;
            this.productId = productId;
            this.reason = reason;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            // The cancel log sends the values exactly as the caller gave them.
            RequestParamsMap params = super.buildRequestParams();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            params.put(_ORDER_ID, orderId);
            params.put(_PRODUCT_ID, productId);
            params.put("reason", reason);
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getPayCancelUrl();
        }
    }

    /** Product id -> price from the server, for ids the store cannot price. */
    public static class ProductInfoRequest extends BaseEntity.Request {
        private final List<String> productIds;
        private final boolean subs;

        public ProductInfoRequest(Context mContext, List<String> productIds, boolean subs) {
            super(mContext);
            this.productIds = productIds;
            this.subs = subs;
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            StringBuilder ids = new StringBuilder();
            // The ids are joined with commas and no trailing comma, so ["a", "b"] is sent as
            // "a,b". A null list sends "".
            if (productIds != null) {
                for (String id : productIds) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(id);
                }
            }
            params.put(_PRODUCT_ID, ids.toString());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return subs ? ApiUrls.getSubProductInfoUrl() : ApiUrls.getPayProductInfoUrl();
        }
    }

    /** The data is an array of {product_id, price, ...}; read into product id -> price. */
    public static class ProductInfoResponse extends BaseEntity.Response {
        private HashMap<String, String> prices;

        public ProductInfoResponse(String rawResponse) {
            super(rawResponse);
            // The prices are read after the base constructor returns, because parseDataJSON is
            // empty for this response.
            parseDataJSONArray();
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // the data is an array, handled by parseDataJSONArray
        }

        private void parseDataJSONArray() {
            // The map is created first, so getPrices returns an empty map, not null, when the
            // response is not a success.
            prices = new HashMap<>();
            if (isSuccess()) {
                try {
                    // The raw response is parsed a second time, because "data" here is an array
                    // and not an object.
                    JSONArray array = new JSONObject(getRawResponse()).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // An item without product_id is stored under "". A repeated id keeps the
                        // price of its last item.
                        prices.put(item.optString(_PRODUCT_ID, ""), item.optString("price", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public HashMap<String, String> getPrices() {
            return prices;
        }
    }

    /** Whether the current role's VIP level meets the requirement ("guibin"). */
    public static class RoleVipRequest extends BaseEntity.Request {
        public RoleVipRequest(Context mContext) {
            super(mContext);
        }

        @Override
        public RequestParamsMap buildRequestParams() {
            RequestParamsMap params = super.buildRequestParams();
            GameRoleInfo role = GameRoleInfo.getInstance();
            params.put(_USER_ID, SdkUserInfo.getInstance().getUserId());
            // The server, role and level come from GameRoleInfo as they are when the request is
            // built, so set the role data before sending.
            params.put("server_id", role.getServerId());
            params.put("role_id", role.getRoleId());
            params.put("role_level", role.getRoleLevel());
            return params;
        }

        @Override
        public String getRequestUrl() {
            return ApiUrls.getGuibinUrl();
        }
    }

    /** Writes the compliance into GameRoleInfo (1 = compliant). */
    public static class RoleVipResponse extends BaseEntity.Response {
        public RoleVipResponse(String rawResponse) {
            super(rawResponse);
        }

        @Override
        protected void parseDataJSON(JSONObject data) {
            // For example, "compliance": 1 gives true. A missing key, 0 or any other number gives
            // false.
            GameRoleInfo.getInstance().setRoleVipLevelCompliance(data.optInt("compliance", 0) == 1);
        }
    }
}
