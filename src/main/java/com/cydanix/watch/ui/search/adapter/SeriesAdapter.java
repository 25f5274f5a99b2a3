/*
 * Lists a brand's series, with each row showing the native series name, a count label built from
 * the SKU count string, and the series logo. Taps pass the bound position to the listener set by
 * setListener. Rows read directly from the list given to the constructor.
 */
package com.cydanix.watch.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;

import java.util.List;

/**
 * List adapter of series.
 */
public class SeriesAdapter extends RecyclerView.Adapter<SeriesAdapter.SeriesViewHolder> {
    private Context context;
    /**
     * This is the caller's list reference, so the caller must notify this adapter after changing
     * it.
     */
    private List<SeriesFromByBrandBean> seriesList;
    private OnSeriesClickListener listener;

    public SeriesAdapter(Context context, List<SeriesFromByBrandBean> seriesList) {
        this.context = context;
        this.seriesList = seriesList;
    }

    @Override
    public int getItemCount() {
        return seriesList.size();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull SeriesViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.nameEnText.setText(seriesList.get(position).getSeriesNameNative());
        // Adds the 款 suffix to the SKU count string, so "12" shows as "12款". Because this uses
        // String.format with %s, a null count shows as "null款".
        holder.seriesNumText.setText(String.format("%s款", seriesList.get(position).getSkuCount()));
        // The logo is loaded only when the SKU count string is non-null and non-empty. The logo
        // path goes through resolveUrl before loadSimple.
        if (seriesList.get(position).getSkuCount() != null && seriesList.get(position).getSkuCount().length() > 0) {
            ImageLoader2.loadSimple(context, ImageLoader2.resolveUrl(seriesList.get(position).getSeriesLogo(), false), holder.logoView);
        }
        // The position captured when the row is bound is what gets passed to the listener on a
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_brand_series, viewGroup, false);
        return new SeriesViewHolder(view);
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        TextView nameEnText;
        TextView seriesNumText;
        ImageView logoView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            nameEnText = itemView.findViewById(R.id.txt_name_en);
            seriesNumText = itemView.findViewById(R.id.txt_series_num);
            logoView = itemView.findViewById(R.id.img_series_icon);
        }
    }

    /**
     * The listener must be set before rows can be tapped, because onClick calls it directly.
     */
    public void setListener(OnSeriesClickListener listener) {
        this.listener = listener;
    }

    public interface OnSeriesClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each position is its own view type, so holders are reused only for the same position.
     * onCreateViewHolder ignores the type and inflates the series row layout every time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
