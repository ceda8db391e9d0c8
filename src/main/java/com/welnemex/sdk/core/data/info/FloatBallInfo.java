package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.ui.widget.FloatBallNewView;
import com.welnemex.sdk.core.ui.widget.FloatBallView;
import com.welnemex.sdk.core.util.CheckUtil;

import java.util.ArrayList;

/**
 * 悬浮球数据处理类
 */
public class FloatBallInfo {
    private static final String TAG = "FloatBallInfo";

    private static FloatBallInfo instance; // 实例
    /**
     * Every state starts at -1, meaning not loaded yet, and isEmpty relies on that. Menu entries
     * use 0 for hidden, 1 for shown without a red dot and 2 for shown with a red dot.
     * floatBallShowState only uses 0 and 1.
     */
    private int floatBallShowState = -1, // 悬浮球是否显示,0->隐藏 1->显示
            userCenterState = -1, // 个人中心
            gameWebsiteState = -1, // 官网
            ugCoinState = -1, // U币
            facebookPageState = -1, // FB粉丝页面
            fiveStarPraiseState = -1, // 五星好评
            gamGiftState = -1, // 礼包码
            customerServiceState = -1, // 客服
            hideFloatBallState = -1, // 隐藏悬浮按钮
            bulletinState = -1, // 公告
            eventState = -1, // 活动
            redBagState = -1, // 红包
            integralState = -1, // 积分墙
            naverGameState = -1, // NAVER论坛
            userBindAccountState = -1, // 用户绑定账号状态
            thirdRechargeState = -1, // 三方充值
            strategyStationState = -1, // 攻略站
            probabilityState = -1, // 概率公示
            accountDelState = -1; // 用户删除账号状态

    /**
     * These stay null until a non-empty value arrives. setFloatBallInfo never overwrites them with
     * an empty string.
     */
    private String gameWebsiteUrl = null, // 官网链接
            facebookPageUrl = null, // FB粉丝链接
            eventPageUrl = null, // 活动链接
            redBagPageUrl = null, // 红包链接
            naverGameUrl = null, //NAVER论坛链接
            probabilityUrl = null; // 概率公示链接

    /**
     * isEmpty does not check these levels, so -1 here can coexist with a loaded object.
     */
    private int floatBallRestrictLevel = -1, // 悬浮球等级限制
            fiveStarReviewsRestrictLevel = -1, // 五星好评的等级限制
            userAccountCenterPopupLevel = -1; // 用户账户中心弹出的限制等级

    private String ugCoinRechargeUrl = null, // U币充值链接
            ugCoinOrderListUrl = null, // U币账单链接
            ugCoinCourseUrl = null; // U币教程链接


    /**
     * The caller's list reference is held directly. null counts as empty in isEmpty.
     */
    private ArrayList<String> sortList = null; // 功能顺序

    private FloatBallInfo() {
    }

    /**
     * 刷新悬浮球 Logo 红点
     */
    private void refreshLogoRedDot() {
        // integralState above zero selects the new float ball view. Both 0 (hidden) and -1 (not
        // loaded) fall back to the old view.
        if (integralState > 0) { // 新悬浮球
            FloatBallNewView.getInstance().showLogoRedDot();
        } else { // 老悬浮球
            FloatBallView.getInstance().showLogoRedDot();
        }
    }


    /**
     * 获取 悬浮球信息 实例
     *
     * @return 返回实例
     */
    public static FloatBallInfo getInstance() {
        if (instance == null) {
            instance = new FloatBallInfo();
        }
        return instance;
    }

    /**
     * 增加 公告 红点
     */
    public void addBulletinRedDot() {
        // The state is updated before the logo refresh, so the refresh runs against the new value.
        // Calling this again while the state is already 2 changes nothing.
        bulletinState = incrementRedDotState(bulletinState);
        refreshLogoRedDot();
    }

    /**
     * 增加 客服 红点
     */
    public void addCustomerServiceRedDot() {
        customerServiceState = incrementRedDotState(customerServiceState);
        refreshLogoRedDot();
    }

    /**
     * 增加 FB粉丝 红点
     */
    public void addFacebookPageRedDot() {
        facebookPageState = incrementRedDotState(facebookPageState);
        refreshLogoRedDot();
    }

    /**
     * 增加 五星好评 红点
     */
    public void addFiveStarPraiseRedDot() {
        fiveStarPraiseState = incrementRedDotState(fiveStarPraiseState);
        refreshLogoRedDot();
    }

