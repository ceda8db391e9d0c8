/*
 * Drives the account-security panel of the account dialog. It loads the panel into the shared
 * AccountDialog and routes every button to one onClick. It then mirrors the SdkUserInfo binding
 * state and the AppLaunchConfig switches in button text and visibility. Clicks either open other
 * AccountDialog pages (password, phone or mail binding, security questions) or start third-party
 * binding through UserPresent. A successful presenter response stores the new user type and gift
 * certificate and reruns restoreState. The reward text starts a reward request through
 * RequestControl and then shows the gift content dialog.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.control.FloatBallControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.AccountDialog;
import com.welnemex.sdk.core.ui.dialog.TextDialogBuilder;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

/*
 * 账号安全布局 AccountSafeLayout
 */
public class AccountSafeLayout extends BaseLayout {

    /**
     * Values for enterSource; only ROLE_ENTER changes behaviour here, in the close branch of
     * onClick.
     */
    public static final String FLOW_BALL = "flow_ball";
    public static final String ROLE_ENTER = "role_enter";
    /**
     * Host dialog that owns the content view; every view is looked up through it, and moving to
     * sibling pages goes through its show methods.
     */
    private final AccountDialog dialog;

    private ImageView closeIcon;

    private TextView rewardText;
    private Button modifyButton;

    private Button bandButton;
    private Button bandEmailButton;

    private LinearLayout bandFbLayout;
    private Button bandFbButton;
    private TextView bandedFbText;

    private LinearLayout bandGpLayout;
    private Button bandGpButton;
    private TextView bandedGpText;

    private LinearLayout bandNaverLayout;
    private Button bandNaverButton;
    private TextView bandedNaverText;

    private Button bandSecurityQuestionButton;

    private UserPresent userPresent;
    /**
     * Where the panel was opened from; a null or empty value is treated like any source other than
     * ROLE_ENTER, so closing shows the float ball menu.
     */
    private String enterSource;

    public AccountSafeLayout(AccountDialog dialog, Activity activity, String enterSource) {
        super(activity);
        this.dialog = dialog;
        this.enterSource = enterSource;
    }

    @Override
    protected void initPresenter() {
        // Reuses the presenter if initPresenter runs more than once, but re-attaches this view
        // each time; the close branch of onClick detaches it again.
        if (null == userPresent) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        // Replaces the dialog's content, so every findViewById below must come after this call and
        // only finds ids in this layout.
        dialog.setContentView(R.layout.vsdk_layout_ac_safe);
        closeIcon = dialog.findViewById(R.id.iv_close);

        modifyButton = dialog.findViewById(R.id.bt_modify);
        bandButton = dialog.findViewById(R.id.bt_band);
        bandEmailButton = dialog.findViewById(R.id.bt_band_email);
        bandSecurityQuestionButton = dialog.findViewById(R.id.bt_band_security_question);

        rewardText = dialog.findViewById(R.id.layout_user_account_safe_reward_tv);

        bandFbButton = dialog.findViewById(R.id.bt_band_fb);
        bandedFbText = dialog.findViewById(R.id.tv_banded_fb);
        bandFbLayout = dialog.findViewById(R.id.ll_band_fb);

        bandGpButton = dialog.findViewById(R.id.bt_band_gp);
        bandedGpText = dialog.findViewById(R.id.tv_banded_gp);
        bandGpLayout = dialog.findViewById(R.id.ll_band_gp);

        bandNaverButton = dialog.findViewById(R.id.bt_band_naver);
        bandedNaverText = dialog.findViewById(R.id.tv_banded_naver);
        bandNaverLayout = dialog.findViewById(R.id.ll_band_naver);

        bandFbButton.setOnClickListener(this);
        bandGpButton.setOnClickListener(this);
        bandNaverButton.setOnClickListener(this);

        closeIcon.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        bandButton.setOnClickListener(this);
        bandEmailButton.setOnClickListener(this);
        bandSecurityQuestionButton.setOnClickListener(this);

        rewardText.setOnClickListener(this);

        // Runs only after every view field is assigned, because restoreState touches the bind
        // buttons, the third-party rows and rewardText.
        restoreState();

        ((TextView) dialog.findViewById(R.id.layout_user_account_safe_default_uid_tv))
                .setText(SdkUserInfo.getInstance().getUserId());
        TextView userTypeTv = dialog.findViewById(R.id.layout_user_account_safe_usertype_tv);
        String userTypeName = SdkUserInfo.getInstance().getUserTypeName();
        userTypeTv.setText(userTypeName);
        // A type name of "account" in any letter case, e.g. "Account", is displayed as "Email";
        // other names are shown unchanged.
        if (userTypeName.equalsIgnoreCase("account")) {
            userTypeTv.setText("Email");
        }
    }

