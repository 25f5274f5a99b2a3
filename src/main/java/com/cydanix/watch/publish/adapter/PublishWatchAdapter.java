/*
 * Fills a grid of watch cells from two parallel lists, showing each cell's image when it has one
 * and its name otherwise.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;

import java.util.List;

public class PublishWatchAdapter extends BaseAdapter {

    private List<String> names;
    private List<String> images;
    private Context context;

    /**
     * Both lists are read by the same position and the count comes from the names, so the image
     * list must be at least as long.
     */
    public PublishWatchAdapter(Context context, List<String> code, List<String> images) {
        super();
        this.context = context;
        this.names = code;
        this.images = images;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; cells are read from the lists directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        WatchViewHolder holder;
        // Views are inflated only for new cells; recycled ones reuse the holder in their tag.
        if (view == null) {
            view = View.inflate(context, R.layout.item_gird_main_publish_watch, null);
            holder = new WatchViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.nameText = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        } else {
            holder = (WatchViewHolder) view.getTag();
        }

        Log.e("mListName", "---" + names.size());
        // An empty image string shows the name instead, e.g. an empty entry at position 2 shows
        // the third name.
        if (images.get(position).length() > 0) {
            ImageLoader2.loadSimple(context, images.get(position), holder.imageView);
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setText(names.get(position));
            holder.nameText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class WatchViewHolder {
        ImageView imageView;
        TextView nameText;
    }

}