    /**
     * 增加 礼包码 红点
     */
    public void addGamGiftRedDot() {
        gamGiftState = incrementRedDotState(gamGiftState);
        refreshLogoRedDot();
    }

    /**
     * 增加 官网 红点
     */
    public void addGameWebsiteRedDot() {
        gameWebsiteState = incrementRedDotState(gameWebsiteState);
        refreshLogoRedDot();
    }

    /**
     * 增加 隐藏悬浮按钮 红点
     */
    public void addHideFloatBallRedDot() {
        hideFloatBallState = incrementRedDotState(hideFloatBallState);
        refreshLogoRedDot();
    }

    /**
     * 增加 积分墙 红点
     */
    public void addIntegralStateRedDot() {
        integralState = incrementRedDotState(integralState);
        refreshLogoRedDot();
    }

    /**
     * 增加 NaverGame 红点
     */
    public void addNaverGameRedDot() {
        naverGameState = incrementRedDotState(naverGameState);
        refreshLogoRedDot();
    }

    /**
     * 增加 领红包 红点
     */
    public void addReaPacketRedDot() {
        redBagState = incrementRedDotState(redBagState);
        refreshLogoRedDot();
    }

    /**
     * 增加 UG币 红点
     */
    public void addUGCoinRedDot() {
        ugCoinState = incrementRedDotState(ugCoinState);
        refreshLogoRedDot();
    }

    /**
     * 增加 用户中心 红点
     */
    public void addUserCenterRedDot() {
        userCenterState = incrementRedDotState(userCenterState);
        refreshLogoRedDot();
    }

    /**
     * 清除 悬浮球信息
     */
    public void clearFloatBallInfo() {
        // Afterwards isEmpty returns true. The add and remove methods leave -1 unchanged, so no
        // red dot can appear until setFloatBallInfo runs again.
        floatBallShowState = -1;
        userCenterState = -1;
        gameWebsiteState = -1;
        ugCoinState = -1;
        facebookPageState = -1;
        fiveStarPraiseState = -1;
        gamGiftState = -1;
        customerServiceState = -1;
        hideFloatBallState = -1;
        bulletinState = -1;
        eventState = -1;
        redBagState = -1;
        integralState = -1;
        naverGameState = -1;
        userBindAccountState = -1;
        thirdRechargeState = -1;
        strategyStationState = -1;
        probabilityState = -1;
        accountDelState = -1;

        gameWebsiteUrl = null;
        facebookPageUrl = null;
        eventPageUrl = null;
        redBagPageUrl = null;
        naverGameUrl = null;
        probabilityUrl = null;

        floatBallRestrictLevel = -1;
        fiveStarReviewsRestrictLevel = -1;
        userAccountCenterPopupLevel = -1;

        ugCoinRechargeUrl = null;
        ugCoinOrderListUrl = null;
        ugCoinCourseUrl = null;

        sortList = null;

        BlackLog.showLogI("clearFloatBallInfo success!");
    }

    /**
     * 获取 用户账户删除状态
     *
     * @return 用户账户删除状态
     */
    public int getAccountDelState() {
        return accountDelState;
    }

    /**
     * 获取 公告 状态
     *
     * @return 公告 状态  0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getBulletinState() {
        return bulletinState;
    }

    /**
     * 获取 客服 状态
     *
     * @return 客服 状态  0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getCustomerServiceState() {
        return customerServiceState;
    }

    /**
     * 获取 活动链接
     *
     * @return 活动链接
     */
    public String getEventPageUrl() {
        return eventPageUrl;
    }

    /**
     * 获取 活动 状态
     *
     * @return 活动 状态  0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getEventState() {
        return eventState;
    }

    /**
     * 获取 FB粉丝 状态
     *
     * @return FB粉丝 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getFacebookPageState() {
        return facebookPageState;
    }

    /**
     * 获取 FB粉丝链接
     *
     * @return FB粉丝链接
     */
    public String getFacebookPageUrl() {
        return facebookPageUrl;
    }

    /**
     * 获取 五星好评 状态
     *
     * @return 五星好评 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getFiveStarPraiseState() {
        return fiveStarPraiseState;
    }

    /**
     * 获取 五星评价 限制等级
     *
     * @return 五星评价 限定等级
     */
    public int getFiveStarReviewsRestrictLevel() {
        return fiveStarReviewsRestrictLevel;
    }

    /**
     * 获取 全局限制
     *
     * @return 全局限制
     */
    public int getFloatBallRestrictLevel() {
        return floatBallRestrictLevel;
    }

