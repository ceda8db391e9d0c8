/*
 * Shows a server-supplied list of recharge pictures as a chain of dialogs that can't be cancelled.
 * Position 0 fetches the list and stores it in ThirdRechargeInfo. Each button tap then calls
 * rechargePaintingPopup with the next position, which reads the stored list again, so later steps
 * make no request. A picture whose target file is missing is downloaded on a worker thread, and
 * its dialog is built back on the UI thread. The shared hasFacePainting flag is checked on entry,
 * before the download and before each dialog, so setting it ends the chain at the next step.
 */
package com.welnemex.sdk.core.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.data.entity.ThirdRechargeEntity;
import com.welnemex.sdk.core.data.info.ThirdRechargeInfo;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Third-party recharge pictures: shown one after another once no face painting is showing.
 * Tapping "OK" on a picture claims its gift code.
 */
public class ThirdRechargeControl {
    private static final String TAG = "ThirdRechargeControl";
    /**
     * Static and shared by every chain. It is set from outside through setHasFacePainting and read
     * at all three steps below, so a face painting that appears while a picture downloads still
     * keeps that picture's dialog from opening.
     */
    private static boolean hasFacePainting;

    public static void setHasFacePainting(boolean showing) {
        hasFacePainting = showing;
    }

    /**
     * Shows the recharge picture at position (loading the pictures first when position is 0).
     * Nothing is shown while a face painting is on screen.
     */
    public static void rechargePaintingPopup(final Activity act, final int position) {
        if (hasFacePainting || act == null || act.isFinishing()) {
            return;
        }
        // Any later position reuses the list stored by the position-0 answer. For example, with
        // three items, OK on item 2 calls position 3, and showItem returns because 3 is not below
        // the size of 3, which ends the chain.
        if (position > 0) {
            showItem(act, ThirdRechargeInfo.getInstance().getRechargeImgList(), position);
            return;
        }
        RequestControl.getInstance().doPost(new ThirdRechargeEntity.RechargeInitRequest(act), new ISDK.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ThirdRechargeEntity.RechargeInitResponse response = new ThirdRechargeEntity.RechargeInitResponse(act, result);
                if (!response.isSuccess()) {
                    BlackLog.showLogE(TAG, "recharge init failed: " + response.getErrorMsg());
                    return;
                }
                // The list is stored before showing because the button handlers pass on only a
                // position and must find the following items here.
                ThirdRechargeInfo.getInstance().setRechargeImgList(response.getRechargeItemList());
                showItem(act, ThirdRechargeInfo.getInstance().getRechargeImgList(), 0);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                BlackLog.showLogE(TAG, "recharge init error: " + errorInfo);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void showItem(final Activity act, final ArrayList<ThirdRechargeInfo.RechargeItem> items, final int position) {
        // Covers a list that was never loaded (null) and the step just past the last item.
        if (items == null || position >= items.size() || hasFacePainting || act.isFinishing()) {
            return;
        }
        final ThirdRechargeInfo.RechargeItem item = items.get(position);
        final File file = item.getTargetFile();
        // When there is no picture to fetch, or it is already on disk, the dialog opens at once;
        // showDialog adds the image only if the file exists.
        if (file == null || TextUtils.isEmpty(item.getImg()) || file.exists()) {
            showDialog(act, items, position);
            return;
        }
        // The download runs off the UI thread, and both of its outcomes come back through
        // runOnUiThread, because the dialog must be built on the UI thread whichever thread the
        // callback runs on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.downloadFile(item.getImg(), file, new DownloadFileCallback() {
                    @Override
                    public void onSuccess(File file, long size) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(act, items, position);
                            }
                        });
                    }

                    // A failed download still shows the item, as text only, since showDialog skips
                    // the image when the file is missing; one bad picture doesn't stop the chain.
                    @Override
                    public void onError(ErrorInfo info) {
                        BlackLog.showLogE(TAG, "recharge image download failed: " + info);
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(act, items, position);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    private static void showDialog(final Activity act, final ArrayList<ThirdRechargeInfo.RechargeItem> items, final int position) {
        if (hasFacePainting || act.isFinishing()) {
            return;
        }
        final ThirdRechargeInfo.RechargeItem item = items.get(position);
        // Because the dialog can't be cancelled, it closes only through its two buttons, and both
        // of them move the chain on; a back press can't leave it half-way.
        AlertDialog.Builder builder = new AlertDialog.Builder(act).setCancelable(false);
        if (!TextUtils.isEmpty(item.getTitle())) {
            builder.setTitle(item.getTitle());
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            builder.setMessage(item.getContent());
        }
        File file = item.getTargetFile();
        // If decoding fails the result is null, so the dialog drops the image view and keeps only
        // the title and message.
        Bitmap bitmap = (file != null && file.exists()) ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            ImageView imageView = new ImageView(act);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            builder.setView(imageView);
        }
        builder.setPositiveButton(R.string.vsdk_ctrl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The next picture is requested straight away, without waiting for the gift code
                // answer, so the dialog with the code may open over the next picture.
                receiveGiftCode(act, item);
                rechargePaintingPopup(act, position + 1);
            }
        });
        builder.setNegativeButton(R.string.vsdk_ctrl_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                rechargePaintingPopup(act, position + 1);
            }
        });
        builder.show();
    }

    /** Claims the picture's gift code and shows it. */
    private static void receiveGiftCode(final Activity act, final ThirdRechargeInfo.RechargeItem item) {
        // Sent with the item's anniversary id. A failure is only logged, since the chain has
        // already moved on.
        RequestControl.getInstance().doPost(new ThirdRechargeEntity.RechargeGiftCodeRequest(act, item.getAnniversaryId()),
                new ISDK.Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ThirdRechargeEntity.RechargeGiftCodeResponse response = new ThirdRechargeEntity.RechargeGiftCodeResponse(result);
                        if (response.isSuccess() && !TextUtils.isEmpty(response.getGiftCode())) {
                            // The item is changed in place, so the list kept in ThirdRechargeInfo
                            // holds the claimed code and the received status.
                            item.setGiftCode(response.getGiftCode());
                            item.setStatus(String.valueOf(ThirdRechargeEntity._GIFT_CODE_STATE_RECEIVED));
                            if (!act.isFinishing()) {
                                new AlertDialog.Builder(act).setMessage(response.getGiftCode())
                                        .setPositiveButton(R.string.vsdk_ctrl_ok, null).show();
                            }
                        } else {
                            BlackLog.showLogE(TAG, "gift code failed: " + response.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        BlackLog.showLogE(TAG, "gift code error: " + errorInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
}
