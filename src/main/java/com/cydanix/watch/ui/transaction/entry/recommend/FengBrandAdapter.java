/*
 * Displays FengBrandInfo entries as image tiles through a small holder hierarchy. A base holder
 * wires row taps to the adapter listener, a brand holder also loads the entry's ad picture, and a
 * "more" holder keeps only the tap handling. onCreateViewHolder inflates a layout per view type,
 * and onBindViewHolder defers to the holder's bind, which each subclass extends by calling super
 * first.
 */
package com.cydanix.watch.ui.transaction.entry.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.sang.FengBrandInfo;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class FengBrandAdapter
        extends SimpleRecyclerAdapter<FengBrandInfo, FengBrandAdapter.BaseBrandViewHolder> {

    /**
     * Created once in the constructor from the given context and reused for every inflation in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;

    public FengBrandAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_feng_home_brand;
    }

    @Override
    public void onBindViewHolder(BaseBrandViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }

    /**
     * Every position reports TYPE_BRAND, so onCreateViewHolder builds only BrandViewHolder rows.
     * Producing the "more" tile requires returning TYPE_BRAND_MORE here for chosen positions.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_BRAND;
    }

    /**
     * Holders are built in onCreateViewHolder, which is overridden below and does not call this
     * method.
     */
    @Override
    public BaseBrandViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public BaseBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown type falls through to the brand layout, so an unexpected value still yields
        // a holder. Inflating with attachToRoot false lets RecyclerView attach the view itself,
        // while the parent's layout params still apply.
        switch (viewType) {
            case TYPE_BRAND_MORE: {
                View view = inflater.inflate(R.layout.item_layout_feng_home_brand_more,
                        parent,
                        false);
                MoreBrandViewHolder moreViewHolder = new MoreBrandViewHolder(view);
                return moreViewHolder;
            }
            case TYPE_BRAND:
            default: {
                View view = inflater.inflate(R.layout.item_layout_feng_home_brand,
                        parent,
                        false);
                BrandViewHolder brandViewHolder = new BrandViewHolder(view);
                return brandViewHolder;
            }
        }
    }

    public static final int TYPE_BRAND      = 0;
    public static final int TYPE_BRAND_MORE = 1;

    public class BaseBrandViewHolder extends RecyclerView.ViewHolder {

        public BaseBrandViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The item is fetched inside onClick rather than at bind time, so the tap reports whatever
         * entry occupies that position in items when it is clicked.
         */
        void bind(int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        FengBrandInfo item = items.get(position);
                        getListener().onItemClick(position, item, 0, BaseBrandViewHolder.this);
                    }
                }
            });
        }
    }

    class BrandViewHolder extends BaseBrandViewHolder {

        private ImageView image;

        public BrandViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.ivItemBigImage);
        }

        /**
         * super.bind runs first so the tap handler is in place, then the cover is loaded into the
         * tile's single image view.
         */
        @Override
        void bind(int position) {
            super.bind(position);
            FengBrandInfo item = items.get(position);
            ImageLoader2.loadSimple(context, item.getAdPic(), image);
        }
    }

    class MoreBrandViewHolder extends BaseBrandViewHolder {

        public MoreBrandViewHolder(View view) {
            super(view);
        }

        @Override
        void bind(int position) {
            super.bind(position);
        }
    }
}