    /**
     * 获取 悬浮球显示状态
     *
     * @return 悬浮球显示状态 0-> 隐藏  1-> 显示
     */
    public int getFloatBallShowState() {
        return floatBallShowState;
    }

    /**
     * 获取 礼包码 状态
     *
     * @return 礼包码 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getGamGiftState() {
        return gamGiftState;
    }

    /**
     * 获取 官网 状态
     *
     * @return 官网 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getGameWebsiteState() {
        return gameWebsiteState;
    }

    /**
     * 获取 官网链接
     *
     * @return 官网链接
     */
    public String getGameWebsiteUrl() {
        return gameWebsiteUrl;
    }

    /**
     * 获取 隐藏悬浮按钮 状态
     *
     * @return 隐藏悬浮按钮 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getHideFloatBallState() {
        return hideFloatBallState;
    }

    /**
     * 获取 积分墙 状态
     *
     * @return 积分墙 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getIntegralState() {
        return integralState;
    }

    /**
     * 获取NAVER论坛 状态
     *
     * @return NAVER 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getNaverGameState() {
        return naverGameState;
    }

    /**
     * 获取NAVER论坛 链接
     *
     * @return NAVER论坛 链接
     */
    public String getNaverGameUrl() {
        return naverGameUrl;
    }

    /**
     * 获取 概率公示 开关
     *
     * @return 概率公示 开关
     */
    public int getProbabilityState() {
        return probabilityState;
    }

    /**
     * 获取 概率公示 链接
     *
     * @return 概率公示 链接
     */
    public String getProbabilityUrl() {
        return probabilityUrl;
    }

    /**
     * 获取 红包页面链接
     *
     * @return 红包页面链接
     */
    public String getRedBagPageUrl() {
        return redBagPageUrl;
    }

    /**
     * 获取 领红包 状态
     *
     * @return 领红包 状态 0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getRedBagState() {
        return redBagState;
    }

    /**
     * 获取 功能排序索引
     *
     * @return 功能排序索引
     */
    public ArrayList<String> getSortList() {
        return sortList;
    }

    /**
     * 获取 攻略站 开关
     *
     * @return 攻略站 开关
     */
    public int getStrategyStationState() {
        return strategyStationState;
    }

    /**
     * 获取 三方充值 开关
     *
     * @return 三方充值 开关
     */
    public int getThirdRechargeState() {
        return thirdRechargeState;
    }

    /**
     * 获取 U币教程链接
     *
     * @return U币教程链接
     */
    public String getUGCoinCourseUrl() {
        return ugCoinCourseUrl;
    }

    /**
     * 获取 U币账单链接
     *
     * @return U币账单链接
     */
    public String getUGCoinOrderListUrl() {
        return ugCoinOrderListUrl;
    }

    /**
     * 获取 U币充值链接
     *
     * @return U币充值链接
     */
    public String getUGCoinRechargeUrl() {
        return ugCoinRechargeUrl;
    }

    /**
     * 获取 UG币 状态
     *
     * @return UG币 状态  0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getUGCoinState() {
        return ugCoinState;
    }

    /**
     * 获取 用户账户中心 弹窗 限制等级
     *
     * @return 用户账户中心 弹窗 限制等级
     */
    public int getUserAccountCenterPopupLevel() {
        return userAccountCenterPopupLevel;
    }

    /**
     * 获取用户绑定账号状态
     *
     * @return 用户绑定账号状态
     */
    public int getUserBindAccountState() {
        return userBindAccountState;
    }

    /**
     * 获取个人中心状态
     *
     * @return 个人中心状态  0-> 隐藏  1-> 显示 无红点 2-> 显示 有红点
     */
    public int getUserCenterState() {
        return userCenterState;
    }

    /**
     * 获取 是否有红点
     *
     * @return 是否有红点
     */
    public boolean hasRedDot() {
        // A red dot means a state of exactly 2. eventState and the switch-only states (bind, third
        // recharge, strategy, probability, delete) never count toward the logo dot.
        if (integralState > 0) { // 积分墙开启时计入积分墙红点
            return (userCenterState == 2 || gameWebsiteState == 2
                    || ugCoinState == 2 || facebookPageState == 2
                    || fiveStarPraiseState == 2 || gamGiftState == 2
                    || customerServiceState == 2 || hideFloatBallState == 2
                    || bulletinState == 2 || redBagState == 2
                    || integralState == 2 || naverGameState == 2);
        } else {
            return (userCenterState == 2 || gameWebsiteState == 2
                    || ugCoinState == 2 || facebookPageState == 2
                    || fiveStarPraiseState == 2 || gamGiftState == 2
                    || customerServiceState == 2 || hideFloatBallState == 2
                    || bulletinState == 2 || redBagState == 2 || naverGameState == 2);
        }
    }

