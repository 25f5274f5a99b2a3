/*
 * Outer list adapter in which each row is a letter title above a nested RecyclerView of that
 * letter's brands. A brand tap inside a row is passed upward as one event carrying the group's
 * position, the group, and the brand's index within the group. SelectBrandActivity uses those to
 * find the brand.
 */
package com.cydanix.watch.ui.search.video.fillinfo.brand;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class BrandGroupAdapter extends SimpleRecyclerAdapter<BrandGroup, BrandGroupAdapter.GroupViewHolder> {


    public BrandGroupAdapter(Context context) {
        super(context);
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_layout_brand_title;
    }

    @Override
    public GroupViewHolder createViewHolder(View itemView) {
        return new GroupViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        holder.bind(position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView brandRecyclerView;
        private TextView titleView;
        private BrandAdapter brandAdapter;
        public GroupViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvBrandTitle);
            brandRecyclerView = (RecyclerView) itemView.findViewById(R.id.rcvBrand);
            // Each holder owns its inner adapter and layout manager, created once. Recycled rows
            // reuse them and only refill the items.
            brandAdapter = new BrandAdapter(context);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            brandRecyclerView.setLayoutManager(layoutManager);
            brandRecyclerView.setAdapter(brandAdapter);
        }

        void bind(final int position) {
            final BrandGroup brandGroup = items.get(position);
            titleView.setText(brandGroup.getLetter());
            // Swaps in this group's brands, so a recycled row never shows another letter's brands.
            brandAdapter.replaceItems(brandGroup.getBrands());
            bindClicks(brandGroup, position);
        }

        // forwards a click on a brand as (group position, group, brand position, holder)
        void bindClicks(final BrandGroup brandGroup, final int position) {
            // The inner listener is replaced on every bind so that the captured group and position
            // belong to the row now shown.
            brandAdapter.setListener(new AdapterItemListener<Brand, BrandAdapter.BrandViewHolder>() {
                @Override
                public void onItemClick(int itemPosition, Brand item, int unused, BrandAdapter.BrandViewHolder itemHolder) {
                    super.onItemClick(itemPosition, item, unused, itemHolder);
                    if (getListener() != null) {
                        // getListener() here belongs to the outer BrandGroupAdapter. itemPosition
                        // is the brand's index inside brandGroup.getBrands().
                        getListener().onItemClick(position, brandGroup, itemPosition, GroupViewHolder.this);
                    }
                }
            });
        }
    }
}
