/*
 * Binds a list row that has a title, an optional price-type label and a start marker. The
 * constructor fixes the start marker's visibility from hideStart and stores needShowPrice. bind
 * then sets the title and decides, row by row, whether the price label appears and which text it
 * shows.
 */
package com.cydanix.watch.ui.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;

public class PriceViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView priceType;
    public LinearLayout priceLayout;
    public View startView;

    /**
     * Fixed for the life of the holder; when false, bind always hides priceLayout whatever
     * priceType it receives.
     */
    private boolean showPrice;

    /**
     * hideStart true hides the start marker. The constructor only sets this once, and bind never
     * changes it.
     */
    public PriceViewHolder(View view, boolean needShowPrice, boolean hideStart) {
        super(view);
        showPrice = needShowPrice;
        title = (TextView) view.findViewById(R.id.title);
        priceType = (TextView) view.findViewById(R.id.txt_price_type);
        priceLayout  = (LinearLayout)view.findViewById(R.id.layout_price);
        startView = view.findViewById(R.id.view_start);

        if(!hideStart) {
            startView.setVisibility(View.VISIBLE);
        } else {
            startView.setVisibility(View.GONE);
        }

        if(showPrice) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * priceType 0 selects the second-hand price text and 1 the official price text. Any other
     * value hides the label even when showPrice is true, so bind("x", 2) shows the title only.
     */
    public void bind(String t, int priceType) {
        title.setText(t);
        if (showPrice && priceType == 0) {
            priceLayout.setVisibility(View.VISIBLE);
            this.priceType.setText(R.string.second_price_filter);
        } else if(showPrice && priceType == 1){
            priceLayout.setVisibility(View.VISIBLE);
            this.priceType.setText(R.string.office_price_filter);
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding sets GONE plus zero width and height so the row leaves no gap; showing restores
     * wrap-content height and full width. The item view must carry RecyclerView.LayoutParams or
     * the cast throws.
     */
    public void setItemVisible(boolean b){
        RecyclerView.LayoutParams param =(RecyclerView. LayoutParams)itemView.getLayoutParams();
        if(b) {
            param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            param.width = RecyclerView.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            param.height = 0;
            param.width = 0;
        }
        itemView.setLayoutParams(param);
    }


}