    /**
     * 返回 数据是否为空
     *
     * @return true->数据为空  false->数据不为空
     */
    public boolean isEmpty() {
        // Returns true as soon as any single state is negative or any URL or sortList is null. A
        // URL that arrived empty on every setFloatBallInfo call stays null, so this can stay true
        // even after a load.
        return (floatBallShowState < 0 || userCenterState < 0 || gameWebsiteState < 0 || ugCoinState < 0
                || facebookPageState < 0 || fiveStarPraiseState < 0 || gamGiftState < 0 || customerServiceState < 0
                || hideFloatBallState < 0 || bulletinState < 0 || integralState < 0 || eventState < 0
                || redBagState < 0 || naverGameState < 0 || userBindAccountState < 0 || thirdRechargeState < 0
                || strategyStationState < 0 || probabilityState < 0 || accountDelState < 0 || gameWebsiteUrl == null
                || facebookPageUrl == null || eventPageUrl == null || ugCoinRechargeUrl == null
                || ugCoinOrderListUrl == null || ugCoinCourseUrl == null || redBagPageUrl == null
                || naverGameUrl == null || probabilityUrl == null
                || sortList == null);
    }

    /**
     * 释放 公告 红点
     */
    public void removeBulletinRedDot() {
        // Only a 2 drops to 1. Both 0 and -1 stay as they are.
        bulletinState = decrementRedDotState(bulletinState);
    }

    /**
     * 释放 客服 红点
     */
    public void removeCustomerServiceRedDot() {
        customerServiceState = decrementRedDotState(customerServiceState);
    }

    /**
     * 释放 活动 红点
     */
    public void removeEventRedDot() {
        eventState = decrementRedDotState(eventState);
    }

    /**
     * 释放 FB粉丝 红点
     */
    public void removeFacebookPageRedDot() {
        facebookPageState = decrementRedDotState(facebookPageState);
    }

    /**
     * 释放 五星好评 红点
     */
    public void removeFiveStarPraiseRedDot() {
        fiveStarPraiseState = decrementRedDotState(fiveStarPraiseState);
    }

    /**
     * 释放 礼包码 红点
     */
    public void removeGamGiftRedDot() {
        gamGiftState = decrementRedDotState(gamGiftState);
    }

    /**
     * 释放 官网 红点
     */
    public void removeGameWebsiteRedDot() {
        gameWebsiteState = decrementRedDotState(gameWebsiteState);
    }

    /**
     * 释放 隐藏悬浮按钮 红点
     */
    public void removeHideFloatBallRedDot() {
        hideFloatBallState = decrementRedDotState(hideFloatBallState);
    }

    /**
     * 释放 积分墙 红点
     */
    public void removeIntegralStateRedDot() {
        integralState = decrementRedDotState(integralState);
    }

    /**
     * 释放 NAVER论坛 红点
     */
    public void removeNaverGameRedDot() {
        naverGameState = decrementRedDotState(naverGameState);
        refreshLogoRedDot();
    }

    /**
     * 释放 领红包 红点
     */
    public void removeReaPacketRedDot() {
        redBagState = decrementRedDotState(redBagState);
        refreshLogoRedDot();
    }

    /**
     * 释放 UG币 红点
     */
    public void removeUGCoinRedDot() {
        ugCoinState = decrementRedDotState(ugCoinState);
    }

    /**
     * 释放 用户中心 红点
     */
    public void removeUserCenterRedDot() {
        userCenterState = decrementRedDotState(userCenterState);
    }

