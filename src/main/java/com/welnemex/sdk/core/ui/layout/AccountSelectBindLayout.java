/*
 * Shows a screen inside the login dialog after sign-in that offers account binding by phone,
 * Google, Naver or Facebook, a bind reward, and a way into the game or back out. In normal mode,
 * restoreState starts a main-thread countdown that relabels returnGameBtn each second and, when it
 * runs out, reports success to the dialog and closes it. Any click in normal mode stops that
 * countdown. In switch mode, the countdown is skipped and the exit and return buttons go to the
 * switch callback. Social binding clicks go to UserPresent, whose success callback stores the
 * returned user data and finishes login.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.component.present.UserPresent;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.control.LoginControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.entity.AuthAccountEntity;
import com.welnemex.sdk.core.data.entity.LoginUserEntity;
import com.welnemex.sdk.core.data.info.SdkUserInfo;
import com.welnemex.sdk.core.ui.dialog.LoginDialog;
import com.welnemex.sdk.core.ui.dialog.TextDialogBuilder;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.core.util.ToastUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

public class AccountSelectBindLayout extends BaseLayout {
    private final LoginDialog dialog;
    private StrokeTextView enterGameBtn;
    private StrokeTextView bindPhoneBtn;
    private StrokeTextView bindGoogleBtn;
    private StrokeTextView bindNaverBtn;
    private StrokeTextView bindFacebookBtn;
    private StrokeTextView exitBtn;
    private StrokeTextView returnGameBtn;
    private ImageView rewardImage;
    private Button rewardBtn;
    private TextView bandedNaverText;
    private TextView bandedFacebookText;
    private TextView bandedGoogleText;
    private LinearLayout googleLayout;
    private LinearLayout naverLayout;
    private LinearLayout facebookLayout;
    private LinearLayout switchContentLayout;

    // request
    private UserPresent userPresent;

    private String emptyText = "";
    /**
     * Read by restoreState to choose the return label and whether to start the countdown, and
     * checked on every countdown tick.
     */
    private boolean switchMode = false;
    private ISDK.SwitchAccountCallback switchCallback;

    /**
     * Static, so all instances share one counter; restoreState resets it to 6 before each
     * countdown starts.
     */
    private static int countdownSeconds = 6;
    /**
     * Runs on the main looper, so the button text updates and the dialog dismissal happen on the
     * UI thread.
     */
    private Handler countdownHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is one tick; any other message code clears every pending message instead.
            if (msg.what == 1) {
                BlackLog.showLogE("handlerTimer handleMessage= " + msg.what);
                // Returning without re-posting ends the countdown once switch mode is set, even in
                // the middle of a run.
                if (switchMode) {
                    return;
                }
                // Trace from a reset to 6: the first tick shows 5s, then 4, 3, 2 and 1 follow one
                // second apart, and the tick after 1s takes the else branch, about five seconds
                // after the start.
                if (countdownSeconds > 1) {
                    --countdownSeconds;
                    if (returnGameBtn != null) {
                        String defaultText = mGameAct.getResources().getString(R.string.vsdk_enter_button_content) + "(" + countdownSeconds + "s)";
                        returnGameBtn.setText(defaultText);
                    }
                    if (countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                } else {
                    if (returnGameBtn!=null) {
                        returnGameBtn.setText(R.string.vsdk_enter_button_content);
                    }
                    // Same result code and empty message as a manual return-to-game click.
                    dialog.notifyResult(0, "");
                    dialog.dismiss();
                }
            } else if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    /**
     * switchCallback is only invoked in switch mode, and it is passed on to the phone binding
     * layout.
     */
    public AccountSelectBindLayout(LoginDialog dialog, Activity act, ISDK.SwitchAccountCallback switchCallback) {
        super(act);
        this.dialog = dialog;
        this.switchCallback = switchCallback;
    }

    /**
     * Reuses one UserPresent across calls and attaches this layout, so binding results arrive in
     * onPresentSuccess and onPresentError.
     */
    @Override
    protected void initPresenter() {
        if (userPresent == null) {
            userPresent = new UserPresent(mCtx, false);
        }
        userPresent.attachView(this);
    }

    @Override
    protected void initView() {
        // The content view must be set first, because every lookup below searches the dialog's
        // inflated content.
        dialog.setContentView(R.layout.vsdk_layout_account_select_bind);
        rewardImage = dialog.findViewById(R.id.layout_account_select_bind_reward_iv);
        rewardBtn = dialog.findViewById(R.id.layout_account_select_bind_reward_btn);
        enterGameBtn = dialog.findViewById(R.id.layout_account_select_bind_enter_game_btn);
        enterGameBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_enter));
        switchContentLayout = dialog.findViewById(R.id.layout_account_switch_content_ll);
        exitBtn = dialog.findViewById(R.id.layout_account_bind_exit_btn);
        exitBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        returnGameBtn = dialog.findViewById(R.id.layout_account_switch_return_game_btn);
        returnGameBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_enter));
        bindPhoneBtn = dialog.findViewById(R.id.bt_band);
        bindPhoneBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        bindFacebookBtn = dialog.findViewById(R.id.bt_band_fb);
        bindFacebookBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        bandedFacebookText = dialog.findViewById(R.id.tv_banded_fb);
        facebookLayout = dialog.findViewById(R.id.ll_band_fb);
        bindGoogleBtn = dialog.findViewById(R.id.bt_band_gp);
        bindGoogleBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        bandedGoogleText = dialog.findViewById(R.id.tv_banded_gp);
        googleLayout = dialog.findViewById(R.id.ll_band_gp);
        bindNaverBtn = dialog.findViewById(R.id.bt_band_naver);
        bindNaverBtn.setOutlineColor(mGameAct.getResources().getColor(R.color.vsdk_account_select_bind_stroke_exit));
        bandedNaverText = dialog.findViewById(R.id.tv_banded_naver);
        naverLayout = dialog.findViewById(R.id.ll_band_naver);

        // Every button sends both clicks and touches to this layout; onClick tells them apart by
        // identity.
        enterGameBtn.setOnClickListener(this);
        enterGameBtn.setOnTouchListener(this);

        bindFacebookBtn.setOnClickListener(this);
        bindFacebookBtn.setOnTouchListener(this);

        bindGoogleBtn.setOnClickListener(this);
        bindGoogleBtn.setOnTouchListener(this);

        bindNaverBtn.setOnClickListener(this);
        bindNaverBtn.setOnTouchListener(this);

        bindPhoneBtn.setOnClickListener(this);
        bindPhoneBtn.setOnTouchListener(this);

        exitBtn.setOnClickListener(this);
        exitBtn.setOnTouchListener(this);

        returnGameBtn.setOnClickListener(this);
        returnGameBtn.setOnTouchListener(this);
        rewardBtn.setOnClickListener(this);
        rewardBtn.setOnTouchListener(this);

        // Must run after the views are bound, since it sets their state and may start the
        // countdown.
        restoreState();
        loadRewardImage();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // The reward button is disabled only when there is neither bind tip text nor a stored bind
        // gift cert; either one alone enables it.
        boolean bindAvail = !TextUtils.isEmpty(AppLaunchConfig.bindTipText);
        if (!bindAvail && TextUtils.isEmpty(SdkUserInfo.getInstance().getBindGiftCert())) {
            rewardBtn.setBackgroundResource(R.drawable.vsdk_bg_account_select_bind_gray);
            rewardBtn.setEnabled(false);
        } else {
            rewardBtn.setBackgroundResource(R.drawable.vsdk_bg_account_select_bind_yellow);
            rewardBtn.setEnabled(true);
        }
        // Each binding row is shown only when its login channel flag is on.
        googleLayout.setVisibility(AppLaunchConfig.LoginChannel.GOOGLE?View.VISIBLE:View.GONE);
        naverLayout.setVisibility(AppLaunchConfig.LoginChannel.NAVER?View.VISIBLE:View.GONE);
        facebookLayout.setVisibility(AppLaunchConfig.LoginChannel.FACEBOOK?View.VISIBLE:View.GONE);
        if (switchMode) {
            returnGameBtn.setText(R.string.vsdk_permission_rationale_action_continue_game);
        } else {
            // The starting label already reads 5s, because the first tick fires at once and
            // decrements 6 to 5.
            String defaultText = mGameAct.getResources().getString(R.string.vsdk_enter_button_content) + "(5s)";
            returnGameBtn.setText(defaultText);
            countdownSeconds = 6;
            countdownHandler.sendEmptyMessage(1);
        }

    }

    /**
     * Downloads the reward image on a background thread into a fixed cache file, then decodes it
     * on the UI thread. It does nothing when no URL is configured.
     */
    private void loadRewardImage() {
        if (!TextUtils.isEmpty(AppLaunchConfig.rewardImageUrl)) {
            final File targetFile = new File(mCtx.getCacheDir(), "bind_reward_image.jpg");
            Thread downThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkUtil.downloadFile(AppLaunchConfig.rewardImageUrl, targetFile, new DownloadFileCallback() {
                        @Override
                        public void onSuccess(final File downFile, long fileSize) {
                            BlackLog.showLogI("getRewardResources downloadFile onSuccess -> downFile:" + downFile.getAbsolutePath() + " fileSize:" + fileSize);
                            // The bitmap is set through runOnUiThread because the download
                            // callback may not run on the UI thread.
                            mGameAct.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                                    rewardImage.setImageBitmap(bitmap);
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorInfo info) {
                            // On failure it only logs, and the image view keeps whatever the
                            // layout gave it.
                            BlackLog.showLogE("getRewardResources downloadFile onError -> " + info.toString());
                        }
                    });
                }
            });
            downThread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Phone binding switches the dialog to another layout. The three social buttons start
        // binding through the presenter with the current user token.
        if (v == bindPhoneBtn){
            dialog.showBindAccountLayout("bind_phone", switchCallback);
        } else if(v == bindFacebookBtn){
            userPresent.doFacebookBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        } else if(v == bindGoogleBtn){
            userPresent.doGoogleBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());

        } else if(v == bindNaverBtn){
            userPresent.doNaverBinding(mGameAct, SdkUserInfo.getInstance().getUserToken());
        }else if(v == exitBtn){
            // In switch mode, exit asks the caller to switch accounts. Otherwise it logs out,
            // detaches the presenter and returns the dialog to the login layout.
            if (switchMode) {
                switchCallback.onSwitchAccount();
                dialog.dismiss();
            }else {
                LoginControl.logout(mGameAct);
                userPresent.detachView(this);
                dialog.showLoginLayout();
            }
        }else if (v == returnGameBtn){
            // In normal mode, the countdown is stopped before reporting the result, so a pending
            // tick cannot report a second time.
            if (switchMode) {
                switchCallback.onCancel();
                dialog.dismiss();
            } else {
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                dialog.notifyResult(0, "");
                dialog.dismiss();
            }
        }else if(v == enterGameBtn) {
            if (switchMode) {
                // In switch mode, entering the game is treated as a cancel on both the dialog and
                // the callback.
                dialog.notifyCancel();
                switchCallback.onCancel();
                dialog.dismiss();
            }else {
                dialog.notifyResult(0, "");
                dialog.dismiss();
            }
        } else if (v == rewardBtn) {
            // Tip text takes priority. Without it, the reward request is sent only while
            // rewardState is 0, so other states make this click do nothing here.
            if (!TextUtils.isEmpty(AppLaunchConfig.bindTipText)) {
                showBindDialog(emptyText, true);
            } else if (AppLaunchConfig.rewardState == 0) {
                receiveBindReward(emptyText);
            }
        }
        // This runs after every branch, including binding clicks, so any click in normal mode ends
        // the countdown and drops the seconds from the label.
        if (!switchMode) {
            if (countdownHandler != null) {
                countdownHandler.removeCallbacksAndMessages(null);
            }
            returnGameBtn.setText(R.string.vsdk_enter_button_content);
        }
    }

    @Override
    protected void onLoadingDialogCancel() {
        // Cancels presenter task 1 when the user dismisses the loading dialog.
        userPresent.cancelTask(1);
    }

    @Override
    public void onPresentSuccess(int what, BaseEntity.Response response) {
        // 登入处理
        LoginUserEntity.LoginUserResponse resp = (LoginUserEntity.LoginUserResponse)response;
        SdkUserInfo.getInstance().setUserType(resp.getUserType());
        SdkUserInfo.getInstance().setBindGiftCert(resp.getBindGiftCert());
        LoginControl.onLoginSuccess(mCtx, resp, "", "");
        // Switch mode hands the new token back with result code 1 and closes. Normal mode lets the
        // dialog process the full login response.
        if (switchMode) {
            dialog.notifyResult(1, resp.getToken());
            dialog.dismiss();
        }else {
            dialog.handleLoginResponse(resp);
        }
    }

    @Override
    public void onPresentError(int what, ErrorInfo info) {
        // -1001 means no server response and shows a network error. -1002 is a user cancel and is
        // only logged. Any other state shows the server's message.
        if (-1001 == info.getState()) {
            BlackLog.showLogE("response is null");
            //there is no response from the server
            CustomLog.Toast(mCtx, R.string.vsdk_network_error);
        } else if (-1002 == info.getState()) {
            BlackLog.showLogE("user cancel the task");
        } else {
            CustomLog.Toast(mCtx, info.getMsg());
        }
    }

    // 开启绑定流程
    private void startBinding(String event) {
        // Only shows the bind tip dialog, and does nothing when the tip text is empty because the
        // error toast is off.
        showBindDialog(event,false);
    }

    /**
     * State 2 stops with an already-received toast. State 0 logs and continues, and any other
     * state value also sends the request. From onClick this is reached only with state 0 and an
     * empty event.
     */
    private void receiveBindReward(final String event) {
        if (AppLaunchConfig.rewardState == 0) {
            BlackLog.showLogD("doRewardReceive called -> event:" + event + " state:" + AppLaunchConfig.rewardState);
        } else if(AppLaunchConfig.rewardState == 2){
            // 已经领取
            CustomLog.Toast(mGameAct, R.string.vsdk_bind_gift_received);
            return;
        }
        AuthAccountEntity.GetBindRewardRequest request = new AuthAccountEntity.GetBindRewardRequest(mCtx);
        RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                AuthAccountEntity.BindGiftRewardResponse resp = new AuthAccountEntity.BindGiftRewardResponse(response);
                // A successful claim opens the bind tip flow. Server state 2006 means the gift was
                // already claimed and shows a masked toast. Any other failure appends the server
                // error text to a generic error label.
                if (resp.isSuccess()) {
                    // 成功后继续开启绑定流程
                    startBinding(event);
                } else if (resp.getState() == 2006){
                    // 已领取，弹出提示
                    ToastUtil.maskShowNormal(mGameAct, mGameAct.getString(R.string.vsdk_bind_reward_receive_tip), 40);
                } else {
                    // 提示错误
                    CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + resp.getErrorMsg());
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                // A null error is ignored without a toast.
                if (info != null) {
                    // 提示错误
                    CustomLog.Toast(mCtx, info.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * restoreState reads this flag, so it has to be set before initView runs to skip the countdown
     * from the start; a later change still stops ticking at the next tick.
     */
    public void setSwitchMode(boolean switchMode) {
        this.switchMode = switchMode;
    }

    /**
     * When needShowError is true, as on the reward button path, an empty tip shows a generic error
     * toast; otherwise an empty tip is ignored silently.
     */
    private void showBindDialog(String event, boolean needShowError) {
        String tipText = AppLaunchConfig.bindTipText;
        if (TextUtils.isEmpty(tipText)) {
            if (needShowError) {
                CustomLog.Toast(mGameAct, R.string.vsdk_error);
            }
            return;
        }

        TextDialogBuilder.create(mGameAct).setMessage(tipText).show();
    }
}
