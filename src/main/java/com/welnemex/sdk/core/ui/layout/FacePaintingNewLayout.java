/*
 * Shows a queue of image overlay items one at a time inside a FacePaintingNewDialog. initView
 * inflates a landscape or portrait layout and calls restoreState, which starts at item 0 or closes
 * the dialog when there are no items. currentIndex is the shared cursor: closing moves it forward
 * through advanceTo and showItem, which skip items whose image file is missing and, past the last
 * item, dismiss the dialog and call ThirdRechargeControl. Tapping the image or jump button acts on
 * the item's jump type: a game callback, an in-dialog rounded WebView, an external link or a
 * points-store lookup. A main-looper handler runs a once-per-second countdown held in a static
 * field, and preferences keep per-role selection flags and per-item show counters.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.control.BulletinControl;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.control.PreferencesControl;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.control.SharedPreferencesControl;
import com.welnemex.sdk.core.control.ThirdRechargeControl;
import com.welnemex.sdk.core.data.entity.CustomerServiceEntity;
import com.welnemex.sdk.core.data.entity.IntegralEntity;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.core.ui.dialog.FacePaintingNewDialog;
import com.welnemex.sdk.core.ui.dialog.IntegralStoreDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.ScreenUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 图文浮层新模式
 */
public class FacePaintingNewLayout extends BaseLayout {

    private final static String LOG_TAG = "FacePaintingNewLayout";
    private RelativeLayout layoutRl;
    private RelativeLayout contentLl;
    private ImageView closeIv;
    private TextView countDownTimeTv;
    private ImageView contentIv;
    private ImageView selectIv;
    private ImageView jumpIv;
    private TextView hintTv;
    private WebView webView;
    private static final String SHOW_EVENT = "show";
    private static final String CLICK_EVENT = "click";
    /**
     * Static, so it is shared by every instance of this class. Each countdown item overwrites it
     * in showItem, and timerHandler decrements it once per tick.
     */
    private static long countDownSeconds;
    /**
     * State of the select toggle for the item on screen. Close resets it to false, and showItem
     * resets the toggle image to unclicked to match.
     */
    private boolean selected;
    /**
     * Cursor into items, read by onClick, handleJump and updateTodayShowState. showItem writes it,
     * so after the last item it can sit one past the end; handleJump guards against that.
     */
    private int currentIndex;
    private FacePaintingNewDialog dialog;
    /**
     * Refers to this layout so that PageWebViewClient can call dismissLoading on it.
     */
    private BaseLayout baseLayout;
    /**
     * Held as passed, not copied. restoreState checks it for null or empty before any index is
     * used.
     */
    private final ArrayList<FacePaintingNewInfo.FacePaintingItem> items;
    private int spareCountOne = 0, spareCountTwo = 0;

