package com.welnemex.sdk.core.config;

import android.text.TextUtils;

import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * Builds request URLs from the configured hosts. Each getter reads its host on every call, so a
 * host change applies to the next URL built and nothing is cached. The host string is joined to
 * the suffix with no separator, so it must already end where a query string or the index.php path
 * can follow directly.
 */
public class ApiUrls {
    /**
     * Two request styles are used: a "ct=...&ac=..." pair and a single "method=module.action"
     * parameter. These values are sent exactly as written, so any rename here has to match the
     * server side.
     */
    public static String getLoginTypeUrl(){
        String mc = IConfig.getApiHost() + "?ct=config&ac=loginType";
        return mc;
    }

    public static String getInitTimeUrl(){
        String mc = IConfig.getApiHost() + "?ct=config&ac=initTime";
        return mc;
    }

    public static String getNoticeUrl(){
        String mc = IConfig.getApiHost() + "?ct=config&ac=notice";
        return mc;
    }

    public static String getNativeDownloadUrl(){
        // Some endpoints name index.php explicitly while others put the query straight after the
        // host. Both forms depend on the same host string.
        String mc = IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=native";
        return mc;
    }

    public static String getThirdUrl(){
        String mc = IConfig.getApiHost() + "?ct=config&ac=getThirdUrl";
        return mc;
    }

    public static String getBindRegisterUrl() {
        String mc = IConfig.getApiHost() + "?method=user.bindRegister";
        return mc;
    }

    public static String getTranslateUrl() {
        String mc = IConfig.getApiHost() + "?ct=Translate&ac=translate";
        return mc;
    }

