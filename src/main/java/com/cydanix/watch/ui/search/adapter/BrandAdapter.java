/*
 * Binds a list of brand beans to rows that show the native and Latin names, a country and year
 * line, an optional slogan and an optional logo, and passes row taps to the listener given by
 * setListener. The constructor keeps the caller's list reference, and getItemCount and
 * onBindViewHolder read that list directly. The listener must be set before any row is tapped,
 * because onClick calls it without a check.
 */
package com.cydanix.watch.ui.search.adapter;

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
import com.cydanix.watch.data.model.BrandByTagBean;

import java.util.List;

/**
 * List adapter of brand.
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private Context context;
    /**
     * This is the caller's own list, not a copy, so any change to it needs a notify call on this
     * adapter before the rows match it.
     */
    private List<BrandByTagBean> brands;
    private OnBrandClickListener listener;

    public BrandAdapter(Context context, List<BrandByTagBean> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, final int position) {
        holder.nameCnText.setText(brands.get(position).getBrandNameNative());
        holder.nameEnText.setText(brands.get(position).getBrandName());
        // An absent or empty country stays as the empty string, which the formatting step below
        // treats as "no country".
        String country = "";
        if (brands.get(position).getCountry() != null && brands.get(position).getCountry().length() > 0) {
            country = brands.get(position).getCountry();
        }
        // The year is the first four characters of the establish date, so "1839-05-01" gives
        // "1839". A null date, or one shorter than four characters, leaves the year empty.
        String year = "";
        if (brands.get(position).getEstablishDate() != null && brands.get(position).getEstablishDate().length() >= 4) {
            year = brands.get(position).getEstablishDate().substring(0, 4);
        }
        // Chooses the combined label. Both parts give "France • 1839", only a year gives "1839",
        // only a country gives "France", and neither gives an empty text.
        if (country == null || country.length() == 0) {
            holder.yearText.setText(String.format("%s", year));
        } else if (year == null || year.length() == 0) {
            holder.yearText.setText(String.format("%s", country));
        } else {
            holder.yearText.setText(String.format("%s \u2022 %s", country, year));
        }
        String detail = "";
        // An empty slogan hides the view with GONE. The text is still set to "" below, so a
        // recycled holder does not keep an earlier row's slogan.
        if (brands.get(position).getLogan() == null || brands.get(position).getLogan().length() <= 0) {
            holder.detailText.setVisibility(View.GONE);
        } else {
            holder.detailText.setVisibility(View.VISIBLE);
            detail = brands.get(position).getLogan();
        }
        holder.detailText.setText(detail);
        // Visibility is set on both branches because holders are reused, so a row without a logo
        // must hide a view that an earlier row may have shown. The logo path is passed through
        // ImageLoader2.resolveUrl before loading.
        if (brands.get(position).getBrandLogo() != null && brands.get(position).getBrandLogo().length() > 0) {
            holder.logoView.setVisibility(View.VISIBLE);
            ImageLoader2.loadSimple(context, ImageLoader2.resolveUrl(brands.get(position).getBrandLogo(), false), holder.logoView);
        }else {
            holder.logoView.setVisibility(View.GONE);
        }
        // The click handler captures the position from bind time and reports it to the listener as
        // is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_brand_detail, viewGroup, false);
        return new BrandViewHolder(view);
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView nameCnText;
        TextView nameEnText;
        TextView yearText;
        TextView detailText;
        ImageView logoView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameCnText = itemView.findViewById(R.id.txt_name_cn);
            nameEnText = itemView.findViewById(R.id.txt_name_en);
            yearText = itemView.findViewById(R.id.txt_brand_year);
            detailText = itemView.findViewById(R.id.txt_brand_detail);
            logoView = itemView.findViewById(R.id.img_brand_icon);
        }
    }

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public interface OnBrandClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stable ids here are simply the adapter positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for that same position. onCreateViewHolder ignores the type and always inflates the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
