/*
 * Shows the task rows of one strategy-station tab, each row with an icon read from a file, a
 * title, some content and a status image. Completed tasks show the claim image, and unfinished
 * tasks show the go image instead. Rows alternate between two backgrounds. A tap on the go image
 * sends that task's label to the registered OnItemClickListener, so the caller decides what to
 * open. The adapter reads the list passed to its constructor directly, so changes to that list
 * appear after a notify call.
 */
package com.welnemex.sdk.core.component.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnemex.sdk.R;
import com.welnemex.sdk.core.data.info.StrategyStationTaskInfo;

import java.util.List;

public class StrategyStationTaskItemAdapter extends RecyclerView.Adapter<StrategyStationTaskItemAdapter.StrategyStationTaskViewHolder> {

    private List<StrategyStationTaskInfo.StrategyStationTaskDetail> mList;

    private Activity mAct;

    private OnItemClickListener itemClickListener;

    public StrategyStationTaskItemAdapter(Activity mAct, List<StrategyStationTaskInfo.StrategyStationTaskDetail> mList) {
        this.mAct = mAct;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull StrategyStationTaskViewHolder holder, final int position) {

        holder.titleTv.setText(mList.get(position).getTitle());

        holder.contentTv.setText(mList.get(position).getContent());

        // The icon file is decoded on the UI thread every time the row is bound. If the file can't
        // be decoded, decodeFile returns null and the image view is left blank.
        Bitmap bitmap = BitmapFactory.decodeFile(mList.get(position).getTargetFile().getAbsolutePath());
        holder.iconImg.setImageBitmap(bitmap);
        // The two lines are opposites, so exactly one of the go and claim images is visible in
        // each row.
        holder.goImg.setVisibility(mList.get(position).isCompleted() ? View.GONE : View.VISIBLE);
        holder.claimImg.setVisibility(mList.get(position).isCompleted() ? View.VISIBLE : View.GONE);

        // Odd positions get the dark background: position 3 gives 3 % 2 == 1, which is dark, and
        // position 0 or 2 gives the light one.
        if (position % 2 == 1) {
            holder.rootLayout.setBackgroundResource(R.drawable.vsdk_strategy_station_task_item_bg_dark);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.vsdk_strategy_station_task_item_bg);
        }
        // Only the go image reports taps. It can only be tapped on unfinished tasks, because
        // completed tasks hide it.
        holder.goImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The label is looked up when the tap happens, using the position from the
                    // last bind, so the callback gets the label of the row as it was last bound.
                    itemClickListener.onSelectedItemClicked(mList.get(position).getLabel());
                }
            }
        });
    }

    @NonNull
    @Override
    public StrategyStationTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mAct).inflate(R.layout.vsdk_layout_strategy_station_task_list_item, parent, false);
        return new StrategyStationTaskViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each row its own view type, so a holder is
        // reused only for the same position.
        return position;
    }

    static class StrategyStationTaskViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;

        ImageView iconImg;

        TextView titleTv;

        TextView contentTv;

        ImageView goImg;

        ImageView claimImg;

        public StrategyStationTaskViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_strategy_station_task_root_rl);
            iconImg = itemView.findViewById(R.id.layout_strategy_station_task_icon_iv);
            titleTv = itemView.findViewById(R.id.layout_strategy_station_task_title_tv);
            contentTv = itemView.findViewById(R.id.layout_strategy_station_task_content_tv);
            goImg = itemView.findViewById(R.id.layout_strategy_station_task_item_go_iv);
            claimImg = itemView.findViewById(R.id.layout_strategy_station_task_item_claim_iv);
        }

    }

    public interface OnItemClickListener {
        /**
         * Receives the label of the tapped task, not its position.
         */
        void onSelectedItemClicked(String label);
    }
}
