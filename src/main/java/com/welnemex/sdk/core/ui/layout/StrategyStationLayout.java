/*
 * Shows a strategy station inside a StrategyDialog, with a menu list, a web view, and a task area
 * made of a tab row and a task list. Each menu item either loads its URL in the web view, for type
 * "jump", or fills the task area from its task list. That list comes from the item itself or, when
 * absent, is fetched through StrategyStationControl.getTaskList and then stored on the item.
 * tabInfos holds the selected item's tabs and taskDetails holds the selected tab's rows. Statuses
 * from updateTaskStatus mark rows as completed. Tapping a task passes its id to the listener,
 * reports the click and dismisses the dialog. initView builds the adapters and then calls
 * restoreState, which relies on them.
 */
package com.welnemex.sdk.core.ui.layout;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseLayout;
import com.welnemex.sdk.core.component.adapter.StrategyStationMenuItemAdapter;
import com.welnemex.sdk.core.component.adapter.StrategyStationTabItemAdapter;
import com.welnemex.sdk.core.component.adapter.StrategyStationTaskItemAdapter;
import com.welnemex.sdk.core.control.LogReportControl;
import com.welnemex.sdk.core.control.StrategyStationControl;
import com.welnemex.sdk.core.data.info.StrategyInitInfo;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyDialog;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.data.entity.BaseEntity;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

public class StrategyStationLayout extends BaseLayout {

    private static final String LOG_TAG = "StrategyStationLayout";

    private final StrategyDialog dialog;
    private String source;
    private ImageView closeImage;
    private LinearLayout taskContentLayout;
    private WebView webView;

    private RecyclerView menuRecycler;
    /**
     * Replaced by the constructor argument; the menu adapter and all listeners index into that
     * list by position.
     */
    private List<StrategyStationMenuInfo> menuInfos = new ArrayList<>();
    private StrategyStationMenuItemAdapter menuAdapter;

    private RecyclerView tabRecycler;
    private List<StrategyStationTaskInfo> tabInfos = new ArrayList<>();
    /**
     * Filled and cleared in place, because the task adapter holds a reference to this same list.
     */
    private List<StrategyStationTaskInfo.StrategyStationTaskDetail> taskDetails = new ArrayList<>();
    private StrategyStationTabItemAdapter tabAdapter;

    private RecyclerView taskRecycler;
    private StrategyStationTaskItemAdapter taskAdapter;
    /**
     * Stays empty until updateTaskStatus replies; until then, refreshTaskDetails changes no
     * completion flags.
     */
    private List<StrategyStationTaskInfo> taskStatuses = new ArrayList<>();

    /**
     * May be null; it is checked before each use.
     */
    private ISDK.JumpTaskIdListener taskIdListener;

    public StrategyStationLayout(StrategyDialog dialog, Activity curAct, String source, List<StrategyStationMenuInfo> menuInfos, ISDK.JumpTaskIdListener taskIdListener) {
        super(curAct);
        this.dialog = dialog;
        this.source = source;
        this.menuInfos = menuInfos;
        this.taskIdListener = taskIdListener;
    }

