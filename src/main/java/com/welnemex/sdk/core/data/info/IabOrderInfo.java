/*
 * Holds one in-app order as an immutable set of the arguments the game passed, plus a mutable
 * order id. OrderRequest reads the fields to build its params, and the order id given by the
 * server is stored back with setOrderId. Only the order id can change after construction.
 */
package com.welnemex.sdk.core.data.info;

/**
 * One in-app order: the payment arguments the game passed, plus the order id the server gave it.
 */
public class IabOrderInfo {
    private final String money;
    private final String moneyType;
    private final String gameName;
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String goodsId;
    private final String goodsName;
    private final String goodsDesc;
    private final String productId;
    private final String productName;
    private final String cpTradeSn;
    private final String extData;
    /**
     * The order id starts as "" until the server's id is set.
     */
    private String orderId = "";

    /**
     * The values are stored as passed, and a null here is not replaced, so these getters can
     * return null, unlike getOrderId.
     */
    public IabOrderInfo(String money, String moneyType, String gameName, String serverId, String serverName,
                        String roleId, String roleName, String roleLevel, String goodsId, String goodsName,
                        String goodsDesc, String productId, String productName, String cpTradeSn, String extData) {
        this.money = money;
        this.moneyType = moneyType;
        this.gameName = gameName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
        this.productId = productId;
        this.productName = productName;
        this.cpTradeSn = cpTradeSn;
        this.extData = extData;
    }

    public String getMoney() {
        return money;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getGameName() {
        return gameName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCpTradeSn() {
        return cpTradeSn;
    }

    public String getExtData() {
        return extData;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * A null id is stored as "", so getOrderId never returns null.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId == null ? "" : orderId;
    }
}
