/*
 * Holds the TextView found under R.id.title in one list row; setTitle writes its text and
 * setItemVisible shows or collapses the whole row.
 */
package com.cydanix.watch.ui.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {

    public TextView title;

    public TitleViewHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.title);
    }

    public void setTitle(String t){
        title.setText(t);
    }

    /**
     * Hiding sets GONE and zero size so the row occupies no space; showing restores wrap-content
     * height and full width. The cast requires RecyclerView.LayoutParams on the item view.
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
