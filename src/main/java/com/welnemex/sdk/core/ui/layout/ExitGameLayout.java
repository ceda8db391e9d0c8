/*
 * Builds an exit confirmation inside an ExitGameDialog. initView inflates the layout, picks the
 * title and tries to replace that title with a cached picture with rounded top corners. It then
 * registers this object as the click listener on five views and as the touch listener only on the
 * picture frame. The exit text calls dialog.exitGame. The return text and close icon call
 * returnToGame(true). The picture frame calls returnToGame(false), which may first open the
 * configured exit image link and then tells the dialog to return to the game.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.black.tools.log.BlackLog;
import com.black.tools.res.DensityUtils;
import com.black.tools.res.ResIdUtils;
import com.black.tools.res.SelectorUtils;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.config.AppLaunchConfig;
import com.welnemex.sdk.core.control.OpenUrlControl;
import com.welnemex.sdk.core.ui.dialog.ExitGameDialog;
import com.welnemex.sdk.core.util.CheckUtil;
import com.welnemex.sdk.core.util.ReboundUtil;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;

public class ExitGameLayout extends BaseLayout {
    private ExitGameDialog dialog;

    private FrameLayout displayFrame;
    private ImageView closeImage;
    private TextView titleText;
    private ImageView displayContentImage;
    private LinearLayout tipTextLayout;

    private TextView tipText;
    private TextView exitGameText;
    private TextView returnGameText;

    public ExitGameLayout(ExitGameDialog dialog, Activity activity) {
        super(activity);
        this.dialog = dialog;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_exitgame);

        displayFrame = dialog.findViewById(R.id.layout_exitgame_display_fl);
        displayContentImage = dialog.findViewById(R.id.layout_exitgame_display_content_iv);
        closeImage = dialog.findViewById(R.id.layout_exitgame_close_iv);
        titleText = dialog.findViewById(R.id.layout_exitgame_title_tv);
        tipTextLayout = dialog.findViewById(R.id.layout_exitgame_tip_text_ll);
        tipText = dialog.findViewById(R.id.layout_exitgame_tip_text_tv);
        exitGameText = dialog.findViewById(R.id.layout_exitgame_exit_game_tv);
        returnGameText = dialog.findViewById(R.id.layout_exitgame_return_game_tv);

        // For game type 5, the title is looked up by resource name inside the "com.welnemex.sdk"
        // package. Only a positive id replaces the default title string, so a missing name keeps
        // the default.
        if (IConfig.getGameType() == 5) {
            String title = mGameAct.getString(R.string.vsdk_exitgame_title_text);
            int pwaAppNameResId = new ResIdUtils("com.welnemex.sdk").getStringResIDByResName("sdk_h5_game_app_name");
            if (pwaAppNameResId > 0) {
                title = mGameAct.getString(pwaAppNameResId);
            }
            titleText.setText(title);
        } else {
            titleText.setText(R.string.vsdk_exitgame_title_text);
        }
        // Runs before the listeners are set. When the cached picture loads, it hides the title,
        // shows the frame and shrinks the tip margins.
        loadRoundedImage();

        displayFrame.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        tipText.setOnClickListener(this);
        exitGameText.setOnClickListener(this);
        returnGameText.setOnClickListener(this);
        displayFrame.setOnTouchListener(this);

        // Each selector pairs a normal color with a pressed color, so the two text buttons change
        // color while held.
        exitGameText.setTextColor(SelectorUtils.getColorSelector(mGameAct,
                R.color.vsdk_title_unfocus_text_color, R.color.vsdk_title_unfocus_text_pressed_color));
        returnGameText.setTextColor(SelectorUtils.getColorSelector(mGameAct,
                R.color.vsdk_theme_main, R.color.vsdk_theme_main_pressed));

        // Called last, once every view has been found and wired.
        restoreState();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (exitGameText == v) {
            onExitGameClicked();
        } else if (returnGameText == v) {
            returnToGame(true);
        } else if (closeImage == v) {
            returnToGame(true);
        } else if (displayFrame == v) {
            returnToGame(false);
        }
    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    /**
     * Uses the activity cache file "exitgamedialog_image.jpg". If the file is missing or cannot be
     * decoded, the layout stays as inflated, with the title shown. Otherwise the image is drawn
     * into a new 320 by 180 dp bitmap clipped to a 10 dp radius on the top corners, and shown in
     * place of the title.
     */
    private void loadRoundedImage() {
        if (displayContentImage != null) {
            // Sizes are given in dp and converted to pixels for the current screen, so the picture
            // covers the same physical area on every density.
            int targetWidth = DensityUtils.dip2px(mGameAct, 320);
            int targetHeight = DensityUtils.dip2px(mGameAct, 180);
            int radiusTop = DensityUtils.dip2px(mGameAct, 10);
            File cachedImageFile = new File(mGameAct.getCacheDir(), "exitgamedialog_image.jpg");
            if (cachedImageFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(cachedImageFile.getAbsolutePath());
                if (bitmap == null) { // 解码失败时直接返回
                    return;
                }

                Paint paint = new Paint();
                paint.setAntiAlias(true);

                // 创建目标宽高的 Bitmap 对象
                Bitmap roundedBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(roundedBitmap);

                // 计算绘制位置
                Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                RectF destRect = new RectF(0, 0, targetWidth, targetHeight);

                // 创建路径对象
                Path roundRectPath = new Path();
                // 设置圆角矩形的路径，仅顶部两个角为圆角
                float[] radii = new float[]{radiusTop, radiusTop, radiusTop, radiusTop, 0, 0, 0, 0};
                roundRectPath.addRoundRect(destRect, radii, Path.Direction.CW);
                // The clip has to be set before drawBitmap; drawing first would leave the corners
                // square.
                canvas.clipPath(roundRectPath); // 裁剪画布，去除方形图像

                // 绘制图片
                canvas.drawBitmap(bitmap, srcRect, destRect, paint);

                // If either view is missing, the rounded bitmap is built but never shown, and the
                // title stays.
                if (titleText != null && displayFrame != null) {
                    //set title invisible and show picture
                    titleText.setVisibility(View.GONE);
                    displayFrame.setVisibility(View.VISIBLE);
                    displayContentImage.setImageBitmap(roundedBitmap);
                    //get textview layout params
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipText.getLayoutParams();
                    //set textview margin
                    // The tip margins shrink to a third to make room for the picture, for example
                    // 30 px to 10 px. Integer division truncates, so 31 px also becomes 10 px.
                    params.topMargin = params.topMargin / 3;
                    params.bottomMargin = params.bottomMargin / 3;
                    tipText.setLayoutParams(params);
                    ReboundUtil.onInitAnimByView(displayFrame, 12, 4);
                }
            }
        }
    }

    /**
     * Only logs and delegates; the dialog decides what exiting does.
     */
    private void onExitGameClicked() {
        BlackLog.showLogD("doExitGame() is called");
        dialog.exitGame();
    }

    /**
     * clickDirect is true for the return text and close icon, and false for a tap on the picture.
     * Only a picture tap can open the link, and only when CheckUtil.checkLink accepts it.
     * dialog.returnGame then runs in every case, receiving the same flag.
     */
    private void returnToGame(boolean clickDirect) {
        BlackLog.showLogD("doReturnGame() is called -> direct:" + clickDirect);
        if (!clickDirect && CheckUtil.checkLink(AppLaunchConfig.exitImageLink)) {
            OpenUrlControl.openLinks(mGameAct, AppLaunchConfig.exitImageLink);
        }
        dialog.returnGame(clickDirect);
    }

    @Override
    public void onPresentSuccess(int responseCode, BaseEntity.Response response) {

    }

    @Override
    public void onPresentError(int requestId, ErrorInfo errorInfo) {

    }

    @Override
    protected void onLoadingDialogCancel() {

    }
}
