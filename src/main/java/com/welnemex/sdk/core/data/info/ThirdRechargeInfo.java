/*
 * Keeps two process-wide lists of RechargeItem entries, one for images and one for recharge items,
 * in a singleton created on the first getInstance call. The setters ignore null, so a list can
 * only be replaced, not removed, except by clearRechargeInfo, which nulls both lists and logs. The
 * getters return the stored list itself, so callers share and can change that same instance. Both
 * getters return null until a list is first set, and again after clearing.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;

public class ThirdRechargeInfo {

    private static final String TAG = ThirdRechargeInfo.class.getSimpleName();
    private static ThirdRechargeInfo instance;

    private ArrayList<RechargeItem> rechargeImgList;
    private ArrayList<RechargeItem> rechargeItemList;

    private ThirdRechargeInfo() {

    }

    public static ThirdRechargeInfo getInstance() {
        if (instance == null) {
            instance = new ThirdRechargeInfo();
        }
        return instance;
    }

    public void clearRechargeInfo() {
        rechargeImgList = null;
        rechargeItemList = null;
        BlackLog.showLogI("clearRechargeInfo success!");
    }

    public ArrayList<RechargeItem> getRechargeImgList() {
        return rechargeImgList;
    }

    public ArrayList<RechargeItem> getRechargeItemList() {
        return rechargeItemList;
    }

    /**
     * A null argument leaves the current image list in place; to empty it, pass an empty list or
     * call clearRechargeInfo.
     */
    public void setRechargeImgList(ArrayList<RechargeItem> list) {
        if (list != null) {
            this.rechargeImgList = list;
        }
    }

    /**
     * Writes rechargeItemList, the list that getRechargeItemList returns; null is ignored in the
     * same way as for the image list.
     */
    public void setRechargeList(ArrayList<RechargeItem> list) {
        if (list != null) {
            this.rechargeItemList = list;
        }
    }

    /**
     * A mutable record whose public fields can be read or written directly or through the matching
     * getters and setters.
     */
    public static class RechargeItem {

        public String anniversaryId;
        public String title;
        public String content;
        public String img;
        public String status;
        public String giftCode;
        public File targetFile;
        public String endTime;

        /**
         * The short form leaves status, giftCode and endTime null until their setters are called.
         */
        public RechargeItem(String anniversaryId, String title, String content, String img, File targetFile) {
            this.anniversaryId = anniversaryId;
            this.title = title;
            this.content = content;
            this.img = img;
            this.targetFile = targetFile;
        }

        /**
         * The full form sets every field, including status, gift code and end time.
         */
        public RechargeItem(String anniversaryId, String title, String content, String img, File targetFile, String status, String giftCode, String endTime) {
            this.anniversaryId = anniversaryId;
            this.title = title;
            this.content = content;
            this.img = img;
            this.targetFile = targetFile;
            this.status = status;
            this.giftCode = giftCode;
            this.endTime = endTime;
        }

        public String getAnniversaryId() {
            return anniversaryId;
        }

        public String getContent() {
            return content;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGiftCode() {
            return giftCode;
        }

        public String getImg() {
            return img;
        }


        public String getStatus() {
            return status;
        }

        public File getTargetFile() {
            return targetFile;
        }

        public String getTitle() {
            return title;
        }

        public void setAnniversaryId(String anniversaryId) {
            this.anniversaryId = anniversaryId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public void setImg(String img) {
            this.img = img;
        }


        public void setStatus(String status) {
            this.status = status;
        }


        public void setTargetFile(File targetFile) {
            this.targetFile = targetFile;
        }


        public void setTitle(String title) {
            this.title = title;
        }

    }

}
