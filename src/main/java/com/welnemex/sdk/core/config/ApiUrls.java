/*
 * Builds the endpoint addresses the SDK calls. Each getter appends a fixed path or query string to
 * one of five hosts read from IConfig: the main API host, a log host, a bulletin host, a GAM host
 * and a UGCoin host. Every getter reads its host again on each call and caches nothing, so a
 * changed host value shows up on the very next call. Three terms getters first take a URL from
 * GameConfig and build one only when that value is empty. Nothing is inserted between host and
 * suffix, so the host string alone decides whether the result is well formed.
 */
package com.welnemex.sdk.core.config;

import android.text.TextUtils;

import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.info.GameConfig;

/**
 * Holds only static methods and keeps no state of its own.
 */
public class ApiUrls {
    public static String getLoginTypeUrl(){
        // Suffixes start either with ? or with index.php?. For the same host H, the results are
        // H?ct=... and Hindex.php?ct=..., so the host must end where a query or a path can
        // directly follow.
        return IConfig.getApiHost() + "?ct=config&ac=loginType";
    }

    public static String getInitTimeUrl(){
        return IConfig.getApiHost() + "?ct=config&ac=initTime";
    }

    public static String getNoticeUrl(){
        return IConfig.getApiHost() + "?ct=config&ac=notice";
    }

    public static String getNativeDownloadUrl(){
        // Every result carries share_type=native, fixed in the suffix; callers cannot change it
        // through this method.
        return IConfig.getApiHost() + "index.php?ct=game&ac=download&share_type=native";
    }

    public static String getThirdUrl(){
        return IConfig.getApiHost() + "?ct=config&ac=getThirdUrl";
    }

