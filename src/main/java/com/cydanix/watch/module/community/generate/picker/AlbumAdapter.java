/*
 * Binds Album objects to rows that show a thumbnail of the first image, the name, the image count
 * and a selection mark. Row taps go to the adapter's listener as item clicks with click type 0.
 */
package com.cydanix.watch.module.community.generate.picker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class AlbumAdapter extends SimpleRecyclerAdapter<Album, AlbumAdapter.AlbumViewHolder> {

    public AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public AlbumViewHolder createViewHolder(View view) {
        return new AlbumViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_album;
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage, selectorIcon;
        private TextView nameText, countText;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.ivAlbumCover);
            selectorIcon = (ImageView) itemView.findViewById(R.id.ivIconSelector);
            nameText = (TextView) itemView.findViewById(R.id.tvAlbumName);
            countText = (TextView) itemView.findViewById(R.id.tvAlbumImageCount);
        }

        /**
         * A null album returns early, so the row keeps whatever its views showed from an earlier
         * binding.
         */
        void bind(final Album album, final int position) {
            if (album == null) {
                return;
            }

            ImageLoader2.loadThumbnail(context, album.getFirstPath(), coverImage);
            nameText.setText(album.getName());
            countText.setText(album.getCountText());
            boolean isSelected = album.isSelected();
            // INVISIBLE rather than GONE keeps the icon's space, so the row text does not shift
            // when the selection moves.
            selectorIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
            // The listener captures the position and album given at bind time, so a tap reports
            // the values from the row's latest binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, album, 0, AlbumViewHolder.this);
                    }
                }
            });
        }
    }
}
