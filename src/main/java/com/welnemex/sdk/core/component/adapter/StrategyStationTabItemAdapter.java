/*
 * Shows a horizontal row of strategy-station tabs, one per StrategyStationTaskInfo, and keeps
 * track of which tab is selected. Binding styles each tab as selected or not by comparing its
 * position with selectPosition. A tap first tells the registered OnItemClickListener, then moves
 * selectPosition and redraws every tab so only one tab looks selected. resetPosition puts the
 * selection back on the first tab, for example when the list is shown again.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.black.tools.log.BlackLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;

import java.util.List;

public class StrategyStationTabItemAdapter extends RecyclerView.Adapter<StrategyStationTabItemAdapter.StrategyStationTabViewHolder> {

    private List<StrategyStationTaskInfo> mList;

    private Activity mAct;

    private OnItemClickListener itemClickListener;

    /**
     * Index of the highlighted tab; it starts at 0, so the first tab is selected until another is
     * tapped or until resetPosition is called.
     */
    private int selectPosition = 0;

    private StrategyDialog mDialog;

    public StrategyStationTabItemAdapter(StrategyDialog dialog, Activity mAct, List<StrategyStationTaskInfo> mList) {
        this.mAct = mAct;
        this.mList = mList;
        this.mDialog = dialog;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void resetPosition() {
        selectPosition = 0;
        // Redraws every tab, so the tab that was highlighted before loses its selected style.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final StrategyStationTabViewHolder holder, final int position) {
        holder.titleTv.setText(mList.get(position).getName());
        // The outline color is the same for every tab, so only the text color and background show
        // which tab is selected.
        holder.titleTv.setOutlineColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect_stroke));
        if (selectPosition == position) {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_selected));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_selected);
        } else {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_unselect);
        }
        // The position captured here stays correct because every selection change calls
        // notifyDataSetChanged, which binds each holder again with a fresh listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener is set, a tap does nothing and the selection does not move.
                if (itemClickListener != null) {
                    BlackLog.showLogD("itemClickListener:" + mList.get(position).getList().size());
                    // The listener runs before selectPosition changes, so inside the callback
                    // getSelectPosition still returns the tab that was selected before the tap.
                    itemClickListener.onSelectedItemClicked(position);
                    selectPosition = position;
                    StrategyStationTabItemAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public StrategyStationTabItemAdapter.StrategyStationTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_tab_item, parent, false);
        return new StrategyStationTabViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Because each position is its own view type, RecyclerView reuses a holder only for the
        // same position and never between different tabs.
        return position;
    }

    static class StrategyStationTabViewHolder extends RecyclerView.ViewHolder {

        StrokeTextView titleTv;

        public StrategyStationTabViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_tab_item_title_tv);
        }

    }

    public interface OnItemClickListener {
        void onSelectedItemClicked(int postion);
    }
}
