/*
 * Holds one gift of the points store as a plain bean. Each string setter replaces null with "",
 * and each string field starts as "", so the string getters never return null.
 */
package com.welnemex.sdk.core.data.info;

/**
 * One gift of the points (integral) store. Strings are never null.
 */
public class IntegralStoreInfo {
    private String giftId = "";
    private String giftName = "";
    private String giftImg = "";
    private String giftDesc = "";
    /**
     * The point price starts at 0, and setPoint stores any int without a range check.
     */
    private int point = 0;

    public IntegralStoreInfo() {
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId == null ? "" : giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName == null ? "" : giftName;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public void setGiftImg(String giftImg) {
        this.giftImg = giftImg == null ? "" : giftImg;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public void setGiftDesc(String giftDesc) {
        this.giftDesc = giftDesc == null ? "" : giftDesc;
    }

    /** Price in points. */
    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
