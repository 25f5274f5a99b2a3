/*
 * Feed row with one article child built on the whole view. Each update lets the base refresh the
 * child, then registers a fresh listener that reports the current position and content through
 * onItemClick.
 */
package com.cydanix.watch.module.community.feed.holder.pgc;

import android.view.View;

import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.feed.ArticleViewHolder;

public class PgcSimpleHolder extends UgcListAdapter.BaseViewHolder {

    public PgcSimpleHolder(View view) {
        super(view);
        ArticleViewHolder articleHolder = new ArticleViewHolder(view);
        addChild(articleHolder);
    }

    private void bindClick(final int position, final UserProContent content) {
        // Replaced on every update so taps report the content now bound, not that of a recycled
        // row.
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
