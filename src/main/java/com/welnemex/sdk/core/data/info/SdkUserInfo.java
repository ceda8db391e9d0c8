/*
 * Keeps the current user's account data (ids, tokens, bindings and coin balance) in one shared
 * instance created by getInstance. Setters store values as given, and setUserType also derives a
 * display name through updateUserTypeName and capitalizeFirst. clearUserInfo puts every field back
 * to its default. Most string fields default to "", but the user token defaults to null, so
 * readers must handle both.
 */
package com.welnemex.sdk.core.data.info;

import android.text.TextUtils;

import com.black.tools.log.BlackLog;

/**
 * SDK 用户信息处理类
 * <p>
 * 用户账户信息处理统一管理
 */
public class SdkUserInfo {
    /**
     * Volatile so the double-checked locking in getInstance cannot expose a partly constructed
     * object to another thread.
     */
    private static volatile SdkUserInfo instance; // 实例

    /**
     * 用户ID
     */
    private String mUserId = "";
    /**
     * 用户Token
     */
    private String mUserToken;
    /**
     * 用户类型
     */
    private int mUserType = 0;
    /**
     * 用户类型名称
     */
    private String mUserTypeName = "";
    /**
     * 用户唯一标识
     */
    private String mOpenSign = "";
    /**
     * 用户用户名称
     */
    private String mNickName = "";
    /**
     * 用户绑定手机号
     */
    private String mBindPhone = "";
    /**
     * 用户绑定UID
     */
    private String mBindUid = "";
    /**
     * 用户绑定Mail
     */
    private String mBindMail = "";
    /**
     * 用户新手礼包状态
     */
    private String mBindGiftCert = "";
    /**
     * 用户注册时间
     */
    private String mRegisterTime = "";
    /**
     * 用户账号状态
     */
    private String mAccountState = "";
    /**
     * 用户验证码Token
     */
    private String mVerificationCodeToken = "";
    /**
     * 用户修改密码所需Token
     */
    private String mChangePwdToken = "";
    /**
     * 用户cert Token
     */
    private String mCertToken = "";
    /**
     * 用户U币账户余额
     */
    private int mUGCoinBalance = 0;
    /**
     * 用户U币账户是否已设置二级密码
     */
    private boolean mUGCoinIsSetTwoPwd = false;

    /**
     * 变绑新账号时验证码token
     */
    private String mChangeBindCodeToken = "";

    /**
     * 变绑账号时检测token
     */
    private String mChangeBindAccountCheckToken = "";

    /**
     * 构造函数
     */
    private SdkUserInfo() {
    }

    /**
     * 更新用户类型名称
     *
     * @param userType 用户类型
     */
    private void updateUserTypeName(int userType) {
        // Maps a numeric login type to a capitalized name. Codes 6, 8, 10 and any code not listed
        // fall to the default; for example, 3 gives "google", which becomes "Google".
        switch (userType) {
            case 1:
                // capitalizeFirst turns "account" into "Account".
                mUserTypeName = capitalizeFirst("account");
                break;
            case 2:
                mUserTypeName = capitalizeFirst("facebook");
                break;
            case 3:
                mUserTypeName = capitalizeFirst("google");
                break;
            case 4:
                mUserTypeName = capitalizeFirst("guest");
                break;
            case 5:
                mUserTypeName = capitalizeFirst("twitter");
                break;
            case 7:
                mUserTypeName = capitalizeFirst("amazon");
                break;
            case 9:
                mUserTypeName = capitalizeFirst("naver");
                break;
            case 11:
                mUserTypeName = capitalizeFirst("hms");
                break;
            case 12:
                mUserTypeName = capitalizeFirst("phone");
                break;
            default:
                // Assigned directly, so it is already capitalized.
                mUserTypeName = "Unknown";
                break;
        }
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    static public SdkUserInfo getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock keeps two racing threads from both creating one.
        if (instance == null) {
            synchronized (SdkUserInfo.class) {
                if (instance == null) {
                    instance = new SdkUserInfo();
                }
            }
        }

        return instance;
    }

    /**
     * 清除 账户信息
     */
    public void clearUserInfo() {
        // Restores the initial field values without calling the setters.
        mUserId = "";
        // The token goes back to null rather than "", so getUserToken returns null after a clear.
        mUserToken = null;
        // Type 0 is paired with an empty name here, whereas setUserType(0) would give "Unknown",
        // because updateUserTypeName is not called.
        mUserType = 0;
        mUserTypeName = "";
        mOpenSign = "";
        mNickName = "";
        mBindPhone = "";
        mBindUid = "";
        mBindMail = "";
        mBindGiftCert = "";
        mRegisterTime = "";
        mAccountState = "";
        mVerificationCodeToken = "";
        mChangePwdToken = "";
        mCertToken = "";
        mUGCoinBalance = 0;
        mUGCoinIsSetTwoPwd = false;
        mChangeBindCodeToken = "";
        mChangeBindAccountCheckToken = "";

        // Logged only after every field has been reset.
        BlackLog.showLogI("clearUserInfo success!");
    }

