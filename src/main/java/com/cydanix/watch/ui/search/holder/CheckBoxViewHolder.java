/*
 * Holds the CheckBox found under R.id.title in one list row; setTitle sets its label and
 * setItemVisible shows or collapses the whole row.
 */
package com.cydanix.watch.ui.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.cydanix.watch.R;

public class CheckBoxViewHolder extends RecyclerView.ViewHolder {

    public CheckBox title;

    public CheckBoxViewHolder(View view) {
        super(view);
        title = (CheckBox) view.findViewById(R.id.title);
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    /**
     * Hiding sets the row to GONE and its size to zero, so it takes no space in the list; showing
     * restores wrap-content height and full width. The cast throws if the item view's layout
     * params are not RecyclerView.LayoutParams.
     */
    public void setItemVisible(boolean b) {
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (b) {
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