    /**
     * Strategy click, label and show events go to the log host, while strategy init and the menus
     * come from the bulletin host.
     */
    public static String getStrategyClickUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=strategy&ac=click";
        return mc;
    }

    public static String getUserInitUrl() {
        String mc = IConfig.getApiHost() + "?method=user.init";
        return mc;
    }

    public static String getStrategyInitUrl() {
        String mc = IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyInit";
        return mc;
    }

    public static String getConfigInitUrl() {
        String mc = IConfig.getApiHost() + "index.php?ct=config&ac=init";
        return mc;
    }

    public static String getStrategyLabelUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=strategy&ac=label";
        return mc;
    }

    public static String getAdvertUrl() {
        String mc = IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert";
        return mc;
    }

    public static String getStrategyMenuUrl() {
        String mc = IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyMenu";
        return mc;
    }

    public static String getAdvertTypeUrl() {
        // Ends with an empty advert_type value, and the caller appends the type. Appending
        // "advert" gives the same URL as getAdvertUrl, and appending "advert_channel" gives
        // getAdvertChannelUrl.
        String mc = IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=";
        return mc;
    }

    public static String getStrategyShowUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=strategy&ac=show";
        return mc;
    }

    public static String getGoogleSdkLogUrl() {
        String mc = IConfig.getApiHost() + "?ct=Sdklog&ac=google";
        return mc;
    }

    public static String getStrategyChildMenuUrl() {
        String mc = IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyChildMenu";
        return mc;
    }

    public static String getRecordAndroidLogUrl() {
        String mc = IConfig.getApiHost() + "?ct=RecordScreen&ac=record_android_log";
        return mc;
    }

    public static String getSubOrderUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.subOrder";
        return mc;
    }

    public static String getRoleClickVipTaskUrl() {
        // VIP task and pay-card task events go to the log host. getRoleVipTaskUrl and
        // getRolePayCardTaskUrl differ from their click counterparts only in the ac value.
        String mc = IConfig.getApiLogHost() + "?ct=user&ac=role_click_vip_task";
        return mc;
    }

    /**
     * A configured term URL takes priority. The built fallback is used only when the configured
     * value is null or empty.
     */
    public static String getSubUserServiceTermUrl() {
        String mc = GameConfig.getSubUserServiceTerm();
        if(TextUtils.isEmpty(mc)){
            mc = IConfig.getApiHost() + "?ct=index&ac=subterms";
        }
        return mc;
    }

    public static String getRoleDiamondUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=role&ac=diamond";
        return mc;
    }

    public static String getCitationRegisterUrl() {
        String mc = IConfig.getApiHost() + "?method=user.citationRegister";
        return mc;
    }

    public static String getRolePayCardTaskUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=user&ac=role_pay_card_task";
        return mc;
    }

    public static String getThirdConnectGuestBindUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdConnectGuestBund";
        return mc;
    }

    public static String getGuibinUrl() {
        String mc = IConfig.getApiHost() + "?ct=Config&ac=guibin";
        return mc;
    }

    public static String getThirdConnectGuestStateUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdConnectGuestState";
        return mc;
    }

    public static String getRoleVipTaskUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=user&ac=role_vip_task";
        return mc;
    }

    public static String getThirdConnectGuestUnbindUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdConnectGuestUnbund";
        return mc;
    }

    public static String getUserPrefixUrl() {
        // Prefix only: the caller appends the action name after "user.". Appending "login" gives
        // the same URL as getLoginUrl.
        String mc = IConfig.getApiHost() + "?method=user.";
        return mc;
    }

    public static String getCitationLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.citationLogin";
        return mc;
    }

    public static String getAndroidOnlineUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=UserOnline&ac=android_online";
        return mc;
    }

    public static String getThirdConnectGuestLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdConnectGuestLoign";
        return mc;
    }

    public static String getLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.login";
        return mc;
    }

    /**
     * Marked deprecated, but it still returns a usable URL on the API host.
     */
    @Deprecated
    public static String getPayListUrl() {
        String mc = IConfig.getApiHost() + "?ct=pay&ac=pay_list";
        return mc;
    }

    public static String getClickLoginUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=user&ac=click_login";
        return mc;
    }

    public static String getThirdBindGuestUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdBindGuest";
        return mc;
    }

    public static String getLoginErrorLogUrl() {
        String mc = IConfig.getApiHost() + "index.php?ct=app&ac=login_error_log";
        return mc;
    }

    public static String getThirdLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.thirdLogin";
        return mc;
    }

    public static String getCallbackTokenUrl() {
        String mc = IConfig.getApiHost() + "?ct=push&ac=callback_token";
        return mc;
    }

    public static String getThirdRechargeCodeUrl() {
        // The third-party recharge code, image and list calls all use the bulletin host, not the
        // API host.
        String mc = IConfig.getBulletinHost() + "?method=thirdRecharge.getCode";
        return mc;
    }

    public static String getPayCallbackUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.callback";
        return mc;
    }

    public static String getThirdRechargeImgUrl() {
        String mc = IConfig.getBulletinHost() + "?method=thirdRecharge.getImg";
        return mc;
    }

    public static String getGooglePayLogUrl() {
        String mc = IConfig.getApiHost() + "?ct=paylog&ac=google";
        return mc;
    }

    public static String getThirdRechargeListUrl() {
        String mc = IConfig.getBulletinHost() + "?method=thirdRecharge.getList";
        return mc;
    }

    /**
     * Pay cancellation is sent to the log host, while ordering and callbacks go to the API host.
     */
    public static String getPayCancelUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=user&ac=pay_cancel";
        return mc;
    }

    public static String getPaySpecialListUrl() {
        String mc = IConfig.getApiHost() + "?ct=pay&ac=pay_special_list";
        return mc;
    }

    public static String getPayErrorLogUrl() {
        String mc = IConfig.getApiHost() + "index.php?ct=app&ac=pay_error_log";
        return mc;
    }

    /**
     * When nothing is configured, this falls back to the terms page on the coin host rather than
     * the API host.
     */
    public static String getUGCoinServiceTermUrl() {
        String mc = GameConfig.getUGCoinServiceTerm();
        if(TextUtils.isEmpty(mc)){
            mc = IConfig.getUGCoinHost() + "?ct=terms";
        }
        return mc;
    }

    public static String getGoogleOrderUrl() {
        String mc = IConfig.getApiHost() + "?ct=paylog&ac=google_order";
        return mc;
    }

    public static String getLoginUidUrl() {
        String mc = IConfig.getApiHost() + "?method=user.loginUID";
        return mc;
    }

    public static String getBindLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.bindLogin";
        return mc;
    }

    public static String getPayOrderUrl() {
        // Logs an order on the log host. Creating the order itself goes through getOrderUrl on the
        // API host.
        String mc = IConfig.getApiLogHost() + "?ct=pay&ac=order";
        return mc;
    }

    /**
     * Unlike the sub-user terms fallback, this fallback goes through index.php.
     */
    public static String getUserServiceTermUrl() {
        String mc = GameConfig.getUserServiceTerm();
        if(TextUtils.isEmpty(mc)){
            mc = IConfig.getApiHost() + "index.php?ct=index&ac=terms";
        }
        return mc;
    }

    public static String getDeleteAccountUrl() {
        String mc = IConfig.getApiHost() + "?method=user.delAccount";
        return mc;
    }

    public static String getSubCallbackUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.subCallback";
        return mc;
    }

    public static String getProductDataUrl() {
        String mc = IConfig.getApiHost() + "?ct=pay&ac=getProductData";
        return mc;
    }

    public static String getActiveUrl() {
        String mc = IConfig.getApiHost() + "?method=user.active";
        return mc;
    }

    public static String getGoogleSubUrl() {
        String mc = IConfig.getApiHost() + "?ct=paylog&ac=google_sub";
        return mc;
    }

    public static String getAllProductDataUrl() {
        String mc = IConfig.getApiHost() + "?ct=pay&ac=getAllProductData";
        return mc;
    }

    public static String getAppGuestUrl() {
        String mc = IConfig.getApiHost() + "?method=user.appGuest";
        return mc;
    }

    public static String getBindPhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.bindPhone";
        return mc;
    }

    public static String getGoogleProductUrl() {
        // A fixed path with no query string, appended directly to the API host.
        String mc = IConfig.getApiHost() + "sub/google/product.php";
        return mc;
    }

    public static String getAppResourceLoadUrl() {
        String mc = IConfig.getApiLogHost() + "?ct=cdn&ac=app_resource_load";
        return mc;
    }

    public static String getLoginPhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.loginPhone";
        return mc;
    }

    public static String getTokenLoginUrl() {
        String mc = IConfig.getApiHost() + "?method=user.tokenLogin";
        return mc;
    }

    public static String getLoginPhoneSmsUrl() {
        String mc = IConfig.getApiHost() + "?method=user.loginPhoneSMS";
        return mc;
    }

    public static String getBindInitUrl() {
        // Bind-gift calls use a separate host from the user and pay calls.
        String mc = IConfig.getGamHost() + "?method=bindGift.getBindInit";
        return mc;
    }

    public static String getSendLoginPhoneSmsUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendLoginPhoneSMS";
        return mc;
    }

    public static String getBindCodeUrl() {
        String mc = IConfig.getGamHost() + "?method=bindGift.getBindCode";
        return mc;
    }

    public static String getSendCodeBindPhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCodeBindPhone";
        return mc;
    }

    public static String getSendBackPhonePasswordSmsUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendBackPhonePasswordSMS";
        return mc;
    }

    public static String getOrderUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.order";
        return mc;
    }

    public static String getChangeMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.changeMail";
        return mc;
    }

    public static String getFeedbackUrl() {
        String mc = IConfig.getApiHost() + "?ct=problem&ac=feedback";
        return mc;
    }

    public static String getChangePhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.changePhone";
        return mc;
    }

    public static String getProductInfoUrl() {
        String mc = IConfig.getApiHost() + "?ct=config&ac=getProductInfo";
        return mc;
    }

    public static String getCheckMailCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.checkMailCode";
        return mc;
    }

    public static String getPushTokenUrl() {
        String mc = IConfig.getApiHost() + "?ct=push&ac=token";
        return mc;
    }

    public static String getEditPasswordUrl() {
        String mc = IConfig.getApiHost() + "?method=user.editPassword";
        return mc;
    }

    public static String getOrderInfoUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.getOrderInfo";
        return mc;
    }

    public static String getCheckPhoneCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.checkPhoneCode";
        return mc;
    }

    public static String getPayProductInfoUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.product.getProductInfo";
        return mc;
    }

    public static String getSendPhoneEditPasswordUrl() {
        String mc = IConfig.getApiHost() + "?method=user.send_phone_edit_password";
        return mc;
    }

    public static String getSubOrderInfoUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.getSubOrderInfo";
        return mc;
    }

    public static String getSendCodePhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.send_code_phone";
        return mc;
    }

    public static String getSubProductInfoUrl() {
        String mc = IConfig.getApiHost() + "?method=pay.product.getSubProductInfo";
        return mc;
    }

    public static String getSendMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendMail";
        return mc;
    }

    public static String getRefreshTokenUrl() {
        String mc = IConfig.getApiHost() + "?ct=index&ac=refreshToken";
        return mc;
    }

    public static String getCheckSecurityPhoneCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.checkCodeSecurityPhone";
        return mc;
    }

    public static String getRegisterUrl() {
        String mc = IConfig.getApiHost() + "?method=user.register";
        return mc;
    }

    public static String getSendCheckSecurityMailCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCheckCodeSecurityMail";
        return mc;
    }

    public static String getSendBindSafeMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.send_bind_safemail";
        return mc;
    }

    public static String getCheckBackPhoneCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.checkBackPhoneCode";
        return mc;
    }

    public static String getSendCodeMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.send_code_mail";
        return mc;
    }

    public static String getCleanLogDataUrl() {
        String mc = IConfig.getApiHost() + "?ct=Sdklog&ac=cleanLogData";
        return mc;
    }

    public static String getSendBackPhoneSmsUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendBackPhoneSMS";
        return mc;
    }

    public static String getEventInstallUrl() {
        String mc = IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_install";
        return mc;
    }

    public static String getSendCodeChangePhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCodeChangePhone";
        return mc;
    }

    public static String getEuropePrivacyInitUrl() {
        // Privacy init is read from the bulletin host, like the strategy data.
        String mc = IConfig.getBulletinHost() + "?method=europePrivacy.init";
        return mc;
    }

    public static String getSendCodeChangeMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCodeChangeMail";
        return mc;
    }

    public static String getEventTokenUrl() {
        String mc = IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_token";
        return mc;
    }

    public static String getSendMailCodeUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendMailCode";
        return mc;
    }

    public static String getAdvertChannelUrl() {
        String mc = IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert_channel";
        return mc;
    }

    public static String getSendCodeSecurityPhoneUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCodeSecurityPhone";
        return mc;
    }

    public static String getExitResourcesUrl() {
        String mc = IConfig.getApiHost() + "?ct=appAdvert&ac=getExitResources";
        return mc;
    }

    public static String getSendCodeSecurityMailUrl() {
        String mc = IConfig.getApiHost() + "?method=user.sendCodeSecurityMail";
        return mc;
    }

    /**
     * Face-painting items, float-ball menu, GAM window and app update data.
     */
    public static String getFacePaintingUrl() {
        String mc = IConfig.getBulletinHost() + "?method=facePainting.getList";
        return mc;
    }

    public static String getFloatBallUrl() {
        String mc = IConfig.getApiHost() + "?ct=config&ac=floatBall";
        return mc;
    }

    public static String getGamConfigUrl() {
        String mc = IConfig.getGamHost() + "?method=gam.getConfig";
        return mc;
    }

    public static String getAppUpdateUrl() {
        String mc = IConfig.getApiHost() + "?ct=config&ac=appUpdate";
        return mc;
    }
}
