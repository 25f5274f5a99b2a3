/*
 * Shows repair-status options as buttons, with a mark image on the chosen one. selectedPositions
 * holds that choice. Taps and selectPosition replace it, clearSelection empties it, and each then
 * calls notifyDataSetChanged so onBindViewHolder redraws every mark. Each tap is also passed by
 * index to the listener from setListener.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.OptionsBean;

import java.util.ArrayList;
import java.util.List;

public class RepairStatusAdapter extends RecyclerView.Adapter<RepairStatusAdapter.RepairViewHolder> {

    private Context context;
    private List<OptionsBean.RepairStatusBean> items;
    /**
     * At most one index is held, because every writer clears first. The index is not adjusted if
     * the caller changes items.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private RepairItemClickListener listener;

    public RepairStatusAdapter(Context context, List<OptionsBean.RepairStatusBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no rows.
        return items == null ? 0 : items.size();
    }

    public void clearSelection() {
        if (null != selectedPositions) {
            selectedPositions.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RepairViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_diamonds_or_state, parent, false);
        RepairViewHolder holder = new RepairViewHolder(view);
        return holder;
    }

    public void selectPosition(int position) {
        // An index at or past the end keeps the old mark. For example, with 2 items,
        // selectPosition(2) changes nothing but still redraws.
        if (position < items.size()) {
            selectedPositions.clear();
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RepairViewHolder holder, final int position) {

        holder.button.setText(items.get(position).getItemName());

        // The handler keeps the bind-time position, which is what gets stored and reported.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected button still calls the listener and redraws. Only
                // the selection itself is left unchanged.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                }
                Log.e("这里是点击每一行item的响应事件", "" + position);
                listener.onItemClick(position);
                notifyDataSetChanged();
            }
        });

        // Visibility is set on every bind because recycled holders keep the previous row's mark
        // state.
        if (selectedPositions.contains(position)) {
            holder.markView.setVisibility(View.VISIBLE);
        } else {
            holder.markView.setVisibility(View.GONE);
        }
    }

    public class RepairViewHolder extends RecyclerView.ViewHolder {

        private Button button;
        private ImageView markView;

        public RepairViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn_normal);
            markView = itemView.findViewById(R.id.img_mark);
        }
    }

    public void setListener(RepairItemClickListener listener) {
        this.listener = listener;
    }

    public interface RepairItemClickListener {
        public void onItemClick(int position);
    }
}