    @Override
    protected void initView() {
        dialog.setContentView(R.layout.vsdk_layout_strategy_station);
        closeImage = dialog.findViewById(R.id.layout_strategy_station_close_iv);
        closeImage.setOnClickListener(this);
        taskContentLayout = dialog.findViewById(R.id.layout_strategy_station_task_content_ll);
        webView = dialog.findViewById(R.id.layout_strategy_station_webview);
        // A plain WebViewClient makes links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        menuRecycler = dialog.findViewById(R.id.layout_strategy_station_menu_lv);
        menuAdapter = new StrategyStationMenuItemAdapter(dialog, mGameAct, menuInfos);
        menuAdapter.setItemClickListener(new StrategyStationMenuItemAdapter.OnItemClickListener() {
                                             @Override
                                             public void onSelectedItemClicked(int position) {
                                                 // position is the tapped index into menuInfos, which
                                                 // is shared with the menu adapter.
                                                 if (menuInfos.get(position).getType().equals("jump")) {
                                                     taskContentLayout.setVisibility(View.GONE);
                                                     webView.setVisibility(View.VISIBLE);
                                                     webView.loadUrl(menuInfos.get(position).getUrl());
                                                 } else {
                                                     webView.setVisibility(View.GONE);
                                                     taskContentLayout.setVisibility(View.VISIBLE);
                                                     // use the cached task list if present, otherwise request it
                                                     if (menuInfos.get(position).getTaskInfoList() != null) {
                                                         List<StrategyStationTaskInfo> itemsToAdd = menuInfos.get(position).getTaskInfoList();
                                                         // Both lists are cleared before refilling. An item
                                                         // with three tabs gives tabInfos three entries and
                                                         // taskDetails the rows of the first tab. An empty
                                                         // list leaves both lists empty.
                                                         tabInfos.clear();
                                                         taskDetails.clear();
                                                         if (itemsToAdd.size() > 0) {
                                                             tabInfos.addAll(itemsToAdd);
                                                             if (itemsToAdd.get(0) != null) {
                                                                 taskDetails.addAll(itemsToAdd.get(0).getList());
                                                             }
                                                         }
                                                         // The tab adapter's position is reset to match
                                                         // taskDetails, which was just taken from the first
                                                         // tab.
                                                         tabAdapter.resetPosition();
                                                         tabAdapter.notifyDataSetChanged();
                                                         refreshTaskDetails();
                                                     } else {
                                                         // Nothing is cleared before this request. Until a
                                                         // reply arrives, the task area keeps the previous
                                                         // item's tabs and rows, and an error or cancel
                                                         // leaves it that way.
                                                         StrategyStationControl.getTaskList(mGameAct, menuInfos.get(position).getStrategyId(), new ISDK.Callback<List<StrategyStationTaskInfo>>() {
                                                             @Override
                                                             public void onSuccess(List<StrategyStationTaskInfo> result) {
                                                                 // A null result is neither stored nor shown, so the
                                                                 // next click on this item requests the list again.
                                                                 if (result != null) {
                                                                     menuInfos.get(position).setTaskInfoList(result);
                                                                     // A late reply for an item no longer selected
                                                                     // is only cached.
                                                                     if (position != menuAdapter.getSelectPosition()) {
                                                                         return;
                                                                     }
                                                                     tabInfos.clear();
                                                                     taskDetails.clear();
                                                                     if (result.size() > 0) {
                                                                         tabInfos.addAll(result);
                                                                         if (result.get(0) != null) {
                                                                             taskDetails.addAll(result.get(0).getList());
                                                                         }
                                                                     }
                                                                     tabAdapter.resetPosition();
                                                                     tabAdapter.notifyDataSetChanged();
                                                                     refreshTaskDetails();
                                                                 }
                                                             }

                                                             @Override
                                                             public void onError(ErrorInfo errorInfo) {

                                                             }

                                                             @Override
                                                             public void onCancel() {

                                                             }
                                                         });
                                                     }
                                                 }
                                             }
                                         }
        );

        menuRecycler.setLayoutManager(new LinearLayoutManager(mGameAct));
        menuRecycler.setAdapter(menuAdapter);
        menuRecycler.setItemAnimator(new DefaultItemAnimator());

        tabRecycler = dialog.findViewById(R.id.layout_strategy_station_tab_lv);
        tabAdapter = new StrategyStationTabItemAdapter(dialog, mGameAct, tabInfos);
        tabAdapter.setItemClickListener(new StrategyStationTabItemAdapter.OnItemClickListener() {
                                            @Override
                                            public void onSelectedItemClicked(int position) {
                                                // A tab click replaces the rows with that tab's list
                                                // and then reapplies the known statuses.
                                                taskDetails.clear();
                                                taskDetails.addAll(tabInfos.get(position).getList());
                                                refreshTaskDetails();
                                            }
                                        }
        );

        tabRecycler.setLayoutManager(new LinearLayoutManager(mGameAct, LinearLayoutManager.HORIZONTAL, false));
        tabRecycler.setAdapter(tabAdapter);
        tabRecycler.setItemAnimator(new DefaultItemAnimator());

        // The list is replaced before the task adapter is built. The adapter and every later clear
        // or addAll then share this one list, and reassigning it after this point would leave the
        // adapter showing a stale list.
        taskDetails = new ArrayList<>();
        taskRecycler = dialog.findViewById(R.id.layout_strategy_station_task_lv);
        taskAdapter = new StrategyStationTaskItemAdapter(mGameAct, taskDetails);
        taskAdapter.setItemClickListener(new StrategyStationTaskItemAdapter.OnItemClickListener() {
                                             @Override
                                             public void onSelectedItemClicked(String taskId) {
                                                 if (taskIdListener != null) {
                                                     taskIdListener.getTaskId(taskId);
                                                 }
                                                 // The click is reported before the dismiss, using
                                                 // the menu and tab positions that are selected at
                                                 // that moment.
                                                 reportLabelClick(taskId);
                                                 dialog.dismissSelf();
                                             }
                                         }
        );

        taskRecycler.setLayoutManager(new LinearLayoutManager(mGameAct));
        taskRecycler.setAdapter(taskAdapter);
        taskRecycler.setItemAnimator(new DefaultItemAnimator());

        restoreState();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        if (closeImage == v) {
            dialog.dismissSelf();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {


    }

    @Override
    protected void restoreState() {
        // Requires menuInfos to have at least one entry, because the first item is what is shown
        // first.
        if (menuInfos.get(0).getType().equals("jump")) {
            taskContentLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(menuInfos.get(0).getUrl());
        } else {
            webView.setVisibility(View.GONE);
            taskContentLayout.setVisibility(View.VISIBLE);
        }
        // Only a task list already stored on the first item is shown here. No request is made, so
        // without one the task area starts empty until a menu item is tapped.
        if (menuInfos.get(0).getTaskInfoList() != null) {
            tabInfos.clear();
            tabInfos.addAll(menuInfos.get(0).getTaskInfoList());
            BlackLog.showLogD(LOG_TAG, "getTaskList called~response:" + tabInfos.size());
            if (tabInfos == null) {
                tabInfos = new ArrayList<>();
            }
            tabAdapter.notifyDataSetChanged();
        }
        // Appends the first tab's rows; when called from initView, taskDetails is still the fresh
        // empty list.
        if (tabInfos != null && tabInfos.size() > 0) {
            taskDetails.addAll(tabInfos.get(0).getList());
        }

        if (taskDetails == null) {
            taskDetails = new ArrayList<>();
        }

        // Statuses are fetched on each call. The reply replaces taskStatuses and reapplies the
        // flags to the rows currently shown.
        StrategyStationControl.updateTaskStatus(new ISDK.Callback<List<StrategyStationTaskInfo>>() {
            @Override
            public void onSuccess(List<StrategyStationTaskInfo> result) {
                BlackLog.showLogD("updateTaskStatus: onSuccess" + result.size());
                taskStatuses = result;
                refreshTaskDetails();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {

            }

            @Override
            public void onCancel() {

            }

        });
    }

    @Override
    protected void saveState() {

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

    private void reportLabelClick(String taskId) {
        // Reports the selected menu item's strategy id and the selected tab's id, along with
        // source, the role level as a string and the task id. The report is skipped when either
        // selected entry is null.
        if (menuAdapter != null && menuInfos != null && menuInfos.get(menuAdapter.getSelectPosition()) != null) {
            if (tabAdapter != null && tabInfos != null && tabInfos.get(tabAdapter.getSelectPosition()) != null) {
                BlackLog.showLogD(LOG_TAG, "openStation reportItemClick:" + menuInfos.get(menuAdapter.getSelectPosition()).getStrategyId());
                BlackLog.showLogD(LOG_TAG, "openStation reportItemClick:" + tabInfos.get(tabAdapter.getSelectPosition()).getId());
                LogReportControl.reportStrategyLabelClick(mGameAct, source, String.valueOf(StrategyInitInfo.getInstance().getRoleLevel()), taskId,
                        menuInfos.get(menuAdapter.getSelectPosition()).getStrategyId(), tabInfos.get(tabAdapter.getSelectPosition()).getId());
            }
        }
    }

    /**
     * For each status entry, every row whose label equals the entry's id gets completed set to
     * whether the status is "1". For example, id "a" with status "0" marks rows labelled "a" as
     * not completed. Rows with no matching entry keep their previous flag. The notify is posted to
     * the activity's UI thread, so this method may be called from callbacks on any thread.
     */
    private void refreshTaskDetails() {
        if (taskStatuses != null && taskStatuses.size() > 0) {
            for (StrategyStationTaskInfo category : taskStatuses) {
                for (StrategyStationTaskInfo.StrategyStationTaskDetail detail : taskDetails) {
                    if (category.getId().equals(detail.getLabel())) {
                        detail.setCompleted(category.getStatus().equals("1"));
                    }
                }
            }

        }
        if (taskAdapter != null) {
            dialog.superActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    taskAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