    @Override
    public void onClick(View v) {
        // Binding state is read fresh on every click, so the branches below follow changes made by
        // other pages without reopening this one.
        String bindPhone = SdkUserInfo.getInstance().getBindPhone();
        String bindMail = SdkUserInfo.getInstance().getBindMail();
        BlackLog.showLogD("onClick:width::" + dialog.findViewById(R.id.layout_user_account_safe_ll).getWidth());
        BlackLog.showLogD("onClick:height::" + dialog.findViewById(R.id.layout_user_account_safe_ll).getHeight());
        if (v == closeIcon) {
            dialog.dismiss();
            userPresent.detachView(this);
            // The float ball menu comes back on close unless the panel was opened with ROLE_ENTER.
            if (TextUtils.isEmpty(enterSource) || !enterSource.equals(ROLE_ENTER))
                FloatBallControl.showFloatBallMenu();
        } else if (v == modifyButton) {
            // Changing the password needs at least one bound mail or phone; with neither, the user
            // only gets a tip.
            if (TextUtils.isEmpty(bindMail) && TextUtils.isEmpty(bindPhone)) {
                CustomLog.Toast(mCtx, R.string.vsdk_change_pass_unbind_tip, true);
            } else {
                dialog.showModifyPasswordLayout();
            }

        } else if (v == bandButton) {
            // An unbound phone opens the bind page and a bound one opens the change-binding page;
            // the mail branch below follows the same rule.
            if (TextUtils.isEmpty(bindPhone)) {
                dialog.showBindLayout("bind_phone");
            } else {
                dialog.showChangeBindLayout("change_bind_phone");
            }
        } else if (v == bandEmailButton) {
            if (TextUtils.isEmpty(bindMail)) {
                dialog.showBindLayout("bind_mail");
            } else {
                dialog.showChangeBindLayout("change_bind_mail");
            }
        } else if (v == bandFbButton) {
            // Third-party binding runs in the presenter with the current user token; its result
            // comes back through onPresentSuccess or onPresentError.
            userPresent.doFacebookBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == bandGpButton) {
            userPresent.doGoogleBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == bandNaverButton) {
            userPresent.doNaverBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if (v == rewardText) {//领取过奖励给弹窗，没有领过领奖
            // Gift content that is already known is shown directly. Otherwise a request is made
            // only while bindRewardState is 0, and any other state with no content does nothing.
            if (!TextUtils.isEmpty(AppLaunchConfig.bindGiftContent)) {
                showGiftDialog("", true);
            } else if (AppLaunchConfig.bindRewardState == 0) {
                doRewardReceive("");
            }
        } else if (v == bandSecurityQuestionButton) {
            dialog.showSecurityQuestionLayout();
        }

    }

    @Override
    protected void onLoadingDialogCancel() {
        userPresent.cancelTask(1);
    }

    @Override
    protected void saveState() {

    }

    @Override
    public void onPresentError(int requestId, ErrorInfo errorInfo) {
        // State -1001 is logged as a null response and shown as a network error, and -1002 is only
        // logged as a user cancel with no toast; any other state shows the error's own message.
        if (-1001 == errorInfo.getState()) {
            BlackLog.showLogE("response is null");
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == errorInfo.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, errorInfo.getMsg());
        }

    }

    @Override
    public void onPresentSuccess(int requestId, BaseEntity.Response data) {

        // The cast assumes every successful request from this presenter returns a
        // LoginUserResponse; the new user type and gift certificate then drive the refresh in
        // restoreState.
        LoginUserEntity.LoginUserResponse loginUserResponse =
                (LoginUserEntity.LoginUserResponse) data;

        SdkUserInfo.getInstance().setUserType(loginUserResponse.getUserType());
        SdkUserInfo.getInstance().setBindGiftCert(loginUserResponse.getBindGiftCert());

        restoreState();
    }

