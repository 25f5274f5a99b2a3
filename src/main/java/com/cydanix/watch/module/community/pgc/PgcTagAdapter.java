/*
 * Shows a PGC article's tags as a single-type list: each holder inflates item_layout_article_tag,
 * writes the tag name and forwards taps to the adapter's item listener.
 */
package com.cydanix.watch.module.community.pgc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.data.model.CommunityTag;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;

public class PgcTagAdapter extends
    AbstractListAdapter<CommunityTag, PgcTagAdapter.PgcTagHolder> {

  public PgcTagAdapter(Context context,
      LinearLayoutHelper layoutHelper) {
    super(context, layoutHelper);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_layout_article_tag;
  }

  @Override
  public void onBindViewHolder(PgcTagHolder holder, int position) {
    holder.bind(position);
  }

  @NonNull
  @Override
  public PgcTagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // getLayoutId is reused, so the inflated layout always matches the declared one.
    return new PgcTagHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
  }

  public class PgcTagHolder extends RecyclerView.ViewHolder {

    private TextView tagView;

    public PgcTagHolder(View itemView) {
      super(itemView);
      tagView = itemView.findViewById(R.id.tvArticleTag);
    }

    public void bind(final int position) {
      final CommunityTag tag = items.get(position);
      // A null tag or a layout without tvArticleTag leaves the text unset, but the click listener
      // is still attached.
      if (tag != null && tagView != null) {
        tagView.setText(tag.getTagName());
      }
      this.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getItemListener() != null) {
              // Reports the bind-time position and the tag, which may be null, with type 0 since
              // tags have only one kind.
              getItemListener().onItemClick(position, tag, 0, PgcTagHolder.this);
        }
      }});
    }
  }

}