    /**
     * 设置 悬浮球信息
     */
    public void setFloatBallInfo(int floatViewShowState, int accountCenterState, int websiteState, int ugCoinState,
                                 int facebookPageState, int fiveStarPraiseState, int gamGiftState, int customerState,
                                 int hideFloatBallState, String websiteUrl, String fbPageUrl,
                                 int floatBallRestrictLevel, int fiveStarReviewsRestrictLevel,
                                 int userAccountCenterPopupLevel, String ugCoinRechargeUrl, String ugCoinOrderListUrl,
                                 String ugCoinCourseUrl, int bulletinState, int eventState, String eventPageUrl,
                                 ArrayList<String> sortList, int redBagState, String redBagPageUrl, int integralState,
                                 int naverGameState, String naverGameUrl,
                                 int userBindAccountState, int thirdRechargeState, int strategyStationState,
                                 int probabilityState, String probabilityUrl,
                                 int accountDelState) {

        // States are copied unconditionally, including 0 or -1. A later call can therefore hide an
        // entry that was shown, and it drops any red dot added locally.
        this.floatBallShowState = floatViewShowState;
        this.userCenterState = accountCenterState;
        this.gameWebsiteState = websiteState;
        this.ugCoinState = ugCoinState;
        this.facebookPageState = facebookPageState;
        this.fiveStarPraiseState = fiveStarPraiseState;
        this.gamGiftState = gamGiftState;
        this.customerServiceState = customerState;
        this.hideFloatBallState = hideFloatBallState;
        this.bulletinState = bulletinState;
        this.eventState = eventState;
        this.sortList = sortList;
        this.redBagState = redBagState;
        this.integralState = integralState;
        this.naverGameState = naverGameState;
        this.userBindAccountState = userBindAccountState;
        this.thirdRechargeState = thirdRechargeState;
        this.strategyStationState = strategyStationState;
        this.probabilityState = probabilityState;
        this.accountDelState = accountDelState;

        // An empty or null URL keeps the previous value instead of clearing it. Only
        // clearFloatBallInfo resets the URLs to null.
        if (!TextUtils.isEmpty(websiteUrl)) {
            this.gameWebsiteUrl = websiteUrl;
        }
        if (!TextUtils.isEmpty(fbPageUrl)) {
            this.facebookPageUrl = fbPageUrl;
        }
        if (!TextUtils.isEmpty(eventPageUrl)) {
            this.eventPageUrl = eventPageUrl;
        }
        if (!TextUtils.isEmpty(naverGameUrl)) {
            this.naverGameUrl = naverGameUrl;
        }
        // This also rejects whitespace-only text such as "  ", which TextUtils.isEmpty alone would
        // accept.
        if (!TextUtils.isEmpty(redBagPageUrl) && redBagPageUrl.trim().length() > 0) {
            this.redBagPageUrl = redBagPageUrl;
        }

        // The restrict levels are copied as given, with no emptiness check.
        this.floatBallRestrictLevel = floatBallRestrictLevel;
        this.fiveStarReviewsRestrictLevel = fiveStarReviewsRestrictLevel;
        this.userAccountCenterPopupLevel = userAccountCenterPopupLevel;

        if (!TextUtils.isEmpty(ugCoinRechargeUrl)) {
            this.ugCoinRechargeUrl = ugCoinRechargeUrl;
        }

        if (!TextUtils.isEmpty(ugCoinOrderListUrl)) {
            this.ugCoinOrderListUrl = ugCoinOrderListUrl;
        }

        if (!TextUtils.isEmpty(ugCoinCourseUrl)) {
            this.ugCoinCourseUrl = ugCoinCourseUrl;
        }

        if (!TextUtils.isEmpty(probabilityUrl)) {
            this.probabilityUrl = probabilityUrl;
        }
    }

    /**
     * 更新UG币充值URL
     *
     * @param rechargeUrl UG币充值URL
     */
    public void updateUGCoinRechargeUrl(String rechargeUrl) {
        // The stored URL changes only when CheckUtil.checkLink accepts the new value; otherwise
        // the previous one stays.
        if (CheckUtil.checkLink(rechargeUrl)) {
            this.ugCoinRechargeUrl = rechargeUrl;
        }
    }

    /**
     * 显示 无红点(1) 时转为 显示 有红点(2)，其余状态不变
     *
     * @param redDotState 红点状态
     * @return 处理后的状态
     */
    private static int incrementRedDotState(int redDotState) {
        // Because of this, hidden (0) and unloaded (-1) entries never gain a dot through the add
        // methods.
        if (redDotState != 1) {
            return redDotState;
        }

        return 2;
    }

    /**
     * 显示 有红点(2) 时转为 显示 无红点(1)，其余状态不变
     *
     * @param redDotState 红点状态
     * @return 处理后的状态
     */
    private static int decrementRedDotState(int redDotState) {
        // Because of this, the remove methods never turn a hidden or unloaded entry into a shown
        // one.
        if (redDotState != 2) {
            return redDotState;
        }

        return 1;
    }
}
