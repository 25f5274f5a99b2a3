/*
 * Recycler adapter that inflates layout_ai_result_card for each search-result good through
 * SimpleRecyclerAdapter. Its holder keeps no views and binding does nothing, so each row shows
 * only the layout's own content.
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.SearchResult;

public class CardListAdapter extends SimpleRecyclerAdapter<SearchResult.GoodVOsBean, CardListAdapter.CardViewHolder>{


    public CardListAdapter(Context context) {
        super(context);
    }

    @Override
    public CardViewHolder createViewHolder(View root) {
        return new CardViewHolder(root);
    }

    /**
     * Left empty, so the good at position is never written into the row.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_ai_result_card;
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {


        public CardViewHolder(View root) {
            super(root);
        }
    }
}