    public String getAccountState() {
        return this.mAccountState;
    }

    public String getBindGiftCert() {
        return this.mBindGiftCert;
    }

    public String getBindMail() {
        return this.mBindMail;
    }

    public String getBindPhone() {
        return this.mBindPhone;
    }

    public String getBindUid() {
        return this.mBindUid;
    }

    public String getCertToken() {
        return this.mCertToken;
    }

    public String getChangeBindAccountCheckToken() {
        return this.mChangeBindAccountCheckToken;
    }

    public String getChangeBindCodeToken() {
        return this.mChangeBindCodeToken;
    }

    public String getChangePwdToken() {
        return this.mChangePwdToken;
    }

    public String getNickName() {
        return this.mNickName;
    }

    public String getOpenSign() {
        return this.mOpenSign;
    }

    public String getRegisterTime() {
        return this.mRegisterTime;
    }

    public int getUGCoinBalance() {
        return this.mUGCoinBalance;
    }

    public boolean getUGCoinIsSetTwoPwd() {
        return this.mUGCoinIsSetTwoPwd;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public String getUserToken() {
        return this.mUserToken;
    }

    public int getUserType() {
        return this.mUserType;
    }

    public String getUserTypeName() {
        return this.mUserTypeName;
    }

    public String getVerificationCodeToken() {
        return this.mVerificationCodeToken;
    }

    /**
     * 检测用户是否绑定手机号或邮箱
     *
     * @return 是否绑定：true->已绑定 false->未绑定
     */
    public boolean hasBindEitherWay() {
        // TextUtils.isEmpty treats null and "" alike, so the result is true when either the phone
        // or the mail holds text; after a clear both are "" and it returns false.
        return (!TextUtils.isEmpty(mBindPhone) || !TextUtils.isEmpty(mBindMail));
    }

    /**
     * This setter and the others store their argument as given, null included, so getters can
     * return null despite the "" defaults.
     */
    public void setAccountState(String accountState) {
        this.mAccountState = accountState;
    }

    public void setBindGiftCert(String bindGiftCertId) {
        this.mBindGiftCert = bindGiftCertId;
    }

    public void setBindMail(String bindMail) {
        this.mBindMail = bindMail;
    }

    public void setBindPhone(String bindPhone) {
        this.mBindPhone = bindPhone;
    }

    public void setBindUid(String bindUid) {
        this.mBindUid = bindUid;
    }

    public void setCertToken(String certToken) {
        this.mCertToken = certToken;
    }

    public void setChangeBindAccountCheckToken(String changeBindAccountCheckToken) {
        this.mChangeBindAccountCheckToken = changeBindAccountCheckToken;
    }

    public void setChangeBindCodeToken(String changeBindCodeToken) {
        this.mChangeBindCodeToken = changeBindCodeToken;
    }

    public void setChangePwdToken(String changePwdToken) {
        this.mChangePwdToken = changePwdToken;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    public void setOpenSign(String openSign) {
        this.mOpenSign = openSign;
    }

    public void setRegisterTime(String registerTime) {
        this.mRegisterTime = registerTime;
    }

    /**
     * No bounds check; any int, including a negative one, is stored.
     */
    public void setUGCoinBalance(int balance) {
        this.mUGCoinBalance = balance;
    }

    public void setUGCoinIsSetTwoPwd(boolean isSetTwoPwd) {
        this.mUGCoinIsSetTwoPwd = isSetTwoPwd;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public void setUserToken(String userToken) {
        this.mUserToken = userToken;
    }

    /**
     * The name is recomputed on each call, so the type code and its name stay in step.
     */
    public void setUserType(int userType) {
        this.mUserType = userType;
        updateUserTypeName(userType);
    }

    public void setVerificationCodeToken(String verificationCodeToken) {
        this.mVerificationCodeToken = verificationCodeToken;
    }

    /**
     * Upper-cases only the first character when it is an ASCII lowercase letter; the rest of the
     * string is unchanged.
     */
    private String capitalizeFirst(String source) {
        // Null or empty input yields "Error" instead of failing on chars[0].
        if (TextUtils.isEmpty(source)) {
            return "Error";
        }
        char[] chars = source.toCharArray();
        // In ASCII, lowercase letters sit 32 above uppercase ones; 'g' (103) minus 32 gives 'G'
        // (71).
        if (chars[0] >= 'a' && chars[0] <= 'z')
            chars[0] -= 32;
        // Builds a new string from the edited array, leaving source unchanged.
        return new String(chars);
    }
}
