/*
 * Sale row holder that does nothing itself: binding leaves the inflated layout unchanged and
 * clicks are ignored, whatever item or position it is given.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;

import com.cydanix.watch.data.model.SearchSale;
import com.cydanix.watch.ui.search.adapter2.SearchSaleAdapter;

public class EmptySaleViewHolder extends SearchSaleAdapter.SaleViewHolder {
    public EmptySaleViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindMain(int position, SearchSale.DataBean item) {

    }

    @Override
    public void onItemClick(View view, int position, SearchSale.DataBean item) {

    }
}
