/*
 * Binds the strategy station's menu names into rows and keeps one row highlighted. A tap hands the
 * row index to the registered listener, moves selectPosition to that row and rebinds every row, so
 * the old row and the new row swap colours. Each position is its own view type, so a holder is
 * reused only for the same row.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationMenuInfo;
import com.welnemex.sdk.core.ui.dialog.StrategyDialog;
import com.welnemex.sdk.core.ui.widget.StrokeTextView;

import java.util.List;

/**
 * Menu column of the strategy station. One row is highlighted, tracked by selectPosition, which
 * starts at the first row (the one restoreState shows).
 */
public class StrategyStationMenuItemAdapter extends RecyclerView.Adapter<StrategyStationMenuItemAdapter.StrategyStationMenuViewHolder> {

    /**
     * May be null, in which case the menu shows no rows.
     */
    private List<StrategyStationMenuInfo> mList;

    private Activity mAct;

    private OnItemClickListener itemClickListener;

    private int selectPosition = 0;

    /**
     * Kept from the constructor; the rest of this class never reads it.
     */
    private StrategyDialog mDialog;

    public StrategyStationMenuItemAdapter(StrategyDialog dialog, Activity mAct, List<StrategyStationMenuInfo> mList) {
        this.mAct = mAct;
        this.mList = mList;
        this.mDialog = dialog;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final StrategyStationMenuViewHolder holder, final int position) {
        holder.titleTv.setText(mList.get(position).getStrategyName());
        // The outline colour is the same in both states; only the text colour and the background
        // show which row is selected.
        holder.titleTv.setOutlineColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect_stroke));
        // Selection is decided again on every bind from selectPosition alone, so the full rebind
        // after a tap is what moves the highlight.
        if (selectPosition == position) {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_selected));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_selected);
        } else {
            holder.titleTv.setTextColor(mAct.getResources().getColor(R.color.vsdk_strategy_station_tab_unselect));
            holder.titleTv.setBackgroundResource(R.drawable.vsdk_strategy_station_tab_unselect);
        }
        // The position is the one captured when this row was bound, not looked up at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the tab strip, the listener runs before the highlight moves.
                if (itemClickListener != null) {
                    itemClickListener.onSelectedItemClicked(position);
                    selectPosition = position;
                    StrategyStationMenuItemAdapter.this.notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public StrategyStationMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_menu_item, parent, false);
        return new StrategyStationMenuViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct type per row stops RecyclerView from reusing one row's holder for another
        // row.
        return position;
    }

    static class StrategyStationMenuViewHolder extends RecyclerView.ViewHolder {

        StrokeTextView titleTv;

        public StrategyStationMenuViewHolder(@NonNull View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_menu_item_title_tv);
        }
    }

    public interface OnItemClickListener {
        void onSelectedItemClicked(int position);
    }
}
