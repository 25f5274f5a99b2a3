/*
 * Shows selectable tiles. Each tile is either an image loaded from imagePaths or, when that path
 * is shorter than two characters, a text tile showing its title. One position at a time is kept in
 * selectedPositions. It appears as the image view's selected state or as the checked background of
 * the text tile. Taps and selectPosition replace the selection and redraw all rows, but only a tap
 * on a new position reaches the listener.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageViewHolder> {

    private Context context;
    /**
     * titles decides the item count, so imagePaths needs at least as many entries, since each
     * position reads both lists.
     */
    private List<String> titles;
    private List<String> imagePaths;
    private List<Integer> selectedPositions = new ArrayList<>();
    private OnItemSelectListener listener;

    public ImageSelectAdapter(Context context, List<String> titles, List<String> imagePaths) {
        this.context = context;
        this.titles = titles;
        this.imagePaths = imagePaths;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView imageView;
        TextView textView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            textView = itemView.findViewById(R.id.text);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so titles must not be null.
        return titles.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {
        Log.e("onBindViewHolder","--"+imagePaths.get(position));
        Log.e("onBindViewHolder","=="+imagePaths.size());
        // A path of length 0 or 1 means no image. For example, "" shows the title text, while any
        // longer string is handed to ImageLoader2.
        if (imagePaths.get(position).length() > 1) {
            ImageLoader2.loadSimple(context, imagePaths.get(position), holder.imageView);
            holder.textView.setVisibility(View.GONE);
            if (selectedPositions.contains(position)) {
                // setSelected lets a state-list drawable on the image view show the choice.
                holder.imageView.setSelected(true);
            } else {
                holder.imageView.setSelected(false);
            }
        } else {
            holder.textView.setVisibility(View.VISIBLE);
            if (selectedPositions.contains(position)) {
                // Text tiles show selection by swapping the background drawable on each bind.
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.bg_publish_select_image_checked));
            } else {
                holder.textView.setBackground(context.getResources().getDrawable(R.drawable.bg_publish_select_image));
            }
            holder.textView.setText(titles.get(position));
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("这里是点击每一行item的响应事件", "" + position);
                // A repeat tap keeps the selection and skips the callback, but still redraws.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    listener.onItemSelected(position);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_shelect_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }


    /**
     * No range check is made, so any index is stored. An index with no matching row simply leaves
     * every tile unselected. The null check always passes because the field starts as a list.
     */
    public void selectPosition(int position) {
        if (null != selectedPositions) {
            selectedPositions.clear();
            selectedPositions.add(position);
            notifyDataSetChanged();
        }
    }


    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
