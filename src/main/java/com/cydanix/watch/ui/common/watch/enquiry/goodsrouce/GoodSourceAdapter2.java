/*
 * A RecyclerView adapter for goods sources whose view holder only wraps the item view it is given.
 * As written it binds nothing and reports zero items, so RecyclerView never asks it to create or
 * bind a holder.
 */
package com.cydanix.watch.ui.common.watch.enquiry.goodsrouce;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class GoodSourceAdapter2 extends RecyclerView.Adapter<GoodSourceAdapter2.GoodSourceViewHolder>{
    @Override
    public void onBindViewHolder(@NonNull GoodSourceViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @NonNull
    @Override
    public GoodSourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    class GoodSourceViewHolder extends RecyclerView.ViewHolder{
        public GoodSourceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
