/*
 * Shows brand tags as labels where one is highlighted at a time. selectedPosition starts at 0, so
 * the first tag is highlighted before any tap. A tap tells the listener first, then records the
 * new selection and rebinds every row, so the old selection goes back to the unselected style.
 */
package com.cydanix.watch.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.BrandTag;

import java.util.List;

/**
 * List adapter of brand tags.
 */
public class BrandTagAdapter extends RecyclerView.Adapter<BrandTagAdapter.BrandTagViewHolder> {
    private Context context;
    private List<BrandTag> tags;
    private OnBrandTagClickListener listener;
    /**
     * Holds the index of the highlighted tag. The only place it changes is a row tap.
     */
    private int selectedPosition = 0;

    public BrandTagAdapter(Context context, List<BrandTag> tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public BrandTagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_shop, viewGroup, false);
        return new BrandTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BrandTagViewHolder holder, final int position) {
        holder.labelText.setText(tags.get(position).getName());
        // The selected row gets white text on shape_brand_shop, and every other row gets dark gray
        // text on shape_brand_no_selected. Both branches are set because recycled holders may
        // carry the other style.
        if (position == selectedPosition) {
            holder.labelText.setTextColor(Color.parseColor("#FFFFFF"));
            holder.labelText.setBackgroundResource(R.drawable.shape_brand_shop);
        } else {
            holder.labelText.setTextColor(Color.parseColor("#333333"));
            holder.labelText.setBackgroundResource(R.drawable.shape_brand_no_selected);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before selectedPosition changes. The tapped label is recolored
                // at once, and notifyDataSetChanged then rebinds all rows so the previously
                // selected tag is repainted as unselected.
                listener.onItemClick(v, position);
                holder.labelText.setTextColor(Color.parseColor("#FFFFFF"));
                holder.labelText.setBackgroundResource(R.drawable.shape_brand_shop);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * backgroundView is looked up here, but the binding code never reads it.
     */
    public class BrandTagViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText;
        private ImageView backgroundView;

        public BrandTagViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.txt_content);
            backgroundView = itemView.findViewById(R.id.img_bg);
        }
    }

    public void setListener(OnBrandTagClickListener listener) {
        this.listener = listener;
    }

    public interface OnBrandTagClickListener {
        void onItemClick(View view, int position);
    }
}
