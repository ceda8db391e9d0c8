/*
 * Holds the bulletin link and the face-painting flow as static state shared by all callers.
 * getBulletinConfigInfo fetches the bulletin link and sets the float-ball red dot, and
 * bulletinDialogPopUp opens that link in a web dialog. getFacePaintingInfo fetches the items and
 * downloads their images on a worker thread. It then stores them in FacePaintingNewInfo on the
 * main thread and calls facePaintingDialogPopup, which filters them by level, show-once count and
 * today's choices before showing the overlay. The last activity's application context is kept, so
 * calls made with a null activity can still send requests.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.black.tools.algorithm.Encryption;
import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.data.entity.BulletinEntity;
import com.welnemex.sdk.core.data.info.FacePaintingNewInfo;
import com.welnemex.sdk.core.data.info.FloatBallInfo;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.ui.dialog.FacePaintingNewDialog;
import com.welnemex.sdk.core.ui.dialog.StrategyDialog;
import com.welnemex.sdk.core.ui.dialog.WebDialog;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The bulletin page and the face-painting overlay. The face-painting items of the role are fetched
 * on role enter (with their images) and shown filtered by role level, show count and the "not
 * again today" choice.
 */
public class BulletinControl {
    private static final String TAG = "BulletinControl";
    private static ISDK.Callback<String> facePaintingCallback;
    /**
     * Empty means no bulletin is known or it is switched off; bulletinDialogPopUp then fetches
     * instead of opening.
     */
    private static String noticeUrl = "";
    private static Context appContext;
    /**
     * The overlay last shown, kept so that a second popup call is refused while it is still on
     * screen.
     */
    private static FacePaintingNewDialog facePaintingDialog;
    /**
     * Lets the download thread hand its results back to the main thread, where the stored info and
     * the dialogs are touched.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setFacePaintingCallback(ISDK.Callback<String> callback) {
        facePaintingCallback = callback;
    }

    public static ISDK.Callback<String> getFacePaintingCallback() {
        return facePaintingCallback;
    }

    /**
     * After login: the bulletin page and whether it has news (float-ball red dot).
     */
    public static void getBulletinConfigInfo(Activity act) {
        Context ctx = context(act);
        if (ctx == null) {
            return;
        }
        RequestControl.getInstance().doPost(new BulletinEntity.NoticeRequest(ctx), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                BulletinEntity.NoticeResponse response = new BulletinEntity.NoticeResponse(data);
                if (!response.isSuccess()) {
                    BlackLog.showLogW(TAG, "getBulletinConfigInfo -> " + response.getErrorMsg());
                    return;
                }
                // A closed bulletin clears any earlier link, so the page can no longer be opened
                // and no red dot is added.
                noticeUrl = response.isOpen() ? response.getNoticeUrl() : "";
                if (!TextUtils.isEmpty(noticeUrl) && response.hasRedDot()) {
                    FloatBallInfo.getInstance().addBulletinRedDot();
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "getBulletinConfigInfo -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * @return whether the bulletin page was opened (false while no bulletin is known)
     */
    public static boolean bulletinDialogPopUp(Activity act) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        // With no link yet, the fetch is started and false is returned at once; a later call opens
        // the page once the response has set the link.
        if (TextUtils.isEmpty(noticeUrl)) {
            getBulletinConfigInfo(act);
            return false;
        }
        FloatBallInfo.getInstance().removeBulletinRedDot();
        WebDialog.create(act).loadLinksInApp(noticeUrl, null).show();
        return true;
    }

    /**
     * Fetches the role's face-painting items, downloads their images and then shows them (unless
     * the strategy station is open: it shows them when it closes).
     */
    public static void getFacePaintingInfo(final Activity act) {
        final Context ctx = context(act);
        if (ctx == null) {
            return;
        }
        RequestControl.getInstance().doPost(new BulletinEntity.FacePaintingRequest(ctx), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                final BulletinEntity.FacePaintingResponse response = new BulletinEntity.FacePaintingResponse(data);
                if (!response.isSuccess()) {
                    // A failed response drops the stored items, so items of a previous role are
                    // not shown for this one.
                    FacePaintingNewInfo.getInstance().clearFacePaintingNewInfo();
                    return;
                }
                // The downloads block, so they run on a new thread. An item whose image fails to
                // download is still added with a null file, and the popup later skips it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
                        for (BulletinEntity.FacePaintingData d : response.getList()) {
                            File imageFile = download(ctx, d.imageUrl);
                            File jumpFile = download(ctx, d.jumpImageUrl);
                            items.add(new FacePaintingNewInfo.FacePaintingItem(d.imageId, imageFile, d.imageName,
                                    d.imageUrl, d.jumpData, d.jumpImageUrl, jumpFile, d.jumpType, d.jumpBtnType,
                                    d.levelType, d.levelCount, d.startLevel, d.endLevel, d.positionType, d.tipBtn,
                                    d.showNum, d.countTime, d.countdownType));
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                FacePaintingNewInfo.getInstance().setFacePaintingNewInfo(response.isOpen(), items);
                                // New items of this role: none of them has been shown yet.
                                FacePaintingNewDialog.hasFacePaintingShown = false;
                                // An open strategy station shows the items when it closes.
                                if (!StrategyDialog.initialized) {
                                    // With a null activity the popup returns false at once, so
                                    // nothing shows until a later popup call that has an activity.
                                    facePaintingDialogPopup(act, false);
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "getFacePaintingInfo -> " + info);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows the items the role may see now. On level up only the items whose level condition is
     * met from this very level on. Does nothing while the overlay is already up.
     *
     * @return whether the overlay was shown
     */
    public static boolean facePaintingDialogPopup(Activity act, boolean isLevelUp) {
        if (act == null || act.isFinishing()) {
            return false;
        }
        if (facePaintingDialog != null && facePaintingDialog.isShowing()) {
            return false;
        }
        FacePaintingNewInfo info = FacePaintingNewInfo.getInstance();
        if (!info.isOpen() || info.getPicList() == null) {
            return false;
        }
        ArrayList<FacePaintingNewInfo.FacePaintingItem> items = new ArrayList<>();
        int level = roleLevel();
        JSONObject todayShow = todayShowState(act);
        for (FacePaintingNewInfo.FacePaintingItem item : info.getPicList()) {
            // Items whose image could not be downloaded, or whose cached file is gone, are left
            // out.
            if (item.getImageFile() == null || !item.getImageFile().exists()) {
                continue;
            }
            // On level up, reachedAt keeps only items whose condition starts to hold at this
            // level. For example, an ET item with count 10 passes at level 10, while an LT item
            // never passes. Otherwise matches checks the plain condition.
            if (!(isLevelUp ? reachedAt(item, level) : matches(item, level))) {
                continue;
            }
            // The show count is kept per role and per image, so each role counts the same image
            // separately.
            String timesKey = "facePaintShowTimes_" + GameRoleInfo.getInstance().getRoleId() + "_" + item.getImageId();
            if (FacePaintingNewInfo.ShowNumType.ONE.equals(item.getShowNum())
                    && SharedPreferencesControl.getInt(act, timesKey, 0) > 0) {
                continue;
            }
            // A true entry in today's stored choices hides that image for the rest of the day;
            // earlier days' choices are ignored because todayShowState returns null for them.
            if (todayShow != null && todayShow.optBoolean("fpTadayShowPrefix" + item.getImageId(), false)) {
                continue;
            }
            items.add(item);
        }
        if (items.isEmpty()) {
            return false;
        }
        ThirdRechargeControl.setHasFacePainting(true);
        facePaintingDialog = FacePaintingNewDialog.create(act).setItems(items);
        facePaintingDialog.show();
        return true;
    }

    /**
     * Plain level condition with count 10: LT passes up to level 9, GT from 11, and ET only at 10.
     * RANGE 5 to 8 passes levels 5 through 8 inclusive. An unknown or null type passes at every
     * level.
     */
    private static boolean matches(FacePaintingNewInfo.FacePaintingItem item, int level) {
        String type = item.getLevelType();
        if (FacePaintingNewInfo.RoleLevelType.LT.equals(type)) {
            return level < item.getLevelCount();
        } else if (FacePaintingNewInfo.RoleLevelType.GT.equals(type)) {
            return level > item.getLevelCount();
        } else if (FacePaintingNewInfo.RoleLevelType.ET.equals(type)) {
            return level == item.getLevelCount();
        } else if (FacePaintingNewInfo.RoleLevelType.RANGE.equals(type)) {
            return level >= item.getStartLevel() && level <= item.getEndLevel();
        }
        return true;
    }

    /**
     * Whether the item's level condition starts to hold at exactly this level.
     */
    private static boolean reachedAt(FacePaintingNewInfo.FacePaintingItem item, int level) {
        // GT with count 10 first holds at level 11, hence count plus one, and RANGE first holds at
        // its start level. LT and unknown types give false, because a below-the-count condition
        // cannot begin to hold by rising.
        String type = item.getLevelType();
        if (FacePaintingNewInfo.RoleLevelType.GT.equals(type)) {
            return level == item.getLevelCount() + 1;
        } else if (FacePaintingNewInfo.RoleLevelType.ET.equals(type)) {
            return level == item.getLevelCount();
        } else if (FacePaintingNewInfo.RoleLevelType.RANGE.equals(type)) {
            return level == item.getStartLevel();
        }
        return false;
    }

    /**
     * The "not again today" choices of the role, null unless they were made today.
     */
    private static JSONObject todayShowState(Context ctx) {
        // Stored per role id as JSON whose tpInputTime marks the day the choices were saved; an
        // empty, unparsable or older entry yields null.
        String stored = PreferencesControl.getString(ctx, "facePaintTodayShow" + GameRoleInfo.getInstance().getRoleId(), "");
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(stored);
            return DateUtil.isToday(json.optString("tpInputTime", "")) ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static int roleLevel() {
        try {
            // A missing, blank or non-numeric level falls back to 0; for example " 12 " gives 12
            // and "" gives 0.
            return Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Blocking; the cached file when it is there already, null without a url or on failure.
     */
    private static File download(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The cache name is the MD5 of the url, so the same url maps to the same file and is
        // fetched only once.
        final File target = new File(ctx.getCacheDir(), Encryption.encodeMD5(url));
        if (target.exists()) {
            return target;
        }
        // A one-slot array lets the callback hand back the file; it stays null when the callback
        // reports an error.
        final File[] result = new File[1];
        NetworkUtil.downloadFile(url, target, new DownloadFileCallback() {
            @Override
            public void onSuccess(File file, long size) {
                result[0] = file;
            }

            @Override
            public void onError(ErrorInfo info) {
                BlackLog.showLogE(TAG, "download -> " + info);
            }
        });
        return result[0];
    }

    private static Context context(Activity act) {
        if (act != null) {
            // The application context is remembered so that later calls with a null activity can
            // still send requests; when an activity is given, it is returned itself.
            appContext = act.getApplicationContext();
            return act;
        }
        return appContext;
    }
}