    /**
     * Runs on the main looper, so the countdown text is updated on the UI thread. Message 1 is a
     * tick. Example: with countDownSeconds at 3, ticks show 2, 1 and 0, and the next tick finds 0,
     * shows the zero text and posts nothing more.
     */
    private Handler timerHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                BlackLog.showLogE("handlerTimer handleMessage= " + msg.what);
                // Each tick first lowers the value, then formats it and reposts itself 1000 ms
                // later, so the chain runs until the value reaches 0.
                if (countDownSeconds > 0) {
                    countDownSeconds--;
                    if (countDownTimeTv != null) {
                        countDownTimeTv.setText(DateUtil.getCountDownTime((int) countDownSeconds));
                    }
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(1,1000);
                    }
                } else {
                    if (countDownTimeTv != null) {
                       countDownTimeTv.setText("00 : 00 : 00");
                    }
                }
            } else {
                if (timerHandler != null) {
                    timerHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    /**
     * Only stores the references. Views are created later in initView, and no item is shown until
     * restoreState runs.
     */
    public FacePaintingNewLayout(FacePaintingNewDialog gameDialog, ArrayList<FacePaintingNewInfo.FacePaintingItem> items, Activity ctx) {
        super(ctx);
        this.baseLayout = this;
        this.dialog = gameDialog;
        this.items = items;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {

        BlackLog.showLogI(LOG_TAG, "initView:");
        //处理适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the dialog window extend into a display cutout on the short edges.
            // The field exists only from API 28, hence the version guard.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }
        // The current orientation decides which layout is inflated here, and later how showItem
        // and showWebPage size the window.
        Configuration configuration = mGameAct.getResources().getConfiguration();
        View rootView = null;
        //判断横竖屏
        //Landscape and portrait
        LayoutInflater layoutInflater = LayoutInflater.from(mGameAct);
        // Only the landscape overlay gets a transparent window background and the touch flags
        // below. The portrait layout keeps the dialog's own window settings.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rootView = layoutInflater.inflate(R.layout.vsdk_layout_face_paint_new_landscape, null);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog pass to the windows behind
                // it. WATCH_OUTSIDE_TOUCH still reports those touches to the dialog as
                // ACTION_OUTSIDE events.
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            }
        } else {
            rootView = layoutInflater.inflate(R.layout.vsdk_layout_face_paint_new_portrait, null);
        }

        layoutRl = rootView.findViewById(R.id.layout_face_rl);

        contentLl = rootView.findViewById(R.id.layout_face_content_ll);
        contentIv = rootView.findViewById(R.id.layout_face_content_iv);
        countDownTimeTv = rootView.findViewById(R.id.layout_face_content_count_down_time_tv);
        closeIv = rootView.findViewById(R.id.layout_face_close_iv);
        selectIv = rootView.findViewById(R.id.layout_face_select_iv);
        jumpIv = rootView.findViewById(R.id.layout_face_jump_iv);
        hintTv = rootView.findViewById(R.id.layout_face_hint_tv);

        // All six views share one listener, and onClick tells them apart by identity.
        closeIv.setOnClickListener(this);
        selectIv.setOnClickListener(this);
        contentLl.setOnClickListener(this);
        contentIv.setOnClickListener(this);
        jumpIv.setOnClickListener(this);
        hintTv.setOnClickListener(this);
        // The content view is set before restoreState because showItem immediately changes these
        // views and the window attributes.
        dialog.setContentView(rootView);
        restoreState();
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {
        // A null or empty list never shows anything. The timer is cleared and the dialog closed
        // instead.
        if (items != null && items.size() > 0) {

            // Always starts from the first item. showItem then skips forward past items whose
            // image file is missing.
            showItem(0);
        } else {
            //关闭计时器
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            dialog.dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {

        // Close moves to the next item with a pre-increment. Example: with 3 items at index 2,
        // advanceTo(3) is past the end, so the dialog closes.
        if (v == closeIv) {
            selected = false;
            advanceTo(++currentIndex);
        } else if (v == jumpIv || v == contentLl || v == contentIv) {
            BlackLog.showLogW(LOG_TAG, "jumpUrl click");
            handleJump();
        } else if (v == selectIv || v == hintTv) {
            if (selected) {
                selected = false;
                updateTodayShowState(currentIndex, false);
                selectIv.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_unclicked));
            } else {
                selected = true;
                updateTodayShowState(currentIndex, true);
                selectIv.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_clicked));
            }
        }
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentSuccess(int method, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int method, ErrorInfo errorInfo) {

    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed and the pending ticks are removed, so no later tick updates a
        // view of a finished overlay.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        BlackLog.showLogW(LOG_TAG, "onDestroy");
        //关闭计时器
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pausing and resuming are forwarded only once an internal jump has created the
            // WebView.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Creates the WebView on first use only and reuses it for later internal jumps. advanceTo
     * hides it again when moving to another item.
     */
    protected void showWebPage(String url) {
        if (webView == null) {
            webView = new CornersWebView(mCtx);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            dialog.setWebView(webView);
            webView.setWebViewClient(new PageWebViewClient());
            // The WebView fills contentLl and sits next to the image, which handleJump hides
            // before calling this method.
            contentLl.addView(webView);
        }
        Configuration configuration = mGameAct.getResources().getConfiguration();
        // In landscape, a content width below 550 dp is widened. This covers the 180 dp corner
        // positions, and also the negative MATCH_PARENT or WRAP_CONTENT values, which compare as
        // smaller.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentLl.getLayoutParams();
            if (relativeLayoutParams.width < ScreenUtil.dpToPx(550)) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // The window is centred at 550 dp wide with wrapping height, and any corner
                    // offsets are cleared to 0.
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.gravity = Gravity.CENTER;
                    lp.width = ScreenUtil.dpToPx(550);
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.x = 0;
                    lp.y = 0;
                    window.setAttributes(lp);
                }
                // contentLl's params get the same 550x270 dp that the big position starts from.
                relativeLayoutParams.width = ScreenUtil.dpToPx(550);
                relativeLayoutParams.height = ScreenUtil.dpToPx(270);

            }
        }
        // The URL is loaded on every call, whether the view is new or reused.
        webView.loadUrl(url);
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BlackLog.showLogD("webView = " + view + " onPageFinished() url = " + url);
            // Loading is dismissed once the page finishes, and also in each error callback below.
            baseLayout.dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            BlackLog.showLogD("webView = " + view + " onPageStarted() url = " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            BlackLog.showLogE("webView = " + view + " onReceivedError errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
            baseLayout.dismissLoading();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // onReceivedHttpError exists from API 23, but this guard limits logging and dismissing
            // to API 24 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                BlackLog.showLogE("webView = " + view + " onReceivedHttpError request -> [ url = " + request.getUrl() + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture() + " ] response -> [ StatusCode = " + errorResponse.getStatusCode() + " MimeType = " + errorResponse.getMimeType() + " ReasonPhrase = " + errorResponse.getReasonPhrase() + " Encoding = " + errorResponse.getEncoding() + " ]");
                baseLayout.dismissLoading();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based overload is only called by the framework from API 24, matching
            // this guard.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                BlackLog.showLogD("request webView = " + view + " shouldOverrideUrlLoading -> url:" + request.getUrl().toString());
                try {
                    String url = request.getUrl().toString();
                    // http and https links are loaded in the same view. Any other scheme is handed
                    // to OpenUrlControl.openLinks.
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        view.loadUrl(url);
                    } else {
                        OpenUrlControl.openLinks(mGameAct, url);
                        return true;
                    }
                } catch (Exception ignore) {

                }

            }
            // Always returns true, so the WebView never navigates on its own; http and https pages
            // load only through the explicit loadUrl. An exception is swallowed, and that link is
            // then neither opened nor loaded.
            return true;

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The guard limits logging and dismissing to API 24 and up.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                BlackLog.showLogE("webView = " + view + " onReceivedError request -> [ url = " + request.getUrl() + " isForMainFrame = " + request.isForMainFrame() + " hasGesture = " + request.hasGesture() + " ] error -> [ ErrorCode = " + error.getErrorCode() + " Description = " + error.getDescription() + " ]");
                baseLayout.dismissLoading();
                // Main-frame failures are also passed to the legacy four-argument overload, which
                // logs them again and dismisses loading.
                if (request.isForMainFrame()) {
                    //自行处理
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }
            }
        }

        /**
         * Legacy overload used on older API levels. It uses the same scheme rule and the same
         * always-true return as the request-based one.
         */
        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            BlackLog.showLogD("webView = " + view + " shouldOverrideUrlLoading -> url:" + url);
            try {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                } else {
                    OpenUrlControl.openLinks(mGameAct, url);
                    return true;
                }
            } catch (Exception ignore) {

            }

            return true;

        }
    }

    /**
     * WebView that clips its drawing to a rounded rectangle of its measured size. The radius is 8
     * dp on each corner.
     */
    public static class CornersWebView extends WebView {

        protected final String TAG = "CornersWebView";

        private int viewWidth;

        private int viewHeight;

        /**
         * Eight values as x/y radius pairs per corner, ordered top-left, top-right, bottom-right,
         * bottom-left, which is the layout Path.addRoundRect expects. All start at 0 until
         * setupRadius runs.
         */
        private final float[] cornerRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

        public CornersWebView(Context context) {
            super(context);
            setupRadius(context);
        }

        private void setupRadius(Context context) {
            // Converts 8 dp to pixels, for example 24 px at density 3, and uses it for all four
            // corners.
            float radius = DensityUtils.dip2px(context, 8f);
            setRadius(radius, radius, radius, radius);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The canvas is already translated by the scroll offset when onDraw runs, so the clip
            // rectangle is shifted by the same offset. This keeps the rounded corners at the
            // visible edges. Example: scrollY 500 and height 810 give a rect from 500 to 1310.
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            BlackLog.showLogI(TAG, "onDraw -> getScrollX:" + scrollX + " getScrollY:" + scrollY);
            // 设置画板的路径
            Path path = new Path();
            RectF rectF = new RectF(scrollX, scrollY, scrollX + viewWidth, scrollY + viewHeight);
            // 添加圆角矩形路径
            path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
            // Clipping happens before super.onDraw, so the page content is drawn inside the
            // rounded path.
            canvas.clipPath(path);
            super.onDraw(canvas);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The size used for the clip rectangle is refreshed on every measure pass.
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
            BlackLog.showLogI(TAG, "onMeasure -> widthMeasureSpec:" + widthMeasureSpec + " getMeasuredWidth:" + viewWidth);
            BlackLog.showLogI(TAG, "onMeasure -> heightMeasureSpec:" + heightMeasureSpec + " getMeasuredHeight:" + viewHeight);
        }

        /**
         * Each corner's value is written to both its x and its y slot, so corners are circular,
         * not elliptical.
         */
        public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            this.cornerRadii[0] = topLeft;
            this.cornerRadii[1] = topLeft;

            this.cornerRadii[2] = topRight;
            this.cornerRadii[3] = topRight;

            this.cornerRadii[4] = bottomRight;
            this.cornerRadii[5] = bottomRight;

            this.cornerRadii[6] = bottomLeft;
            this.cornerRadii[7] = bottomLeft;
        }

    }

    private void updateTodayShowState(int index, boolean isSelect) {

        // All flags for one role live in one JSON string under a key built from the role id. A
        // missing or empty value starts a new object.
        String todayShowTime = PreferencesControl.getString(mGameAct, "facePaintTodayShow" + GameRoleInfo.getInstance().getRoleId(), "");
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(todayShowTime)) {
                // Malformed stored JSON throws here. The catch then logs it, and nothing is
                // written.
                jsonObject = new JSONObject(todayShowTime);

            } else {
                jsonObject = new JSONObject();

            }
            // The key is per image id. Repeated toggles overwrite the same key, and flags of other
            // images in the object are kept.
            jsonObject.put("fpTadayShowPrefix" + items.get(index).getImageId(), isSelect);
            // The timestamp covers the whole object and records when any flag was last written.
            jsonObject.put("tpInputTime", DateUtil.getCurrentFormatTime());
            PreferencesControl.putString(mGameAct, "facePaintTodayShow" + GameRoleInfo.getInstance().getRoleId(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BlackLog.showLogD(LOG_TAG, "updateTodayShowState:" + e.toString());
        }


    }

    private void showItem(int index) {

        // currentIndex is set first, so even the past-the-end branch leaves it pointing there.
        currentIndex = index;
        // Past the last item the timer is cleared, the dialog closed and ThirdRechargeControl told
        // that the overlay is gone, passing 0.
        if (index >= items.size()) {
            //关闭计时器
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            dialog.dismissDialog();
            // The overlay flag is cleared before rechargePaintingPopup runs.
            ThirdRechargeControl.setHasFacePainting(false);
            ThirdRechargeControl.rechargePaintingPopup(dialog.superActivity, 0);

        } else {
            FacePaintingNewInfo.FacePaintingItem item = items.get(index);
            File file = item.getImageFile();
            // Only an item whose image file exists is shown. Otherwise the method recurses to the
            // next index at the bottom, so the recursion is at most as deep as the list is long.
            if (file != null && file.exists()) {
                //图片是新的文件路径，在本地已经存在的前提下，避免在极端情况下找不到资源闪退
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                contentIv.setImageBitmap(bitmap);

                File jumpFile = item.getJumpFile();
                // The jump button shows only for jump-button type 1 with an existing image file.
                // In every other case it is GONE.
                if (item.getJumpBtnType() == 1 && jumpFile != null && jumpFile.exists()) {
                    //按钮图片是新的文件路径，在本地已经存在的前提下
                    Bitmap jumpBitmap = BitmapFactory.decodeFile(jumpFile.getAbsolutePath());
                    jumpIv.setImageBitmap(jumpBitmap);
                    jumpIv.setVisibility(View.VISIBLE);
                } else {
                    jumpIv.setVisibility(View.GONE);
                }
                // The toggle image is reset for every item, matching selected being reset on
                // close.
                selectIv.setImageBitmap(BitmapFactory.decodeResource(mGameAct.getResources(), R.drawable.vsdk_termservice_unclicked));

                //检查活动
                LogReportControl.reportNewFacePaintingLog(mGameAct, SHOW_EVENT, item.getImageId(), item.getImageName(), item.getImageUrl());

                //Screen direction
                Configuration configuration = mGameAct.getResources().getConfiguration();
                // Window and view sizing depends on orientation. In portrait the inflated layout
                // is kept as it is, and the tip toggles keep their layout visibility.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // "big" takes a scaled centred layout. Every other value gets the small
                        // 180 dp layout, with corner placement decided in the switch below.
                        String positionType = item.getPositionType();
                        if (positionType.equals("big")) {
                            // Sizing always starts from the fixed 550x270 dp, whatever the
                            // previous item set, so the aspect ratio is the same for every big
                            // item.
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentLl.getLayoutParams();
                            relativeLayoutParams.width = ScreenUtil.dpToPx(550);
                            relativeLayoutParams.height = ScreenUtil.dpToPx(270);

                            //屏幕宽
                            int screenWidth = ScreenUtil.getScreenWidth();
                            //屏幕高
                            int screenHeight = ScreenUtil.getScreenHeight();

                            BlackLog.showLogD(LOG_TAG, "Screen width:" + screenWidth);
                            BlackLog.showLogD(LOG_TAG, "Screen height:" + screenHeight);
                            BlackLog.showLogD(LOG_TAG, "contentLl width:" + relativeLayoutParams.width);
                            BlackLog.showLogD(LOG_TAG, "contentLl height:" + relativeLayoutParams.height);

                            int oldHeight = relativeLayoutParams.height;
                            int oldWidth = relativeLayoutParams.width;
                            // Height over width, about 0.4909 for 550x270 dp at any density. It
                            // keeps the aspect ratio when the size is scaled.
                            double ratio = (double) oldHeight / oldWidth;

                            // Worked example at density 3 with a 2340x1080 px screen: 550x270 dp
                            // is 1650x810 px, so ratio is about 0.4909; the target height is 2/3 of
                            // 1080 = 720 and the width is 720 / 0.4909 = 1466.
                            int tempHeight = (screenHeight * 2) / 3;
                            int tempWidth = (int) (tempHeight / ratio);

                            BlackLog.showLogD(LOG_TAG, "contentLl scale width:" + tempWidth);
                            BlackLog.showLogD(LOG_TAG, "contentLl scale height:" + tempHeight);

                            // Factor used for the margin, the jump button and the text. In the
                            // existing worked example it is 720 / 810, about 0.889.
                            double scaleSize = (double) tempHeight / oldHeight;

                            // If the height-based width overflows the screen, the width is capped
                            // at 4/5 of it instead. Example: 1200x1080 px gives 1466 > 1200, so
                            // the width becomes 960, the height 960 * 0.4909 = 471 and the scale
                            // about 0.581.
                            if (tempWidth > screenWidth) {
                                tempWidth = ((screenWidth * 4) / 5);
                                tempHeight = (int) (tempWidth * ratio);
                                scaleSize = (double) tempHeight / oldHeight;
                            }


                            // The scaled size is written into contentLl's params. The window width
                            // is set from it further down.
                            relativeLayoutParams.height = tempHeight;
                            relativeLayoutParams.width = tempWidth;
                            BlackLog.showLogD(LOG_TAG, "contentLl oldWidth:" + oldWidth);
                            BlackLog.showLogD(LOG_TAG, "contentLl oldHeight:" + oldHeight);
                            BlackLog.showLogD(LOG_TAG, "contentLl ratio:" + ratio);
                            BlackLog.showLogD(LOG_TAG, "contentLl scaleSize:" + scaleSize);
                            BlackLog.showLogD(LOG_TAG, "contentLl real width:" + relativeLayoutParams.width);
                            BlackLog.showLogD(LOG_TAG, "contentLl real height:" + relativeLayoutParams.height);

                            RelativeLayout.LayoutParams countDownTimelayoutParams = (RelativeLayout.LayoutParams) countDownTimeTv.getLayoutParams();
                            BlackLog.showLogD(LOG_TAG, "countTime bottom margin:" + countDownTimelayoutParams.bottomMargin);
                            // Scales the layout's 10 dp margin, then adds 5 px so the countdown
                            // never sits flush with the bottom edge.
                            countDownTimelayoutParams.bottomMargin = (int) (ScreenUtil.dpToPx(10) * scaleSize) + 5;
                            BlackLog.showLogD(LOG_TAG, "countTime bottom real margin:" + countDownTimelayoutParams.bottomMargin);

                            RelativeLayout.LayoutParams jumpRelativeLayoutParams = (RelativeLayout.LayoutParams) jumpIv.getLayoutParams();
                            // The size is multiplied from the layout's fixed 150x50 dp, as the
                            // params keep the size of the item shown before.
                            jumpRelativeLayoutParams.width = (int) (ScreenUtil.dpToPx(150) * scaleSize);
                            jumpRelativeLayoutParams.height = (int) (ScreenUtil.dpToPx(50) * scaleSize);
                            // The translation is reset because the small layout moves the jump
                            // button up 25 dp, and that shift would otherwise carry over.
                            jumpIv.setTranslationY(0);
                            jumpIv.setLayoutParams(jumpRelativeLayoutParams);

                            // Base 18 scaled and then truncated. For example 18 * 0.889 gives 16,
                            // and the capped case gives 10. setTextSize reads the value as sp.
                            double textSize = 18.0f * scaleSize;
                            countDownTimeTv.setTextSize((int) textSize);
                            countDownTimeTv.setLayoutParams(countDownTimelayoutParams);
                            BlackLog.showLogD(LOG_TAG, "countTime bottom real textSize:" + (int) textSize);
                            // 1是倒计时，0时不显示
                            if (item.getCountdownType() == 1) {
                                //倒计时
                                countDownTimeTv.setVisibility(View.VISIBLE);
                                // countTime is counted in seconds, since the handler lowers it by
                                // one every 1000 ms.
                                countDownSeconds = item.getCountTime();
                                // Starts the tick chain at once, after dropping the chain of the
                                // item shown before. Later ticks post themselves from handleMessage.
                                timerHandler.removeCallbacksAndMessages(null);
                                timerHandler.sendEmptyMessage(1);
                            } else {
                                // Without a countdown the text is hidden, and any chain still
                                // running from an earlier item is stopped.
                                countDownTimeTv.setVisibility(View.GONE);
                                //关闭计时器
                                timerHandler.removeCallbacksAndMessages(null);
                            }

                            // The window takes the content width, centred, with wrapping height. x
                            // and y are zeroed to clear offsets left by a corner-positioned item.
                            lp.gravity = Gravity.CENTER;
                            lp.width = relativeLayoutParams.width;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            lp.x = 0;
                            lp.y = 0;
                            window.setAttributes(lp);
                        } else {
                            // The small layout uses a 180x220 dp window with 180x180 dp content.
                            // This leaves room for the jump button below the image.
                            window.setLayout(ScreenUtil.dpToPx(180), ScreenUtil.dpToPx(220));

                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) contentLl.getLayoutParams();
                            relativeLayoutParams.width = ScreenUtil.dpToPx(180);
                            relativeLayoutParams.height = ScreenUtil.dpToPx(180);
                            contentLl.setLayoutParams(relativeLayoutParams);

                            ViewGroup.LayoutParams closeIvLayoutParams = closeIv.getLayoutParams();
                            closeIvLayoutParams.width = ScreenUtil.dpToPx(25);
                            closeIvLayoutParams.height = ScreenUtil.dpToPx(25);
                            closeIv.setLayoutParams(closeIvLayoutParams);

                            RelativeLayout.LayoutParams jumpRelativeLayoutParams = (RelativeLayout.LayoutParams) jumpIv.getLayoutParams();
                            jumpRelativeLayoutParams.width = ScreenUtil.dpToPx(150);
                            jumpRelativeLayoutParams.height = ScreenUtil.dpToPx(60);
                            jumpIv.setLayoutParams(jumpRelativeLayoutParams);
                            // The jump button is moved up 25 dp so that it overlaps the bottom of
                            // the image.
                            jumpIv.setTranslationY(ScreenUtil.dpToPx(-25));

                            RelativeLayout.LayoutParams hintTvLayoutParams = (RelativeLayout.LayoutParams) hintTv.getLayoutParams();
                            // These margins are raw pixels, not dp. The top margin is 40 px when
                            // the jump button is showing and 10 px otherwise.
                            hintTvLayoutParams.topMargin = jumpIv.getVisibility() == View.VISIBLE ? 40 : 10;
                            hintTvLayoutParams.rightMargin = 10;
                            hintTv.setLayoutParams(hintTvLayoutParams);

                            // Offsets are measured from the gravity edges. Example: on 2340x1080
                            // px, x is 585 for every corner, and y is 216 for the up positions or
                            // 154 (1080 / 7) for the down positions.
                            switch (positionType) {
                                case "left_up":
                                    window.setGravity(Gravity.LEFT | Gravity.TOP);
                                    lp.x = ScreenUtil.getScreenWidth() / 4;
                                    lp.y = ScreenUtil.getScreenHeight() / 5;
                                    break;
                                case "left_down":
                                    window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                                    lp.x = ScreenUtil.getScreenWidth() / 4;
                                    lp.y = ScreenUtil.getScreenHeight() / 7;
                                    break;
                                case "right_up":
                                    window.setGravity(Gravity.RIGHT | Gravity.TOP);
                                    lp.x = ScreenUtil.getScreenWidth() / 4;
                                    lp.y = ScreenUtil.getScreenHeight() / 5;
                                    break;
                                case "right_down":
                                    window.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                                    lp.x = ScreenUtil.getScreenWidth() / 4;
                                    lp.y = ScreenUtil.getScreenHeight() / 7;
                                    break;
                                // An unknown position type centres the window without setting x or
                                // y.
                                default:
                                    window.setGravity(Gravity.CENTER);
                                    break;
                            }
                            BlackLog.showLogD(LOG_TAG, "Screen width:" + ScreenUtil.getScreenWidth());
                            BlackLog.showLogD(LOG_TAG, "Screen height:" + ScreenUtil.getScreenHeight());
                            BlackLog.showLogD(LOG_TAG, "Screen x:" + lp.x);
                            BlackLog.showLogD(LOG_TAG, "Screen y:" + lp.y);
                            // setAttributes applies the gravity, the size and the offsets
                            // together.
                            window.setAttributes(lp);
                        }
                    }
                    // The select toggle and the hint are shown or hidden together from getTipBtn,
                    // 0 hiding both. This only happens in landscape.
                    selectIv.setVisibility(item.getTipBtn() == 0 ? View.GONE : View.VISIBLE);
                    hintTv.setVisibility(item.getTipBtn() == 0 ? View.GONE : View.VISIBLE);
                }
            } else {
                // A missing image file moves straight to the next index. This return skips the
                // show counter, so skipped items are never counted.
                showItem(++currentIndex);
                return;
            }
            //记录浮层展示次数
            String showTimesKey = "facePaintShowTimes_" + GameRoleInfo.getInstance().getRoleId() + "_" + item.getImageId();
            // The counter is per role and image id, and it is raised each time an item is actually
            // shown.
            int showTimes = SharedPreferencesControl.getInt(mGameAct, showTimesKey, 0);
            SharedPreferencesControl.putInt(mGameAct, showTimesKey, showTimes + 1);
        }
    }

    private void advanceTo(int index) {
        // Past the end this closes the overlay the same way as showItem's end branch.
        if (index >= items.size()) {
            //关闭计时器
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            //关闭计时器
            if (timerHandler != null) {
                timerHandler.removeCallbacksAndMessages(null);
            }
            dialog.dismissDialog();
            ThirdRechargeControl.setHasFacePainting(false);
            ThirdRechargeControl.rechargePaintingPopup(dialog.superActivity, 0);
        } else {
            //Clear previous information
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            contentLl.setBackgroundColor(Color.TRANSPARENT);
            contentIv.setVisibility(View.VISIBLE);
            // showItem takes over from here, including skipping items with missing files and
            // closing at the end.
            showItem(index);


        }
    }


    private void handleJump() {


        try {

            //关闭计时器
            if (timerHandler != null) {
                // The countdown stops on every jump tap, even when the jump type then leads to
                // nothing.
                timerHandler.removeCallbacksAndMessages(null);
            }
            // After the last item currentIndex can be past the end, so the jump is ignored there.
            if (currentIndex >= items.size()) {
                return;
            }
            String jumpData = items.get(currentIndex).getJumpData();
            String jumpType = items.get(currentIndex).getJumpType();
            if (TextUtils.isEmpty(jumpType)) {
                return;
            }
            // For "game", the jump data is a pay code given to the registered facepainting
            // callback. With no callback or an empty code, the overlay stays open and a warning is
            // logged.
            if (jumpType.equals("game")) {
                String payCode = items.get(currentIndex).getJumpData();
                if (BulletinControl.getFacePaintingCallback() != null && !TextUtils.isEmpty(payCode)) {
                    BulletinControl.getFacePaintingCallback().onSuccess(payCode);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct, CLICK_EVENT, item.getImageId(), item.getImageName(), item.getImageUrl());

                    //关闭计时器
                    if (timerHandler != null) {
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                    dialog.dismissDialog();
                } else {
                    BlackLog.showLogW(LOG_TAG, "Page Error");
                }
            } else if (jumpType.equals("internal")) {
                // For "internal", the page opens inside the overlay in place of the image. An
                // empty built URL does nothing.
                String jumpUrl = buildJumpUrl(jumpData);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    // The image is hidden and the container turns white behind the page. advanceTo
                    // reverses both.
                    contentIv.setVisibility(View.GONE);
                    contentLl.setBackgroundColor(Color.WHITE);
                    showWebPage(jumpUrl);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct, CLICK_EVENT, item.getImageId(), item.getImageName(), item.getImageUrl());
                }

            } else if (jumpType.equals("external")) {
                // For "external", the link opens outside the overlay, and the overlay stays open
                // with its image shown.
                String jumpUrl = buildJumpUrl(jumpData);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    contentIv.setVisibility(View.VISIBLE);
                    contentLl.setBackgroundColor(Color.TRANSPARENT);
                    OpenUrlControl.openLinks(mGameAct, jumpUrl);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct, CLICK_EVENT, item.getImageId(), item.getImageName(), item.getImageUrl());
                }
            } else if (jumpType.equals("point")) {
                // For "point", this only acts when the integral state is above 0. The jump and
                // close buttons stay disabled until a callback in redeemGift enables them again.
                int integralState = FloatBallInfo.getInstance().getIntegralState();
                if (integralState > 0) {
                    jumpIv.setEnabled(false);
                    closeIv.setEnabled(false);
                    FacePaintingNewInfo.FacePaintingItem item = items.get(currentIndex);
                    LogReportControl.reportNewFacePaintingLog(mGameAct, CLICK_EVENT, item.getImageId(), item.getImageName(), item.getImageUrl());
                    redeemGift(items.get(currentIndex).getJumpData());
                }
            }
        } catch (Exception e) {
            // Any exception, such as from a null jump data or type field, is printed. The tap then
            // has no further effect.
            e.printStackTrace();
        }


    }

    private String buildJumpUrl(String jumpData) {
        // Appends the token request's URL suffix to the jump data through CheckUtil. The splice is
        // run twice, once for the log and once for the result.
        CustomerServiceEntity.CheckTokenRequest request = new CustomerServiceEntity.CheckTokenRequest(mGameAct);
        BlackLog.showLogD(LOG_TAG, "complet url:" + (CheckUtil.checkLinkAndSpliceParameter(jumpData, request.getUrlSuffix())));
        return CheckUtil.checkLinkAndSpliceParameter(jumpData, request.getUrlSuffix());

    }

    /**
     * Loads the integral store and opens it at the gift whose id equals giftIdToOpen. Only on a match
     * is the overlay closed.
     */
    private void redeemGift(final String giftIdToOpen) {
        IntegralEntity.IntegralStoreRequest request = new IntegralEntity.IntegralStoreRequest(mGameAct);
        // The request is asynchronous, and the overlay stays open while it runs. Each of the three
        // callbacks enables the buttons again.
        RequestControl.getInstance().doPost(request, new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                IntegralEntity.IntegralStoreResponse response = new IntegralEntity.IntegralStoreResponse(result);
                if (response.isSuccess()) {
                    ArrayList<IntegralStoreInfo> list = response.getList();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String giftId = list.get(i).getGiftId();
                            // Only the first gift whose id matches opens the store. Then the loop
                            // stops.
                            if (giftId.equals(giftIdToOpen)) {
                                // The store gets the whole list together with the matching id to
                                // open at.
                                IntegralStoreDialog.create(mGameAct).setData(list, null, giftId).show();
                                //关闭计时器
                                if (timerHandler != null) {
                                    timerHandler.removeCallbacksAndMessages(null);
                                }
                                // The overlay closes only after the store dialog is shown.
                                dialog.dismissDialog();
                                break;
                            }
                        }

                    }

                }
                // Reached after a failed response, an empty list or no match too. In those cases
                // the overlay stays open with its buttons usable.
                jumpIv.setEnabled(true);
                closeIv.setEnabled(true);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A failed or cancelled request leaves the overlay open and only enables the
                // buttons again.
                jumpIv.setEnabled(true);
                closeIv.setEnabled(true);
            }

            @Override
            public void onCancel() {
                jumpIv.setEnabled(true);
                closeIv.setEnabled(true);
            }
        });
    }
}
