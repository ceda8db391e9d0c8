/*
 * Runs the login flow by swapping login, bind, feedback, privacy and account layouts inside one
 * dialog and reporting the outcome through one ISDK.Callback<String>. A caller creates the dialog,
 * then calls applyCallback, withImportCallback or showWithCallback, which store that callback and
 * pick the first layout. Layouts call back into the show* methods to move between screens, and
 * into handleLoginResponse, notifyResult, notifyError or notifyCancel to finish. A token from a
 * login response or a show*WithToken call is held in userToken until notifyResult hands it on and
 * clears it. The reshowable flag pairs onHide with onReShow, so a dialog hidden while visible
 * comes back afterwards.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import com.black.tools.log.BlackLog;
import com.black.tools.runtime.SoftKeyboardUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.config.ApiUrls;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.DialogControl;
import com.welnemex.sdk.core.control.ExitGameControl;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.PermissionControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.data.SdkError;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.ui.layout.AccountActionLayout;
import com.welnemex.sdk.core.ui.layout.AccountLoginLayout;
import com.welnemex.sdk.core.ui.layout.AccountSelectBindLayout;
import com.welnemex.sdk.core.ui.layout.AutoLoginLayout;
import com.welnemex.sdk.core.ui.layout.BindAccountLayout;
import com.welnemex.sdk.core.ui.layout.BindLayout;
import com.welnemex.sdk.core.ui.layout.FeedbackLayout;
import com.welnemex.sdk.core.ui.layout.GuestLayout;
import com.welnemex.sdk.core.ui.layout.LoginLayout;
import com.welnemex.sdk.core.ui.layout.PrivacyLayout;
import com.welnemex.sdk.core.ui.layout.QuickLoginLayout;
import com.welnemex.sdk.core.ui.layout.ThirdPartyLoginLayout;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;
import com.welnemex.sdk.frame.info.GameConfig;

public class LoginDialog extends BaseDialog {
    /**
     * Result codes for notifyResult: success delivers the stored userToken, and failure delivers
     * the data argument as given.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = 1;

    /**
     * The login, third-party, bind, switch-account, bind-account and feedback layouts are built
     * once on first use and reused by their show methods; every other screen gets a new layout on
     * each call.
     */
    private LoginLayout loginLayout;
    /**
     * Holds the most recent auto-login layout so onReShow can resume it; each showAutoLoginLayout
     * call replaces it.
     */
    private AutoLoginLayout autoLoginLayout;
    private ThirdPartyLoginLayout thirdPartyLayout;
    private BindLayout bindLayout;
    private AccountSelectBindLayout switchAccountLayout;
    private BindAccountLayout bindAccountLayout;
    private FeedbackLayout feedbackLayout;

    private ISDK.Callback<String> loginCallback;
    /**
     * False only while onHide has hidden a visible dialog; onReShow then shows the dialog again
     * and sets this back to true.
     */
    private boolean reshowable = true;
    /**
     * Nothing clears this once withImportCallback sets it, so every later initLayout opens the
     * login layout.
     */
    private boolean importMode = false;
    /**
     * Empty means no token. The show*WithToken methods ignore empty tokens, so an earlier value
     * survives those calls.
     */
    private String userToken = "";

    private LoginDialog(Activity activity) {
        super(activity);
        that = this;
        setCanceledOnTouchOutside(false);
    }

    public static LoginDialog create(Activity activity) {
        return new LoginDialog(activity);
    }

    public LoginDialog withImportCallback(ISDK.Callback<String> callback) {
        // The flag is set before applyCallback because applyCallback runs initLayout, which reads
        // it.
        importMode = true;
        return applyCallback(callback);
    }

    public LoginDialog showWithCallback(ISDK.Callback<String> callback) {
        loginCallback = callback;
        // showBindLayout always leaves bindLayout non-null, so the refresh that follows cannot hit
        // a null layout.
        showBindLayout();
        bindLayout.refresh();
        return this;
    }

    public void showQuickLogin() {
        QuickLoginLayout quickLoginLayout = new QuickLoginLayout(this, superActivity);
        quickLoginLayout.init(this);
    }

    public void showAccountLogin() {
        AccountLoginLayout accountLoginLayout = new AccountLoginLayout(this, superActivity);
        accountLoginLayout.init(this);
    }

    public void showLoginLayout() {
        if (loginLayout == null) {
            loginLayout = new LoginLayout(this, superActivity);
        }
        loginLayout.init(this);
    }

    public void showThirdPartyLogin() {
        if (thirdPartyLayout == null) {
            thirdPartyLayout = new ThirdPartyLoginLayout(this, superActivity);
        }
        thirdPartyLayout.init(this);
    }
    
    public void showBindLayout() {
        if (bindLayout == null) {
            bindLayout = new BindLayout(this, superActivity);
        }
        bindLayout.init(this);
    }

    public void showDefaultLogin() {
        showGuestLayout(false);
    }

    @Override
    protected void initLayout() {
        // Picks the first screen in priority order: import mode first, then
        // LoginControl.isAutoLogin with argument 4, then the plain auto-login check, and otherwise
        // the login layout. The first check passes true to showAutoLogin and the second passes
        // false.
        if (importMode) {
            showLoginLayout();
            return;
        }

        boolean isGuestLogin = LoginControl.isAutoLogin(superActivity, 4);
        if (isGuestLogin) {
            showAutoLogin(true);
            return;
        }

        boolean isAutoCheck = LoginControl.isAutoLogin(superActivity);
        if (isAutoCheck) {
            showAutoLogin(false);
            return;
        }

        showLoginLayout();
    }

    public void showPrivacyLayout() {
        new PrivacyLayout(this, superActivity).init(this);
    }

    public void showBindAccount() {
        if (bindAccountLayout == null) {
            bindAccountLayout = new BindAccountLayout(this, superActivity);
        }
        bindAccountLayout.init(this);
    }

    /**
     * super is not called, so the back key does nothing unless the quit-UI config flag is set.
     * When it is set, the dialog hides and an exit prompt opens. Choosing exit ends the process
     * with System.exit(0), while cancelling or returning to the game shows this dialog again.
     */
    @Override
    public void onBackPressed() {
        if (GameConfig.getLoginOpenQuitUiControl()) {
            this.hide();
            ExitGameControl.exitGameDialogPopUp(superActivity, new ISDK.ExitGameCallback() {
                @Override
                public void onExitGame() {
                    BlackLog.showLogI("loginDialog -> onExitGame");
                    System.exit(0);
                }

                @Override
                public void onCancel() {
                    BlackLog.showLogI("loginDialog -> onCancel");
                    LoginDialog.this.show();
                }

                @Override
                public void onReturnGame(boolean isLogout) {
                    BlackLog.showLogI("loginDialog -> onReturnGame");
                    LoginDialog.this.show();
                }
            });
        }
    }

    @Override
    public void onFeedbackBack(boolean hasSend) {
        super.onFeedbackBack(hasSend);
        // A sent feedback drops the cached layout, so the next showFeedbackLayout builds a fresh
        // one; an unsent feedback keeps it. In both cases the login layout comes back.
        if (hasSend) {
            feedbackLayout = null;
        }
        showLoginLayout();
    }

    @Override
    public void onHide() {
        super.onHide();
        // If the dialog is visible, it is hidden and marked for restoring on the next onReShow. If
        // it is already hidden, it is left alone and reshowable stays true, so onReShow does
        // nothing.
        if (isShowing()) {
            reshowable = false;
            hide();
        } else {
            reshowable = true;
        }
    }

    @Override
    public void onReShow() {
        super.onReShow();
        if (!reshowable) {
            show();
            // The auto-login layout is resumed only when no login layout has been built in this
            // dialog.
            if (loginLayout == null && autoLoginLayout != null) {
                autoLoginLayout.resume();
            }
            reshowable = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Window window = getWindow();
        // With no window there is nothing to act on, so the event goes straight to super.
        if (null == window) {
            return super.onTouchEvent(event);
        }
        // On each finger lift the soft keyboard and the system bars are hidden again.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            SoftKeyboardUtils.hideFromDecorView(superActivity, window);
            DialogControl.hideSystemUi(window);
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // Every show reports activity through LogReportControl, including shows from onReShow and
        // after the exit prompt.
        LogReportControl.reportActive(superActivity);
    }

    public LoginDialog applyCallback(ISDK.Callback<String> callback) {
        // The callback is stored before initLayout so the first layout can report through it.
        this.loginCallback = callback;
        initLayout();
        return this;
    }

    public LoginDialog handleAction(String action, String data, ISDK.Callback<String> callback) {
        dispatchAction(action, data, callback);
        return this;
    }

    public void dispatchAction(String action, String data, ISDK.Callback<String> callback) {
        // Import passes the callback to AccountActionLayout and show passes the data string. Any
        // other action string falls through to the register form, which takes neither.
        switch (action) {
            case "import": // 导入模式
                AccountActionLayout importLayout = new AccountActionLayout(this, superActivity, callback);
                importLayout.init(this);
                break;
            case "show": // 显示模式
                AccountActionLayout showModeLayout = new AccountActionLayout(this, superActivity, data);
                showModeLayout.init(this);
                break;
            case "register": // 注册模式
            default:
                AccountActionLayout registerLayout = new AccountActionLayout(this, superActivity);
                registerLayout.init(this);
                break;
        }
    }

    public LoginDialog withSwitchCallback(ISDK.SwitchAccountCallback callback) {
        showSwitchAccountLayout(callback);
        return this;
    }

    public void showBindAccountWithToken(String token) {
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the current userToken.
        // The bind and register variants below follow the same rule.
        if (!TextUtils.isEmpty(token)) {
            userToken = token;
        }
        showBindAccount();
    }

    public void showBindLayoutWithToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            userToken = token;
        }
        showBindLayout();
    }

    public void showFeedbackLayout() {
        if (feedbackLayout == null) {
            feedbackLayout = new FeedbackLayout(this, superActivity);
        }
        feedbackLayout.init(this);
    }

    public void showRegisterLayout() {
        AccountSelectBindLayout registerLayout = new AccountSelectBindLayout(this, superActivity, null);
        registerLayout.init(this);
    }

    public void showGuestLayout(boolean isFromSwitch) {
        GuestLayout guestLayout = new GuestLayout(this, superActivity, isFromSwitch);
        guestLayout.init(this);
    }

    public void showAutoLogin(boolean isGuest) {
        showAutoLoginLayout(null, isGuest);
    }

    public void showAutoLoginLayout(LoginUserEntity.LoginUserResponse response, boolean isGuest) {
        autoLoginLayout = new AutoLoginLayout(this, superActivity, response, isGuest);
        autoLoginLayout.init(this);
    }

    public void showRegisterLayoutWithToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            userToken = token;
        }
        showRegisterLayout();
    }

    public void showSwitchAccountLayout(ISDK.SwitchAccountCallback callback) {
        // The layout receives the callback from the first call only. Later calls reuse that layout
        // and leave their own callback unused, but switch mode is set again before each init.
        if (switchAccountLayout == null) {
            switchAccountLayout = new AccountSelectBindLayout(this, superActivity, callback);
        }
        switchAccountLayout.setSwitchMode(true);
        switchAccountLayout.init(this);
    }

    public void showBindAccountLayout(String initData, ISDK.SwitchAccountCallback callback) {
        BindAccountLayout bindAccount = new BindAccountLayout(this, superActivity, initData, callback);
        bindAccount.init(this);
    }
    
    /**
     * Routes a login response by user type and stores its token first, so a later notifyResult can
     * deliver it. Without a callback, it reports failure with the token and dismisses. Type 4
     * checks the stored user ID and third-login URL. Types 1, 2, 3, 5, 6, 7, 9, 11 and 12 open
     * non-guest auto-login. Any other type reports ERR_LOGIN_FAILED and dismisses.
     */
    public void handleLoginResponse(LoginUserEntity.LoginUserResponse response) {
        if (loginCallback != null) {
            userToken = response.getToken();

            if (response.getUserType() == 4) {
                // Each stored value is read before being overwritten with the current one, and the
                // read defaults to the current value, so a first login compares equal. Example:
                // stored A with response A gives guest auto-login. Stored A with response B and an
                // unchanged URL gives non-guest auto-login plus the already_binding_account tip.
                // Stored A with response B and a changed URL gives guest auto-login.
                String storedGuestUserId = SharedPreferencesControl.getString(superActivity, "GuestUserId", response.getUserId());
                SharedPreferencesControl.putString(superActivity, "GuestUserId", response.getUserId());

                String storedGuestApiUrl = SharedPreferencesControl.getString(superActivity, "GuestApiUrl", ApiUrls.getThirdLoginUrl());
                SharedPreferencesControl.putString(superActivity, "GuestApiUrl", ApiUrls.getThirdLoginUrl());

                // Only an empty stored ID reaches the error branch. That happens when the saved
                // ID, or on a first login the current ID, is empty.
                if (!TextUtils.isEmpty(storedGuestUserId)) {
                    if (storedGuestUserId.equals(response.getUserId())) {
                        showAutoLoginLayout(response, true);
                    } else {
                        BlackLog.showLogI("UserId 已更改 old = " + storedGuestUserId + " new = " + response.getUserId());
                        if (storedGuestApiUrl.equals(ApiUrls.getThirdLoginUrl())) {
                            showAutoLoginLayout(response, false);
                            ExchangeTipsDialog.create(superActivity).setTipsKey("already_binding_account").show();
                        }
                        else {
                            showAutoLoginLayout(response, true);
                        }
                    }
                } else {
                    notifyError(SdkError.ERR_LOGIN_FAILED);
                    dismiss();
                }
            } else if (response.getUserType() == 1) {
                BlackLog.showLogI("!!mNickname = " + response.getNickName());
                showAutoLoginLayout(response, false);
            } else if (response.getUserType() == 2
                    || response.getUserType() == 3
                    || response.getUserType() == 5
                    || response.getUserType() == 9
                    || response.getUserType() == 11
                    || response.getUserType() == 6
                    || response.getUserType() == 12
                    || response.getUserType() == 7) {
                BlackLog.showLogE("!!Third mNickname = " + response.getNickName());
                showAutoLoginLayout(response, false);
            } else {
                notifyError(SdkError.ERR_LOGIN_FAILED);
                dismiss();
            }
        } else {
            notifyResult(RESULT_FAILURE, response.getToken());
            dismiss();
        }
    }

    public void notifyError(ErrorInfo errorInfo) {
        if (loginCallback != null) {
            loginCallback.onError(errorInfo);
        }
    }

    public void notifyCancel() {
        if (loginCallback != null) {
            loginCallback.onCancel();
        }
    }

    /**
     * Success sends userToken and needs it non-empty, or else reports ERR_RESPONSE_NULL. Failure
     * sends data through onSuccess. Both paths that call onSuccess also run the float-ball and
     * bulletin setup, and userToken is cleared afterwards so the same token is never delivered
     * twice.
     */
    public void notifyResult(int type, String data) {
        if (loginCallback != null) {
            reshowable = true;
            if (type == RESULT_SUCCESS) {
                if (!TextUtils.isEmpty(userToken)) {
                    loginCallback.onSuccess(userToken);
                    FloatBallControl.afterLogin();
                    BulletinControl.getBulletinConfigInfo(superActivity);
                    FloatBallControl.initIntegralInfo(superActivity);
                } else {
                    loginCallback.onError(SdkError.ERR_RESPONSE_NULL);
                }
            } else {
                loginCallback.onSuccess(data);
                FloatBallControl.afterLogin();
                BulletinControl.getBulletinConfigInfo(superActivity);
                FloatBallControl.initIntegralInfo(superActivity);
            }
            userToken = "";
        }

        // The notification permission request runs on every call, even without a login callback,
        // and the empty callback ignores its outcome.
        String[] permissions = PermissionControl.PERM_SDK_POST_NOTIFICATIONS;
        String rationale = PermissionControl.compositionRationale(
                superActivity,
                R.string.vsdk_permission_rationale_action_notify,
                permissions
        );
        PermissionControl.requestPermissions(superActivity, 7106, permissions, rationale, false,
                new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String s) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                    }
                },
                false);
    }
}
