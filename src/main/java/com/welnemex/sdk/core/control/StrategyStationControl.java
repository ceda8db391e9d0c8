/*
 * Decides whether to show the strategy station dialog for the current game role, and falls back to
 * the bulletin popup when it is not shown. initStation requests init data and on success calls
 * openStation. openStation checks canOpenStation, reports the open, then requests the menu. A
 * first menu item of type "menu" goes through getTaskList, which attaches that item's tasks and
 * starts icon downloads on a new thread before strategyStationPopup posts the dialog to the UI
 * thread. The static fromView, set when openStation starts, is read by every later callback to
 * pick the fallback, so an overlapping second open changes the first one's fallback. labelList
 * from the menu response feeds updateTaskStatus.
 */
package com.welnemex.sdk.core.control;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.core.Core;
import com.welnemex.sdk.core.component.callback.DownloadFileCallback;
import com.welnemex.sdk.core.data.entity.StrategyStationEntity;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyDialog;
import com.welnemex.sdk.core.util.DateUtil;
import com.welnemex.sdk.core.util.NetworkUtil;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StrategyStationControl {
    private static final String TAG = "StrategyStationControl";
    public static final String FROM_ROLE_ENTER = "role_enter";
    public static final String FROM_ROLE_LEVEL_UP = "role_level_up";
    public static final String FROM_GAME_CLICK = "game_click";
    public static final String FROM_FLOW_BALL = "flow_ball";
    /**
     * These values are compared with StrategyInitInfo's type: "3" blocks every open, and "2"
     * limits role-enter and game-click opens to once a day per role. openStation also reuses them
     * as the report value for each source.
     */
    public static final String TYPE_OPEN_EVERY_TIME = "1";
    public static final String TYPE_OPEN_ONE_TIME = "2";
    public static final String TYPE_CLOSE = "3";
    /**
     * Both listeners stay null until their setters run. updateTaskStatus does nothing without
     * stationTaskListener, and jumpTaskIdListener is handed to each new StrategyDialog as it is at
     * that moment.
     */
    private static ISDK.StrategyStationTaskListener stationTaskListener;
    private static ISDK.JumpTaskIdListener jumpTaskIdListener;

    //攻略站条件id
    private static List<String> labelList = new ArrayList<>();

    public interface ShowType {
        String FROM_AUTO_SHOW = "1";
        String FROM_GAME = "2";
        String FROM_FLOW_BALL = "3";
    }

    /**
     * 初始化攻略站
     */
    public static void initStation(Context context) {
        BlackLog.showLogD(TAG, "initStation called~");
        //清空初始化信息
        StrategyInitInfo.getInstance().clearStrategyInitData();
        // Cancel, error and an unsuccessful response all skip the station and go straight to the
        // bulletin info request.
        StrategyStationEntity.StationInitRequest stationInitRequest = new StrategyStationEntity.StationInitRequest(context);
        RequestControl.getInstance().doPost(stationInitRequest, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {
                //清空初始化信息
                StrategyInitInfo.getInstance().clearStrategyInitData();
                BulletinControl.getFacePaintingInfo(Core.getGameActivity());
            }

            @Override
            public void onError(ErrorInfo info) {
                //清空初始化信息
                StrategyInitInfo.getInstance().clearStrategyInitData();
                BulletinControl.getFacePaintingInfo(Core.getGameActivity());
            }

            @Override
            public void onSuccess(String data) {
                StrategyStationEntity.StationInitResponse response = new StrategyStationEntity.StationInitResponse(data);
                if (response.isSuccess()) {
                    // Only a type other than TYPE_CLOSE moves on to openStation, with isUpdate
                    // false. canOpenStation then repeats the type check and adds the level and
                    // once-a-day checks.
                    if (!StrategyInitInfo.getInstance().getType().equals(StrategyStationControl.TYPE_CLOSE)) {
                        //入场时弹出攻略站
                        StrategyStationControl.openStation(context, FROM_ROLE_ENTER, false);
                    } else {
                        //如果不弹出攻略站就弹出公告
                        BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                    }
                } else {
                    //如果不弹出攻略站就弹出公告
                    BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                }
            }
        });
    }

    /**
     * 打开攻略站
     *
     * @param context
     * @param fromView 来源界面
     */
    public static void openStation(Context context, String fromView, boolean isUpdate) {
        //在入口处更新fromView值
        StrategyStationControl.fromView = fromView;
        //校验是否可以弹出攻略站
        if (!canOpenStation(context, fromView, isUpdate)) {
            // Fallback rule used throughout: role enter requests bulletin info, level up calls
            // facePaintingDialogPopup with true, and game click or flow ball show nothing, so a
            // refused manual open is silent.
            if (StrategyStationControl.fromView.equals(FROM_ROLE_ENTER)) {
                //如果不弹出攻略站就弹出公告
                BulletinControl.getFacePaintingInfo(Core.getGameActivity());
            } else if (StrategyStationControl.fromView.equals(FROM_ROLE_LEVEL_UP)) {
                //如果不弹出攻略站就弹出公告
                BulletinControl.facePaintingDialogPopup(Core.getGameActivity(), true);
            }
            return;
        }

        // Role enter and level up report "1", game click "2", flow ball "3", each with the init
        // role level. Any other fromView reports nothing but still requests the menu.
        switch (fromView) {
            case FROM_ROLE_ENTER:
                LogReportControl.reportStrategyClick(context, TYPE_OPEN_EVERY_TIME, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                break;
            case FROM_GAME_CLICK:
                LogReportControl.reportStrategyClick(context, TYPE_OPEN_ONE_TIME, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                break;
            case FROM_ROLE_LEVEL_UP:
                LogReportControl.reportStrategyClick(context, TYPE_OPEN_EVERY_TIME, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                break;
            case FROM_FLOW_BALL:
                LogReportControl.reportStrategyClick(context, TYPE_CLOSE, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()));
                break;
        }

        BlackLog.showLogD(TAG, "openStation called~");
        StrategyStationEntity.StationMenuRequest stationMenuRequest = new StrategyStationEntity.StationMenuRequest(context);
        RequestControl.getInstance().doPost(stationMenuRequest, new ISDK.Callback<String>() {
            // A cancelled menu request runs no fallback, so a role-enter open that is cancelled
            // here shows no bulletin either.
            @Override
            public void onCancel() {

            }

            // A failed menu request falls back like a refused open.
            @Override
            public void onError(ErrorInfo info) {
                if (StrategyStationControl.fromView.equals(FROM_ROLE_ENTER)) {
                    //如果不弹出攻略站就弹出公告
                    BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                } else if (StrategyStationControl.fromView.equals(FROM_ROLE_LEVEL_UP)) {
                    BulletinControl.facePaintingDialogPopup(Core.getGameActivity(), true);
                }
            }

            @Override
            public void onSuccess(String data) {
                BlackLog.showLogD(TAG, "openStation called~data:" + data);
                StrategyStationEntity.StationMenuResponse response = new StrategyStationEntity.StationMenuResponse(context, data);
                if (response.isSuccess()) {
                    ArrayList<StrategyStationMenuInfo> stationMenuList = response.getStationMenuList();
                    // Each successful menu response replaces labelList. updateTaskStatus reads it
                    // later from its own thread.
                    labelList = response.getLabelList();
                    if (stationMenuList != null && stationMenuList.size() > 0) {
                        // Only the first item's type matters. With "menu", its tasks are fetched
                        // before anything is shown. With any other type, the popup opens at once
                        // with the list as received.
                        if (stationMenuList.get(0).getType().equals("menu")) {
                            //获取任务的列表,显示的是该菜单列表的第一项
                            getTaskList(context, stationMenuList, stationMenuList.get(0).getStrategyId());
                        } else {
                            //直接弹出
                            strategyStationPopup(context, stationMenuList);
                        }
                    } else {
                        // A null or empty menu list is treated like a refused open.
                        if (StrategyStationControl.fromView.equals(FROM_ROLE_ENTER)) {
                            //如果不弹出攻略站就弹出公告
                            BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                        } else if (StrategyStationControl.fromView.equals(FROM_ROLE_LEVEL_UP)) {
                            //如果不弹出攻略站就弹出公告
                            BulletinControl.facePaintingDialogPopup(Core.getGameActivity(), true);
                        }
                    }

                } else {
                    if (StrategyStationControl.fromView.equals(FROM_ROLE_ENTER)) {
                        //如果不弹出攻略站就弹出公告
                        BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                    } else if (StrategyStationControl.fromView.equals(FROM_ROLE_LEVEL_UP)) {
                        //如果不弹出攻略站就弹出公告
                        BulletinControl.facePaintingDialogPopup(Core.getGameActivity(), true);
                    }
                }
            }
        });
    }

    /**
     * Rules in order: missing or type "3" refuses. For role enter and game click, a positive init
     * level refuses any role below it, and type "2" then decides alone by the daily stamp,
     * skipping the isUpdate check. Otherwise isUpdate requires exact level equality. Example: init
     * level 10, role level "8", role enter gives 8 < 10, so false. Level up with role "10" gives
     * true, and "11" gives false. The role level goes through Integer.parseInt, so a non-numeric
     * value throws NumberFormatException.
     */
    private static boolean canOpenStation(Context context, String fromView, boolean isUpdate) {
        BlackLog.showLogD(TAG + " canOpenStation call:" + fromView);
        if (StrategyInitInfo.getInstance() == null) {
            return false;
        }
        //type为3时，全程关闭攻略站，不弹出且无法打开
        if (TextUtils.isEmpty(StrategyInitInfo.getInstance().getType())
                || StrategyInitInfo.getInstance().getType().equals(TYPE_CLOSE)) {
            return false;
        }

        //如果是角色进入和从游戏中打开，则需要判断是否需要根据角色等级和展示类型判断是否可以打开
        if (fromView.equals(FROM_ROLE_ENTER) || fromView.equals(FROM_GAME_CLICK)) {
            //如果等级满足初始化获取的权重等级则可以打开
            if (StrategyInitInfo.getInstance().getRoleLevel() > 0
                    && Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel())
                    < StrategyInitInfo.getInstance().getRoleLevel()) {
                // An init level of 0 or below turns the minimum-level check off.
                return false;
            }

            //当展示类型为2时，需要判断是否已展示
            if (StrategyInitInfo.getInstance().getType().equals(TYPE_OPEN_ONE_TIME)) {
                //根据角色id获取该角色已经展示的时间
                String showTime = SharedPreferencesControl.getString(context, "StationTodayShowTime" + GameRoleInfo.getInstance().getRoleId(), "");
                BlackLog.showLogD(TAG + " canOpenStation showTime:" + showTime);
                // The stamp is written by strategyStationPopup with DateUtil.getCurrentFormatTime.
                // The empty default applies to a role never shown, and the check passes it to
                // DateUtil.isToday as is.
                boolean hasShow = DateUtil.isToday(showTime);
                BlackLog.showLogD(TAG + " canOpenStation hasShow:" + hasShow);
                //如果时间是今天则不再展示
                return !hasShow;
            }
        }

        // Reached by level up and flow ball, and by role enter or game click when the type is not
        // "2".
        if (isUpdate) {
            //如果是升级打开，将判断等级是否满足
            if (StrategyInitInfo.getInstance().getRoleLevel() == Integer.parseInt(GameRoleInfo.getInstance().getRoleLevel())) {
                return true;
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Holds the source of the latest openStation call and starts empty, so before any open none of
     * the fallback branches match.
     */
    private static String fromView = "";

    /**
     * The caller must pass a non-empty infoList, because tasks are attached to its first item.
     * Errors fall back like a refused open.
     */
    public static void getTaskList(Context context, List<StrategyStationMenuInfo> infoList, String strategyId) {
        BlackLog.showLogD(TAG, "getTaskList called~");
        StrategyStationEntity.StationTaskListRequest stationTaskListRequest = new StrategyStationEntity.StationTaskListRequest(context, strategyId);
        RequestControl.getInstance().doPost(stationTaskListRequest, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo info) {
                if (StrategyStationControl.fromView.equals(FROM_ROLE_ENTER)) {
                    BulletinControl.getFacePaintingInfo(Core.getGameActivity());
                } else if (StrategyStationControl.fromView.equals(FROM_ROLE_LEVEL_UP)) {
                    BulletinControl.facePaintingDialogPopup(Core.getGameActivity(), true);
                }
            }

            @Override
            public void onSuccess(String data) {
                StrategyStationEntity.TaskListResponse response = new StrategyStationEntity.TaskListResponse(context, data);
                if (response.isSuccess()) {

                    // Icon downloads are started, the tasks attached and the popup requested all
                    // on this new thread. strategyStationPopup moves the dialog itself onto the UI
                    // thread.
                    new Thread(() -> {

                        BlackLog.showLogD(TAG, "getTaskList called~response:" + response.getTaskInfos().size());
                        //下载任务的图标
                        downloadFile(response.getTaskInfos());

                        //将任务数据给菜单
                        infoList.get(0).setTaskInfoList(response.getTaskInfos());
                        //获取到任务后进行菜单和任务数据弹出
                        strategyStationPopup(context, infoList);
                    }).start();
                } else {
                    // A failed task list only shows a toast. An error falls back like a refused
                    // open; a cancel is silent.
                    Toast.makeText(context, response.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * This callback variant never shows the dialog and runs no fallback. Cancel, error and an
     * unsuccessful response never reach the callback, and the last of these only shows a toast.
     */
    public static void getTaskList(Context context, String strategyId, ISDK.Callback<List<StrategyStationTaskInfo>> callback) {
        BlackLog.showLogD(TAG, "getTaskList called~");
        StrategyStationEntity.StationTaskListRequest stationTaskListRequest = new StrategyStationEntity.StationTaskListRequest(context, strategyId);
        RequestControl.getInstance().doPost(stationTaskListRequest, new ISDK.Callback<String>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(ErrorInfo info) {

            }

            @Override
            public void onSuccess(String data) {
                StrategyStationEntity.TaskListResponse response = new StrategyStationEntity.TaskListResponse(context, data);
                // The callback gets the tasks first, and icon downloads start afterwards on a
                // separate thread, so icons may not exist yet when the callback runs.
                if (response.isSuccess()) {
                    BlackLog.showLogD(TAG, "getTaskList called~TaskListResponse:" + response.getTaskInfos().size());
                    //将数据回调回去
                    callback.onSuccess(response.getTaskInfos());

                    new Thread(() ->
                            //下载任务的图标
                            downloadFile(response.getTaskInfos())).start();


                } else {
                    Toast.makeText(context, response.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    //下载小图标
    static void downloadFile(List<StrategyStationTaskInfo> taskInfos) {
        // A null or empty list does nothing. Details whose target file already exists are skipped,
        // so icons are fetched once and reused. An exception while walking the lists stops the
        // rest of the loop and is only printed.
        if (taskInfos != null && taskInfos.size() > 0) {
            try {
                for (int i = 0; i < taskInfos.size(); i++) {
                    List<StrategyStationTaskInfo.StrategyStationTaskDetail> infoList = taskInfos.get(i).getList();
                    if (infoList != null) {
                        for (int j = 0; j < infoList.size(); j++) {
                            StrategyStationTaskInfo.StrategyStationTaskDetail taskDetail = infoList.get(j);
                            String iconUrl = taskDetail.getIconUrl();
                            File targetFile = taskDetail.getTargetFile();
                            BlackLog.showLogI("StrategyStationControl downloadFile -> iconUrl:" + iconUrl);
                            //本地不存在时才进行下载
                            if (!targetFile.exists()) {
                                // Download results are only logged. A failed icon is retried on a
                                // later call because its file still does not exist.
                                NetworkUtil.downloadFile(iconUrl, targetFile, new DownloadFileCallback() {

                                    @Override
                                    public void onSuccess(File file, long size) {
                                        BlackLog.showLogI("StrategyStationControl downloadFile onSuccess -> downFile:" + file.getAbsolutePath() + " fileSize:" + size);
                                    }

                                    @Override
                                    public void onError(ErrorInfo info) {
                                        BlackLog.showLogE("StrategyStationControl downloadFile onError -> " + info.toString());
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For role enter, the bulletin request and the daily stamp happen before the dialog check
     * below, so the stamp is written even when the dialog is not opened here.
     */
    public static void strategyStationPopup(Context context, List<StrategyStationMenuInfo> stationMenuInfos) {
        //如果是角色进入，则同时弹出公告
        if (fromView.equals(FROM_ROLE_ENTER)) {
            BulletinControl.getFacePaintingInfo(Core.getGameActivity());
            if (StrategyInitInfo.getInstance().getType().equals(TYPE_OPEN_ONE_TIME)) {
                //记录该角色已显示
                SharedPreferencesControl.putString(context, "StationTodayShowTime" + GameRoleInfo.getInstance().getRoleId(), DateUtil.getCurrentFormatTime());
            }
        }

        // 当前未打开 并且 角色信息存在，才可以进行打开
        if (!StrategyDialog.initialized && !TextUtils.isEmpty(GameRoleInfo.getInstance().getRoleId())) {
            // Posted to the UI thread because this method can be called from getTaskList's worker
            // thread. The dialog gets the fromView and jump listener as they are at that moment.
            Core.getGameActivity().runOnUiThread(() ->
                    StrategyDialog.create(Core.getGameActivity()).initStrategy(fromView, stationMenuInfos, jumpTaskIdListener).show());
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops updateTaskStatus from calling its
     * callback.
     */
    public static void setStrategyStationTaskListener(ISDK.StrategyStationTaskListener listener) {
        stationTaskListener = listener;
    }

    public static void setJumpTaskIdListener(ISDK.JumpTaskIdListener listener) {
        jumpTaskIdListener = listener;
    }

    /**
     * 更新任务状态
     *
     * @param callback
     */
    public static void updateTaskStatus(final ISDK.Callback<List<StrategyStationTaskInfo>> callback) {
        //开启线程
        new Thread(new Runnable() {
            // Builds one entry per label id with status "0" and asks the listener synchronously on
            // this thread. The callback also runs here, off the UI thread. An empty labelList
            // sends an empty list, and without a listener the callback is never called.
            @Override
            public void run() {
                List<StrategyStationTaskInfo> taskInfos = new ArrayList<>();
                if (labelList != null && labelList.size() > 0) {
                    for (String labelId : labelList) {
                        StrategyStationTaskInfo taskInfo = new StrategyStationTaskInfo();
                        taskInfo.setId(labelId);
                        taskInfo.setStatus("0");
                        taskInfos.add(taskInfo);
                    }
                }
                if (stationTaskListener != null) {
                    //查询游戏开发者任务的实际完成情况
                    List<StrategyStationTaskInfo> result = stationTaskListener.submitTaskStatusSync(taskInfos);
                    //将数据回调回去
                    callback.onSuccess(result);
                    BlackLog.showLogD(TAG + " updateTaskStatus result -> " + result.size());
                }
            }
        }).start();
    }
}
