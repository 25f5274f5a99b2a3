/*
 * Lists diamond options as buttons and keeps at most one chosen, marking it with an image. A tap
 * reports its position to the listener and then marks that option. selectPosition marks one from
 * code, and clearSelection removes the mark.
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

/**
 * <p>Description: 钻石选择</p>
 */

public class DiamondOptionAdapter extends RecyclerView.Adapter<DiamondOptionAdapter.OptionViewHolder> {
    private List<OptionsBean.DiamondBean> options;
    private Context context;
    /**
     * Holds zero or one index, since every add follows a clear.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private OptionSelectListener listener;

    public DiamondOptionAdapter(Context context, List<OptionsBean.DiamondBean> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        // A null option list counts as empty.
        return options == null ? 0 : options.size();
    }

    /**
     * Removes the choice and redraws, so no row shows the mark.
     */
    public void clearSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiamondOptionAdapter.OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_diamonds_or_state, parent, false);
        DiamondOptionAdapter.OptionViewHolder holder = new DiamondOptionAdapter.OptionViewHolder(v);
        return holder;
    }
    /**
     * An out-of-range position, e.g. 5 in a list of 5, leaves the current choice unchanged, but
     * every call redraws.
     */
    public void selectPosition(int position){
        if(position<options.size()){
            selectedPositions.clear();
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DiamondOptionAdapter.OptionViewHolder holder, final int position) {
        holder.optionButton.setText(options.get(position).getItemName());
        // The listener is told first on every tap, even when the option is already chosen; only a
        // new choice redraws the list.
        holder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("这里是点击每一行item的响应事件",""+position);
                listener.onOptionSelected(position);
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    notifyDataSetChanged();
                }
            }
        });
        // Set on every bind so a recycled row never keeps another row's mark.
        if (selectedPositions.contains(position)) {
            holder.markImage.setVisibility(View.VISIBLE);
        } else {
            holder.markImage.setVisibility(View.GONE);
        }
    }


    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        Button optionButton;
        ImageView markImage;

        public OptionViewHolder(View itemView) {
            super(itemView);
            // Views come from item_diamonds_or_state, which must hold these ids.
            optionButton = (Button) itemView.findViewById(R.id.btn_normal);
            markImage = (ImageView) itemView.findViewById(R.id.img_mark);
        }
    }
}
