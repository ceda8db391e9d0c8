/*
 * Holds one process-wide record of an on/off flag and a list of picture items, plus string and int
 * constant sets. setFacePaintingNewInfo replaces the flag and the list together, and
 * clearFacePaintingNewInfo resets them to the state of a fresh instance. Each FacePaintingItem is
 * fixed at construction except its showed flag, which callers flip while the item sits in the
 * shared list. The nested interfaces only declare constants; nothing in this class reads them.
 */
package com.welnemex.sdk.core.data.info;

import com.black.tools.log.BlackLog;

import java.io.File;
import java.util.ArrayList;

/**
 * FacePainting 新数据处理类
 */
public class FacePaintingNewInfo {
    /**
     * Created lazily by getInstance and then returned to every caller, so all readers see the same
     * flag and list.
     */
    private static FacePaintingNewInfo instance; // 实例

    /**
     * False both on a fresh instance and after a clear.
     */
    private boolean isOpen;
    /**
     * Null until the first set and again after a clear; when set, it is the caller's own list
     * object.
     */
    private ArrayList<FacePaintingItem> mPicList;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private FacePaintingNewInfo() {
    }

    /**
     * 获取 FacePainting 信息 实例
     *
     * @return 返回实例
     */
    public static FacePaintingNewInfo getInstance() {
        // Only the first call creates the object; later calls skip this branch and return the
        // stored one.
        if (instance == null) {
            instance = new FacePaintingNewInfo();
        }
        return instance;
    }

    /**
     * Drops the reference to the list rather than emptying it, so anyone still holding the old
     * list keeps its items.
     */
    public void clearFacePaintingNewInfo() {
        BlackLog.showLogI("clearFacePaintingInfo success!");
        isOpen = false;
        mPicList = null;
    }

    /**
     * Callers must handle null, which is returned before any set and after a clear.
     */
    public ArrayList<FacePaintingItem> getPicList() {
        return mPicList;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * 设置 FacePainting 信息
     */
    public void setFacePaintingNewInfo(boolean isOpen, ArrayList<FacePaintingItem> picList) {
        // Both values are overwritten on every call; passing a null list leaves the list in the
        // same state a clear does.
        this.isOpen = isOpen;
        this.mPicList = picList;
    }

    /**
     * FacePainting 子项
     */
    public static class FacePaintingItem {
        /**
         * Every field except showed is final and assigned once in the constructor.
         */
        private final String imageId; // 图片ID
        private final File imageFile;  // 文件
        private final String imageName; // 图片名称
        private final String imageUrl; // 图片地址
        private final String jumpImageUrl; // 弹窗图片地址
        private final String jumpData; // 跳转地址 针对不同跳转类型做额外处理
        private final File jumpFile; // 弹窗文件
        private final String jumpType; // 跳转类型
        private final int jumpBtnType; // 跳转按键类型
        private final String levelType; // 限制类型
        private final int levelCount; // 等级数值
        private final int startLevel; // 限制起始Level
        private final int endLevel; // 限制最终Level
        private final String positionType; // 位置类型
        private final int tipBtn; // 显示关闭按键
        private final String showNum; // 显示次数： one->一次  every->多次
        private final int countdownType; // 倒计时类型
        private final long countTime; // 倒计时时间
        /**
         * Not a constructor argument, so each new item starts with showed false.
         */
        private boolean showed; // 是否显示过

        /**
         * The parameter order differs from the field order: jumpData comes before jumpImageUrl,
         * and countTime comes before countdownType, so positional arguments must follow this
         * signature.
         */
        public FacePaintingItem(String imageId, File imageFile, String imageName, String imageUrl, String jumpData,
                         String jumpImageUrl, File jumpFile, String jumpType, int jumpBtnType,
                         String levelType, int levelCount, int startLevel, int endLevel,
                         String positionType, int tipBtn, String showNum, long countTime, int countdownType) {
            this.imageId = imageId;
            this.imageFile = imageFile;
            this.imageName = imageName;
            this.imageUrl = imageUrl;
            this.jumpImageUrl = jumpImageUrl;
            this.jumpData = jumpData;
            this.jumpFile = jumpFile;

            this.jumpType = jumpType;
            this.jumpBtnType = jumpBtnType;

            this.levelType = levelType;
            this.levelCount = levelCount;
            this.startLevel = startLevel;
            this.endLevel = endLevel;

            this.positionType = positionType;
            this.tipBtn = tipBtn;

            this.showNum = showNum;

            this.countdownType = countdownType;
            this.countTime = countTime;
        }

        public String getImageId() {
            return imageId;
        }

        public File getImageFile() {
            return imageFile;
        }

        public String getImageName() {
            return imageName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getJumpImageUrl() {
            return jumpImageUrl;
        }

        public String getJumpData() {
            return jumpData;
        }

        public File getJumpFile() {
            return jumpFile;
        }

        public String getJumpType() {
            return jumpType;
        }

        public int getJumpBtnType() {
            return jumpBtnType;
        }

        public String getLevelType() {
            return levelType;
        }

        public int getLevelCount() {
            return levelCount;
        }

        public int getStartLevel() {
            return startLevel;
        }

        public int getEndLevel() {
            return endLevel;
        }

        public String getPositionType() {
            return positionType;
        }

        public int getTipBtn() {
            return tipBtn;
        }

        public String getShowNum() {
            return showNum;
        }

        public int getCountdownType() {
            return countdownType;
        }

        public long getCountTime() {
            return countTime;
        }

        public boolean isShowed() {
            return showed;
        }

        /**
         * The item is shared through the list, so this change is visible to every holder of the
         * list until set or clear replaces it.
         */
        public void setShowed(boolean showed) {
            this.showed = showed;
        }
    }

    /**
     * 按键状态
     */
    public interface ButtonStatus {
        /**
         * Int pair 0 and 1; the class itself never compares any field against them.
         */
        int CLOSE = 0, // 关闭
                OPEN = 1; // 启用
    }

    /**
     * 显示次数
     */
    public interface ShowNumType {
        /**
         * These strings match the one/every values noted on the showNum field.
         */
        String ONE = "one", // 一次
                EVERY = "every"; // 多次
    }

    /**
     * 跳转类型
     */
    public interface JumpType {
        /**
         * Plain string codes; nothing in this class maps an item's jumpType onto them.
         */
        String INSIDE = "internal", // 内页
                GAME = "game", // 功能跳转
                POINT = "point", // 积分墙
                OUTSIDE = "external"; // 外页
    }

    /**
     * 角色等级大小处理方式
     */
    public interface RoleLevelType {
        /**
         * String codes for level comparisons; no comparison against an item's levels is made in
         * this class.
         */
        String LT = "lt", // <
                GT = "gt", // >
                ET = "et",  // =
                RANGE = "range", // 范围
                ALL = "all"; // 全部
    }

    /**
     * 弹窗的位置
     */
    public interface PositionType {
        /**
         * Position codes; "big" is the value for the full-screen case.
         */
        String FULL = "big", // 全屏
                LEFT_UP = "left_up", // 左上
                LEFT_DOWN = "left_down", // 左下
                RIGHT_UP = "right_up", // 右上
                RIGHT_DOWN = "right_down", // 右下
                CENTER = "center"; // 中心
    }
}
