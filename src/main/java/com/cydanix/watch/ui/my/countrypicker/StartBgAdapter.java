/*
 * Feeds a RecyclerView a practically endless run of identical background rows, each inflated from
 * one layout that holds a single image. Nothing is bound per position, so every row shows whatever
 * the layout itself supplies.
 */
package com.cydanix.watch.ui.my.countrypicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.screen.ScreenUtils;

public  class StartBgAdapter extends RecyclerView.Adapter<StartBgAdapter.BgViewHolder> {

    private int screenWidth;

    public StartBgAdapter(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_start_img_bg, parent, false);
        BgViewHolder categoryViewHolder = new BgViewHolder(view);
        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE lets the list keep scrolling practically without end, which works
        // because no row depends on its position.
        return Integer.MAX_VALUE;
    }

    //自定义ViewHolder
    public class BgViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per holder when the row layout is inflated.
         */
        ImageView bgImage;

        public BgViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.item_bg);
        }
    }

}
