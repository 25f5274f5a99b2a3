/*
 * Binds MagazineModel rows from SimpleRecyclerAdapter's items list into a single-image layout,
 * choosing a video or an article presentation for each item. onBindViewHolder applies the base
 * class's position handling, binds the model and attaches one shared click handler to the cover
 * and the text. Clicks reach the base class listener with an action code: ACTION_PLAY_CLICK only
 * when the cover of a video item is tapped, and ACTION_ITEM_CLICK otherwise.
 */
package com.cydanix.watch.module.community.magazine;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.MagazineModel;

public class MagazineAdapter extends SimpleRecyclerAdapter<MagazineModel,MagazineAdapter.MagazineViewHolder> {

    public MagazineAdapter(Context context) {
        super(context);
    }

    /**
     * Action codes passed to the listener; MagazineFragment opens a detail page for
     * ACTION_ITEM_CLICK and plays the video URL for ACTION_PLAY_CLICK.
     */
    public static final int ACTION_ITEM_CLICK = 0;
    //点击播放按钮
    public static final int ACTION_PLAY_CLICK = 1;

    @Override
    public void onBindViewHolder(MagazineViewHolder holder, int position) {

        MagazineModel current = items.get(position);
        applyPosition(holder.itemView, position);
        holder.bind(items.get(position));
        holder.setClickListeners(position ,current);
    }

    @Override
    public MagazineViewHolder createViewHolder(View view) {
        return new MagazineViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_pgc_single_image;
    }

    public class MagazineViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;

        private ImageView playButton;
        private TextView contentView;

        public MagazineViewHolder(View itemView) {
            super(itemView);
            coverImage =  itemView.findViewById(R.id.ivItemBigImage);
            contentView = itemView.findViewById(R.id.tvItemContent);
            playButton = itemView.findViewById(R.id.ivPlayBtn);
        }

        private String trimNewlines(String content) {
            // Returns an empty string for null and removes every newline, so a multi-line title
            // shows on one line; for example "a\nb" becomes "ab".
            return null != content ? (content.indexOf("\n") >= 0 ? content.replace("\n" ,"") : content):"";
        }

        private void bindArticle(MagazineModel model) {
            // INVISIBLE rather than GONE keeps the play button's space in the layout.
            playButton.setVisibility(View.INVISIBLE);

            loadCover(getCover(model));
            String title = trimNewlines(model.getPgcTitle());
            contentView.setText(title);
        }

        private void bindVideo(MagazineModel model) {
            playButton.setVisibility(View.VISIBLE);

            // Video rows take the separate video cover image instead of the regular cover.
            loadCover(getVideoCover(model));
            String title = trimNewlines(model.getPgcTitle());
            contentView.setText(title);
        }

        //获取视频的封面
        String getVideoCover(MagazineModel model) {
            return model != null ? model.getVideoCoverImg() : null;
        }

        public void bind(final MagazineModel model) {

            // The item type decides both the cover source and whether the play button shows.
            if (model.isVideoType()) {
                bindVideo(model);
            } else {
                bindArticle(model);
            }
        }

        //获取封面
        String getCover(MagazineModel model) {
            return model != null ? model.getCoverImg() : null;
        }

        //加载封面图片
        void loadCover(String imgUrl) {
            ImageLoader2.loadSimple(context, imgUrl, coverImage);
        }

        void setClickListeners(final int position , final MagazineModel model) {
            // One handler serves both views and tells them apart by view id in onClick.
            ItemClickHandler handler = new ItemClickHandler(position,model);
            coverImage.setOnClickListener(handler);
            contentView.setOnClickListener(handler);
        }

        class ItemClickHandler implements View.OnClickListener {

            private MagazineModel model;
            private int position;

            public ItemClickHandler(int position ,MagazineModel model) {
                this.model = model;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (model.isVideoType()) {
                    // Only a tap on the cover of a video item counts as play; a tap on the text of
                    // a video item, or any tap on an article, opens the item.
                    if (v.getId() == coverImage.getId()) {
                        getListener().onItemClick(position, model, ACTION_PLAY_CLICK, MagazineViewHolder.this);
                    } else {
                        // This branch passes the list entry at the bound position, while the play
                        // branch passes the model captured at bind time.
                        getListener().onItemClick(position, items.get(position), ACTION_ITEM_CLICK, MagazineViewHolder.this);
                    }
                }else{
                    getListener().onItemClick(position, items.get(position), ACTION_ITEM_CLICK, MagazineViewHolder.this);
                }
            }
        }
    }
}
