/*
 * Builds a feed row from a video child bound to the cover layout and a second child built on the
 * whole row, both registered with addChild on the base holder. Each update first lets the base
 * refresh the children, then installs a new click listener that captures the current position and
 * content and is registered through setClickListener; taps are routed to onItemClick.
 */
package com.cydanix.watch.module.community.feed.holder.pgc;

import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.feed.PgcViewHolder;
import com.cydanix.watch.module.community.feed.VideoViewHolder;

public class PgcContentHolder extends UgcListAdapter.BaseViewHolder {

    public PgcContentHolder(View view) {
        super(view);
        VideoViewHolder videoHolder = new VideoViewHolder(view.findViewById(R.id.layoutPGCCover));
        PgcViewHolder pgcHolder = new PgcViewHolder(view);
        addChild(videoHolder);
        addChild(pgcHolder);
    }

    private void bindClick(final int position, final UserProContent content) {
        // Rebuilt on every update, so a recycled holder reports the row it now shows.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position, content);
            }
        };

        setClickListener(clickListener);
    }

    @Override
    public void updateChildren(int position, UserProContent content) {
        super.updateChildren(position, content);
        bindClick(position, content);
    }
}