    @Override
    protected void restoreState() {

        String bindPhone = SdkUserInfo.getInstance().getBindPhone();
        String bindMail = SdkUserInfo.getInstance().getBindMail();
        // With no bound phone the button stays visible with its layout text; once a phone is
        // bound, only the text switches to the change label, and the mail button below works the
        // same way.
        if (TextUtils.isEmpty(bindPhone)) {
            bandButton.setVisibility(View.VISIBLE);
        } else {
            bandButton.setText(R.string.vsdk_ac_safe_btn_change);
        }

        if (TextUtils.isEmpty(bindMail)) {
            bandEmailButton.setVisibility(View.VISIBLE);
        } else {
            bandEmailButton.setText(R.string.vsdk_ac_safe_btn_change);
        }

        // The user type decides the third-party rows: an account of a given provider shows only
        // that provider's row, with the bound text in place of the button, and unlisted types fall
        // to the default branch.
        switch (SdkUserInfo.getInstance().getUserType()) {
            case 2: // Facebook 账号
                bandFbLayout.setVisibility(View.VISIBLE);
                bandFbButton.setVisibility(View.GONE);
                bandedFbText.setVisibility(View.VISIBLE);

                bandGpLayout.setVisibility(View.GONE);
                bandNaverLayout.setVisibility(View.GONE);
                break;
            case 3: // Google 账号
                bandGpLayout.setVisibility(View.VISIBLE);
                bandGpButton.setVisibility(View.GONE);
                bandedGpText.setVisibility(View.VISIBLE);

                bandFbLayout.setVisibility(View.GONE);
                bandNaverLayout.setVisibility(View.GONE);
                break;
            case 9: // Naver 账号
                bandNaverLayout.setVisibility(View.VISIBLE);
                bandNaverButton.setVisibility(View.GONE);
                bandedNaverText.setVisibility(View.VISIBLE);

                bandFbLayout.setVisibility(View.GONE);
                bandGpLayout.setVisibility(View.GONE);
                break;
            case 12: // 隐藏全部第三方绑定
                bandGpLayout.setVisibility(View.GONE);
                bandFbLayout.setVisibility(View.GONE);
                bandNaverLayout.setVisibility(View.GONE);
                break;
            default:
                // For any other user type, each provider row follows its
                // AppLaunchConfig.BindSwitch flag and the bind button replaces the bound text,
                // undoing an earlier provider case if the type changed.
                final boolean showGp = AppLaunchConfig.BindSwitch.GOOGLE;
                bandGpLayout.setVisibility(showGp ? View.VISIBLE : View.GONE);
                bandFbButton.setVisibility(View.VISIBLE);
                bandedFbText.setVisibility(View.GONE);
                bandFbLayout.setVisibility(AppLaunchConfig.BindSwitch.FACEBOOK ? View.VISIBLE : View.GONE);

                bandGpButton.setVisibility(View.VISIBLE);
                bandedGpText.setVisibility(View.GONE);

                bandNaverLayout.setVisibility(AppLaunchConfig.BindSwitch.NAVER ? View.VISIBLE : View.GONE);
                bandNaverButton.setVisibility(View.VISIBLE);
                bandedNaverText.setVisibility(View.GONE);

                break;
        }

        // Reward visibility is recomputed last, so it reflects the gift certificate just stored by
        // onPresentSuccess.
        updateRewardVisibility();
    }

    /**
     * Called after a successful reward request; it shows the gift content with isResend true, so a
     * missing gift still gives the user a toast.
     */
    private void retryReward(String currentInputReferralCode) {
        showGiftDialog(currentInputReferralCode, true);
    }

    /**
     * Only state 2 stops early with a received toast; state 0 just logs, and every other state
     * also goes on to post the request.
     */
    private void doRewardReceive(String currentInputReferralCode) {
        if (AppLaunchConfig.bindRewardState == 0) {
            BlackLog.showLogD("doRewardReceive called -> event:" + currentInputReferralCode + " state:" + AppLaunchConfig.bindRewardState);
        } else if (AppLaunchConfig.bindRewardState == 2) {//已经领过了
            CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            return;
        }
        AuthAccountEntity.GetBindRewardRequest request = new AuthAccountEntity.GetBindRewardRequest(
                mCtx);
        // The request shows a loading view while it runs. A successful response leads to
        // retryReward, state 2006 shows a masked tip with the value 40, and other failures show
        // the error label followed by the response message.
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String json) {
                BaseEntity.Response response = new AuthAccountEntity.BindGiftRewardResponse(json);
                if (response.isSuccess()) {
                    retryReward(currentInputReferralCode);
                } else {
                    if (response.getState() == 2006) {
                        ToastUtil.maskShowNormal(mGameAct, mGameAct.getString(R.string.vsdk_bind_reward_receive_tip), 40);
                    } else {
                        CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + response.getErrorMsg());
                    }
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                // A null error info is ignored without feedback.
                if (info != null) {
                    CustomLog.Toast(mCtx, info.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void updateRewardVisibility() {
        // The text shows when any of three things holds: gift content is known, the reward state
        // is 2, or the user has a gift certificate. For example, state 0 with empty content and no
        // certificate hides it.
        if (!TextUtils.isEmpty(AppLaunchConfig.bindGiftContent) || AppLaunchConfig.bindRewardState == 2 || !TextUtils.isEmpty(SdkUserInfo.getInstance().getBindGiftCert())) {
            rewardText.setVisibility(View.VISIBLE);
        } else {
            rewardText.setVisibility(View.GONE);
        }
    }

    private void showGiftDialog(String currentInputReferralCode, boolean isResend) {
        // AccountDialog decides whether a gift can still be shown; when it cannot, or when the
        // content is empty, a toast appears only if isResend is true.
        if (AccountDialog.isBindGiftAvailable(mCtx)) {
            String giftContent = AppLaunchConfig.bindGiftContent;
            if (TextUtils.isEmpty(giftContent)) {
                if (isResend)
                    CustomLog.Toast(mGameAct, R.string.vsdk_error);
            } else {
                TextDialogBuilder.create(mGameAct)
                        .setContent(giftContent).show();
            }
        } else {
            if (isResend)
                CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
        }
    }
}
