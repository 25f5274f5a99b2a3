/*
 * Lists watch brands with a fixed unknown-brand row at position 0, followed by the normal brand
 * rows. Position 0 gets its own view type and holder; the other rows show the native and other
 * names, a logo and a hot badge, tinted by each brand's selected flag. Both holders report taps
 * through the adapter's listener, and selectItem keeps at most one brand selected and rebinds the
 * list.
 */
package com.cydanix.watch.ui.ai.upload.brand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class BrandListAdapter extends SimpleRecyclerAdapter<Brand,
        BrandListAdapter.BaseBrandViewHolder> {

    /**
     * Resolved once in the constructor and reused by every bind.
     */
    private int textColorNormal;
    private int textColorSelected;

    public BrandListAdapter(Context context) {
        super(context);

        textColorNormal = context.getResources().getColor(R.color.text_gray_dark);
        textColorSelected = context.getResources().getColor(R.color.oct_green_light);
    }

    private static final int TYPE_UNKNOWN = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the first row counts as unknown; an empty list has no rows, and every other
        // position uses the base adapter's type.
        if (getItemCount() > 0 && position == 0) {
            return TYPE_UNKNOWN;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public BaseBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseBrandViewHolder holder;
        // The view type decides both the layout and the holder class, so position 0 is always
        // bound by UnknownBrandViewHolder.
        if (viewType == TYPE_UNKNOWN) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_brand_unknown, parent, false);
            holder = new UnknownBrandViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_brand_new, parent, false);
            holder = new BrandViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_brand_new;
    }

    @Override
    public BaseBrandViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public void onBindViewHolder(BaseBrandViewHolder holder,
                                 int position) {
        // Each holder binds from the adapter's items by position; spacing is then applied from the
        // row's position within the total count.
        holder.bind(position);

        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(),
                position);
    }

    /**
     * Clears every selection first, so at most one brand stays selected; an out-of-range position
     * such as -1 leaves none selected. The full rebind afterwards also refreshes the position that
     * each click listener captured.
     */
    public void selectItem(int position) {
        for (Brand item : items) {
            item.setSelected(false);
        }

        if (position >= 0 && position < items.size() ) {
            Brand item = items.get(position);
            item.setSelected(true);
        }

        notifyDataSetChanged();
    }

    /**
     * Common base that lets the adapter bind either row type through bind(position).
     */
    public abstract class BaseBrandViewHolder extends RecyclerView.ViewHolder {

        public BaseBrandViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(final int position);
    }

    public class UnknownBrandViewHolder extends BaseBrandViewHolder {

        private TextView nameNativeView;

        public UnknownBrandViewHolder(View itemView) {
            super(itemView);

            nameNativeView = itemView.findViewById(R.id.tvBrandNameNative);
        }

        /**
         * Always shows a fixed label instead of the item's names and ignores the selected flag; a
         * tap still reports the item at that position.
         */
        @Override
        public void bind(final int position) {
            TextViewHelper.setText(nameNativeView, "未知品牌");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        Brand brand = items.get(position);

                        getListener().onItemClick(position, brand, 0, UnknownBrandViewHolder.this);
                    }
                }
            });
        }
    }

    public class BrandViewHolder extends BaseBrandViewHolder {
        private TextView nameNativeView;
        private TextView nameView;
        private View selectIcon;
        private ImageView logoView;
        private View hotLayout;

        public BrandViewHolder(View itemView) {
            super(itemView);

            nameNativeView = itemView.findViewById(R.id.tvBrandNameNative);
            nameView = itemView.findViewById(R.id.tvBrandName);
            selectIcon = itemView.findViewById(R.id.ivCircleSelect);

            logoView = itemView.findViewById(R.id.ivBrandLogo);

            hotLayout = itemView.findViewById(R.id.layoutHot);
        }

        @Override
        public void bind(final int position) {
            // Selected brands get the highlight color on both name views and the rest get the
            // normal color; both branches set the color because holders are reused for different
            // rows.
            final Brand model = items.get(position);

            nameNativeView.setText(model.getBrandNameNative());
            nameView.setText(model.getBrandName());

            if (model.isSelected()) {
                nameNativeView.setTextColor(textColorSelected);
                nameView.setTextColor(textColorSelected);
            } else {
                nameNativeView.setTextColor(textColorNormal);
                nameView.setTextColor(textColorNormal);
            }

            // Show brand logo
            ImageLoader2.loadThumbnail(context, model.getBrandLogo(), logoView);

            // The hot badge is shown only when the brand's hot value equals "true" in any letter
            // case; any other text hides it.
            if (model.getHot().equalsIgnoreCase("true")) {
                ViewUtils2.show(hotLayout);
            } else {
                ViewUtils2.hide(hotLayout);
            }

            // The listener is set again on every bind, so it reports the item this holder
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, model, 0,
                                BrandViewHolder.this);
                    }
                }
            });
        }
    }
}