    public static String getBindRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.bindRegister";
    }

    public static String getTranslateUrl() {
        return IConfig.getApiHost() + "?ct=Translate&ac=translate";
    }

    public static String getStrategyClickUrl() {
        // The strategy click, label and show getters go to the log host, as do the role task,
        // diamond, click-login, pay-cancel, pay-order, online and resource-load getters. All the
        // others except the bulletin and GAM ones use the main API host.
        return IConfig.getApiLogHost() + "?ct=strategy&ac=click";
    }

    public static String getUserInitUrl() {
        return IConfig.getApiHost() + "?method=user.init";
    }

    public static String getStrategyInitUrl() {
        // Strategy init, menu and child menu, the thirdRecharge calls, europePrivacy init and
        // facePainting are all built on the bulletin host with a single method parameter.
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyInit";
    }

    public static String getConfigInitUrl() {
        // Goes through index.php, as do the native download address, the user terms default and
        // the two error-log addresses; the other main-host getters use a bare query.
        return IConfig.getApiHost() + "index.php?ct=config&ac=init";
    }

    public static String getStrategyLabelUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=label";
    }

    public static String getAdvertUrl() {
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert";
    }

    public static String getStrategyMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyMenu";
    }

    public static String getAdvertTypeUrl() {
        // The query ends in advert_type= with no value, so the caller must append a type. For
        // example, appending advert gives the same address as getAdvertUrl, and appending
        // advert_channel gives the same as getAdvertChannelUrl.
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=";
    }

    public static String getStrategyShowUrl() {
        return IConfig.getApiLogHost() + "?ct=strategy&ac=show";
    }

    public static String getGoogleSdkLogUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=google";
    }

    public static String getStrategyChildMenuUrl() {
        return IConfig.getBulletinHost() + "?method=gameStrategy.getStrategyChildMenu";
    }

    public static String getRecordAndroidLogUrl() {
        // Built on the main API host, unlike the getters that use the separate log host.
        return IConfig.getApiHost() + "?ct=RecordScreen&ac=record_android_log";
    }

    public static String getSubOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.subOrder";
    }

    public static String getRoleClickVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_click_vip_task";
    }

    public static String getSubUserServiceTermUrl() {
        // A configured value wins outright: any non-empty string from GameConfig is returned
        // unchanged. Only null or an empty string falls back to the subterms address on the API
        // host.
        String url = GameConfig.getSubUserServiceTerm();
        if(TextUtils.isEmpty(url)){
            url = IConfig.getApiHost() + "?ct=index&ac=subterms";
        }
        return url;
    }

    public static String getRoleDiamondUrl() {
        return IConfig.getApiLogHost() + "?ct=role&ac=diamond";
    }

    public static String getCitationRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.citationRegister";
    }

    public static String getRolePayCardTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_pay_card_task";
    }

    public static String getThirdConnectGuestBindUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestBund";
    }

    public static String getGuibinUrl() {
        return IConfig.getApiHost() + "?ct=Config&ac=guibin";
    }

    public static String getThirdConnectGuestStateUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestState";
    }

    public static String getRoleVipTaskUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=role_vip_task";
    }

    public static String getThirdConnectGuestUnbindUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestUnbund";
    }

    public static String getUserPrefixUrl() {
        // The result ends just after user., so the caller appends a method name; appending login,
        // for instance, yields the same address as getLoginUrl.
        return IConfig.getApiHost() + "?method=user.";
    }

    public static String getCitationLoginUrl() {
        return IConfig.getApiHost() + "?method=user.citationLogin";
    }

    public static String getAndroidOnlineUrl() {
        return IConfig.getApiLogHost() + "?ct=UserOnline&ac=android_online";
    }

    public static String getThirdConnectGuestLoginUrl() {
        return IConfig.getApiHost() + "?method=user.thirdConnectGuestLoign";
    }

    public static String getLoginUrl() {
        return IConfig.getApiHost() + "?method=user.login";
    }

    @Deprecated
    public static String getPayListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_list";
    }

    public static String getClickLoginUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=click_login";
    }

    public static String getThirdBindGuestUrl() {
        return IConfig.getApiHost() + "?method=user.thirdBindGuest";
    }

    public static String getLoginErrorLogUrl() {
        // Uses index.php on the API host, as does getPayErrorLogUrl below, rather than the log
        // host.
        return IConfig.getApiHost() + "index.php?ct=app&ac=login_error_log";
    }

    public static String getThirdLoginUrl() {
        return IConfig.getApiHost() + "?method=user.thirdLogin";
    }

    public static String getCallbackTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=callback_token";
    }

    public static String getThirdRechargeCodeUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getCode";
    }

    public static String getPayCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.callback";
    }

    public static String getThirdRechargeImgUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getImg";
    }

    public static String getGooglePayLogUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google";
    }

    public static String getThirdRechargeListUrl() {
        return IConfig.getBulletinHost() + "?method=thirdRecharge.getList";
    }

    public static String getPayCancelUrl() {
        return IConfig.getApiLogHost() + "?ct=user&ac=pay_cancel";
    }

    public static String getPaySpecialListUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=pay_special_list";
    }

    public static String getPayErrorLogUrl() {
        return IConfig.getApiHost() + "index.php?ct=app&ac=pay_error_log";
    }

    public static String getUGCoinServiceTermUrl() {
        // Follows the same fallback rule as the sub-user terms, but the default is built on the
        // UGCoin host with the query ?ct=terms.
        String url = GameConfig.getUGCoinServiceTerm();
        if(TextUtils.isEmpty(url)){
            url = IConfig.getUGCoinHost() + "?ct=terms";
        }
        return url;
    }

    public static String getGoogleOrderUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_order";
    }

    public static String getLoginUidUrl() {
        return IConfig.getApiHost() + "?method=user.loginUID";
    }

    public static String getBindLoginUrl() {
        return IConfig.getApiHost() + "?method=user.bindLogin";
    }

    public static String getPayOrderUrl() {
        return IConfig.getApiLogHost() + "?ct=pay&ac=order";
    }

    public static String getUserServiceTermUrl() {
        // Follows the same fallback rule; here the default goes through index.php on the API host.
        String url = GameConfig.getUserServiceTerm();
        if(TextUtils.isEmpty(url)){
            url = IConfig.getApiHost() + "index.php?ct=index&ac=terms";
        }
        return url;
    }

    public static String getDeleteAccountUrl() {
        return IConfig.getApiHost() + "?method=user.delAccount";
    }

    public static String getSubCallbackUrl() {
        return IConfig.getApiHost() + "?method=pay.subCallback";
    }

    public static String getProductDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getProductData";
    }

    public static String getActiveUrl() {
        return IConfig.getApiHost() + "?method=user.active";
    }

    public static String getGoogleSubUrl() {
        return IConfig.getApiHost() + "?ct=paylog&ac=google_sub";
    }

    public static String getAllProductDataUrl() {
        return IConfig.getApiHost() + "?ct=pay&ac=getAllProductData";
    }

    public static String getAppGuestUrl() {
        return IConfig.getApiHost() + "?method=user.appGuest";
    }

    public static String getBindPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.bindPhone";
    }

    public static String getGoogleProductUrl() {
        // Unlike the others, this returns a script path with no query, so a host H gives
        // Hsub/google/product.php.
        return IConfig.getApiHost() + "sub/google/product.php";
    }

    public static String getAppResourceLoadUrl() {
        return IConfig.getApiLogHost() + "?ct=cdn&ac=app_resource_load";
    }

    public static String getLoginPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.loginPhone";
    }

    public static String getTokenLoginUrl() {
        return IConfig.getApiHost() + "?method=user.tokenLogin";
    }

    public static String getLoginPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.loginPhoneSMS";
    }

    public static String getBindInitUrl() {
        // The bindGift init and code getters, like getGamConfigUrl, are built on the GAM host.
        return IConfig.getGamHost() + "?method=bindGift.getBindInit";
    }

    public static String getSendLoginPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendLoginPhoneSMS";
    }

    public static String getBindCodeUrl() {
        return IConfig.getGamHost() + "?method=bindGift.getBindCode";
    }

    public static String getSendCodeBindPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeBindPhone";
    }

    public static String getSendBackPhonePasswordSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendBackPhonePasswordSMS";
    }

    public static String getOrderUrl() {
        return IConfig.getApiHost() + "?method=pay.order";
    }

    public static String getChangeMailUrl() {
        return IConfig.getApiHost() + "?method=user.changeMail";
    }

    public static String getFeedbackUrl() {
        return IConfig.getApiHost() + "?ct=problem&ac=feedback";
    }

    public static String getChangePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.changePhone";
    }

    public static String getProductInfoUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=getProductInfo";
    }

    public static String getCheckMailCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkMailCode";
    }

    public static String getPushTokenUrl() {
        return IConfig.getApiHost() + "?ct=push&ac=token";
    }

    public static String getEditPasswordUrl() {
        return IConfig.getApiHost() + "?method=user.editPassword";
    }

    public static String getOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getOrderInfo";
    }

    public static String getCheckPhoneCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkPhoneCode";
    }

    public static String getPayProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getProductInfo";
    }

    public static String getSendPhoneEditPasswordUrl() {
        return IConfig.getApiHost() + "?method=user.send_phone_edit_password";
    }

    public static String getSubOrderInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.getSubOrderInfo";
    }

    public static String getSendCodePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.send_code_phone";
    }

    public static String getSubProductInfoUrl() {
        return IConfig.getApiHost() + "?method=pay.product.getSubProductInfo";
    }

    public static String getSendMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendMail";
    }

    public static String getRefreshTokenUrl() {
        return IConfig.getApiHost() + "?ct=index&ac=refreshToken";
    }

    public static String getCheckSecurityPhoneCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkCodeSecurityPhone";
    }

    public static String getRegisterUrl() {
        return IConfig.getApiHost() + "?method=user.register";
    }

    public static String getSendCheckSecurityMailCodeUrl() {
        return IConfig.getApiHost() + "?method=user.sendCheckCodeSecurityMail";
    }

    public static String getSendBindSafeMailUrl() {
        return IConfig.getApiHost() + "?method=user.send_bind_safemail";
    }

    public static String getCheckBackPhoneCodeUrl() {
        return IConfig.getApiHost() + "?method=user.checkBackPhoneCode";
    }

    public static String getSendCodeMailUrl() {
        return IConfig.getApiHost() + "?method=user.send_code_mail";
    }

    public static String getCleanLogDataUrl() {
        return IConfig.getApiHost() + "?ct=Sdklog&ac=cleanLogData";
    }

    public static String getSendBackPhoneSmsUrl() {
        return IConfig.getApiHost() + "?method=user.sendBackPhoneSMS";
    }

    public static String getEventInstallUrl() {
        // The event_install and event_token getters share ct=AdjustConfig and differ only in their
        // ac value.
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_install";
    }

    public static String getSendCodeChangePhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeChangePhone";
    }

    public static String getEuropePrivacyInitUrl() {
        return IConfig.getBulletinHost() + "?method=europePrivacy.init";
    }

    public static String getSendCodeChangeMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeChangeMail";
    }

    public static String getEventTokenUrl() {
        return IConfig.getApiHost() + "?ct=AdjustConfig&ac=event_token";
    }

    public static String getSendMailCodeUrl() {
        return IConfig.getApiHost() + "?method=user.sendMailCode";
    }

    public static String getAdvertChannelUrl() {
        // Gives the same result as getAdvertTypeUrl with advert_channel appended.
        return IConfig.getApiHost() + "?ct=advert&ac=advert&advert_type=advert_channel";
    }

    public static String getSendCodeSecurityPhoneUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeSecurityPhone";
    }

    public static String getExitResourcesUrl() {
        return IConfig.getApiHost() + "?ct=appAdvert&ac=getExitResources";
    }

    public static String getSendCodeSecurityMailUrl() {
        return IConfig.getApiHost() + "?method=user.sendCodeSecurityMail";
    }

    /**
     * Face-painting items, float-ball menu, GAM window and app update data.
     */
    public static String getFacePaintingUrl() {
        // Uses the bulletin host, while the float-ball and app-update getters below use the API
        // host and the GAM config getter uses the GAM host.
        return IConfig.getBulletinHost() + "?method=facePainting.getList";
    }

    public static String getFloatBallUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=floatBall";
    }

    public static String getGamConfigUrl() {
        return IConfig.getGamHost() + "?method=gam.getConfig";
    }

    public static String getAppUpdateUrl() {
        return IConfig.getApiHost() + "?ct=config&ac=appUpdate";
    }
}
