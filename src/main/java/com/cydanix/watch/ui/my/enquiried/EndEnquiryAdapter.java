/*
 * Lists ended price enquiries. Every row is inflated from item_layout_ask_finished and held in a
 * FinishedViewHolder. The base holder shows the watch image, brand plus series, and goods name,
 * and the subclass adds a tinted label with the number of accepted prices. A tap on a row goes to
 * the item listener with event code 1. Vertical spacing is applied on each bind from the row's
 * position and the total item count.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.ui.search.myEnquiry.EnquiryRefresher;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;

import java.util.Locale;

public class EndEnquiryAdapter extends AbstractListAdapter<EndEnquiryPrice, EndEnquiryAdapter.EndEnquiryViewHolder> {

    private static final String TAG = "MyEnquiryAdapter";
    private final int viewTypeCount = 3;
    private final int maxCount = 100;
    private EnquiryRefresher enquiryFilter = new EnquiryRefresher();

    public EndEnquiryAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public void onBindViewHolder(@NonNull EndEnquiryViewHolder holder, int position) {
        // The item is looked up once and passed to both the info and click binding, so both use
        // the same object.
        EndEnquiryPrice item = items.get(position);
        holder.bindInfo(position, item);
        holder.bindClick(position, item);
        // Spacing depends on the total count, so it is recomputed on every bind rather than set
        // once when the holder is created.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public EndEnquiryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_ask_finished, parent, false);
        FinishedViewHolder holder =  new FinishedViewHolder(view);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_ask_tip;
    }

    public class EndEnquiryViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView brandView;
        private TextView nameView;

        public EndEnquiryViewHolder(View itemView) {
            super(itemView);
            brandView = itemView.findViewById(R.id.tvWatchBrand);
            nameView = itemView.findViewById(R.id.tvWatchName);
            iconView = itemView.findViewById(R.id.ivWatchIcon);

        }

        public void bindInfo(int position, EndEnquiryPrice item) {
            // The default watch drawable is given for both fallback images, so a row always shows
            // a picture when the URL is missing or fails.
            ImageLoader2.loadFixedSize(context, item.getImageDefault(), R.drawable.no_watch_default, R.drawable.no_watch_default, iconView);
            String brandName = item.getBrandNameNative();
            String seriesName = item.getSeriesNameNative();
            // Brand and series are joined with no separator into one text view.
            brandView.setText(brandName + seriesName);
            nameView.setText(item.getGoodName());
        }

        void bindClick(int position, EndEnquiryPrice item){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItemListener() != null){
                        // Event code 1 is the only code this adapter sends; MyEndEnquiryActivity
                        // opens the goods detail for it.
                        getItemListener().onItemClick(position, item, 1, EndEnquiryViewHolder.this);
                    }
                }
            });
        }
    }

    /**
     * Adds the accepted-price label on top of the base row binding.
     */
    class FinishedViewHolder extends  EndEnquiryViewHolder {

        private TextView acceptCountView;

        public FinishedViewHolder(View itemView) {
            super(itemView);
            acceptCountView = itemView.findViewById(R.id.tvAcceptPriceCount);
        }

        @Override
        public void bindInfo(int position, EndEnquiryPrice item) {
            // The base binding runs first, so the image, brand and name are set before the label
            // is styled.
            super.bindInfo(position, item);
            // Parsed to an int so it can fill the format argument of msg_accept_count_price.
            int acceptCount = NumberUtils.IntParser.parseInt(item.getAcceptPriceCount());
            int secondaryColor = ThemeManager.getInstance().getSecondaryTheme().getColor();
            Drawable drawable = ButtonDrawableFactory.createHalfRoundedDrawable(context, ButtonDrawableFactory.SHAPE_PRIMARY_BORDER);
            // Alpha 18 of 255 leaves the bordered background faint behind the text, which takes
            // the secondary theme color.
            drawable.setAlpha(18);
            acceptCountView.setBackground(drawable);
            String msg = context.getString(R.string.msg_accept_count_price);
            // Formatted with the device's default locale.
            String text = String.format(Locale.getDefault(), msg, acceptCount);
            acceptCountView.setText(text);
            acceptCountView.setTextColor(secondaryColor);
        }
    }
}
