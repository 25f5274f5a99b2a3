/*
 * Lists the products linked from a PGC page. getItemViewType maps each PgcGoodItem's type string
 * to a local view type, and onCreateViewHolder picks the holder and layout for it.
 * onBindViewHolder fills the holder, then applies vertical spacing from the item count and
 * position. Text-type items get an icon holder that loads a square image and reports clicks as
 * VIEW_TYPE_TEXT; icon and default items use a name-and-brand row.
 */
package com.cydanix.watch.module.community.pgc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;

public class PgcGoodsAdapter extends
    AbstractListAdapter<PgcGoodItem, PgcGoodsAdapter.PgcGoodHolder> {

  /**
   * Public type values handed to the item listener on click; the *_LOCAL constants below carry the
   * same numbers but serve only as RecyclerView view types.
   */
  public static final int VIEW_TYPE_TEXT = 1;

  public static final int VIEW_TYPE_ICON = 2;

  public static final int VIEW_TYPE_DEFAULT = 3;

  private static final int VIEW_TYPE_TEXT_LOCAL = 1;

  private static final int VIEW_TYPE_ICON_LOCAL = 2;

  private static final int VIEW_TYPE_DEFAULT_LOCAL = 3;

  /**
   * Starts as 60 dp and is converted to pixels once in the constructor, which runs after this
   * initializer.
   */
  private int imageSize = 60;

  @Override
  public int getLayoutId() {
    return R.layout.item_pgc_detail_good;
  }

  @Override
  public int getItemViewType(int position) {

    PgcGoodItem item = items.get(position);
    if(item.isDefaultType()){
      return VIEW_TYPE_DEFAULT_LOCAL;
    }

    if(item.isIconType()){
      return VIEW_TYPE_ICON_LOCAL;
    }

    if(item.isTextType()) {
      return VIEW_TYPE_TEXT_LOCAL;
    }

    // Any unrecognised type string, such as "4", ends up as the default view type.
    return VIEW_TYPE_DEFAULT_LOCAL;
  }

  public PgcGoodsAdapter(Context context, LinearLayoutHelper layoutHelper) {
    super(context, layoutHelper);
    imageSize = DensityUtil.dpToPx(context, imageSize);
  }

  @Override
  public void onBindViewHolder(@NonNull PgcGoodHolder holder, int position) {
    holder.bindItem(position);
    VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
  }

  @NonNull
  @Override
  public PgcGoodHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      // Text-type items are the only ones built with the icon holder and the item_pgc_detail_good
      // layout.
      case VIEW_TYPE_TEXT_LOCAL: {
        return new PgcGoodIconHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_pgc_detail_good, parent, false));
      }
      case VIEW_TYPE_ICON_LOCAL: {
        return new PgcGoodHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_pgc_detail_link_item, parent, false));
      }
      case VIEW_TYPE_DEFAULT_LOCAL: {
        return new PgcGoodHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_pgc_detail_link_item, parent, false));

      }
      default:
        return new PgcGoodHolder(LayoutInflater.from(context)
            .inflate(R.layout.item_pgc_detail_link_item, parent, false));
    }
  }

  public class PgcGoodIconHolder extends PgcGoodHolder {

    private ImageView iconView;

    public PgcGoodIconHolder(View itemView) {
      super(itemView);
      iconView = itemView.findViewById(R.id.ivPGCGoodIcon);
    }

    @Override
    void bindItem(final int position) {
      super.bindItem(position);
      final PgcGoodItem item = items.get(position);

      // The icon is requested at imageSize by imageSize pixels, a 60 dp square.
      ImageLoader2.loadSized(context, item.getImageUrl(), iconView, imageSize, imageSize);

      // This replaces the listener set by super.bindItem, since a view holds a single click
      // listener, so text items report VIEW_TYPE_TEXT.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getItemListener() != null) {
            getItemListener().onItemClick(position, item,
                VIEW_TYPE_TEXT, PgcGoodIconHolder.this);
          }
        }
      });
    }
  }

  public class PgcGoodHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private TextView brandView;

    public PgcGoodHolder(View itemView) {
      super(itemView);
      // Both ids must exist in every layout this holder is built from, because bindItem sets their
      // text without a null check.
      brandView = itemView.findViewById(R.id.tvPGCGoodBrand);
      nameView = itemView.findViewById(R.id.tvPGCGoodName);
    }

    void bindItem(final int position) {
      final PgcGoodItem item = items.get(position);

      brandView.setText(item.getBrand());
      nameView.setText(item.getName());

      // Position and item are captured at bind time; only default and icon items are reported, and
      // other types are ignored here.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getItemListener() != null) {
            if (item.isDefaultType()) {
              getItemListener().onItemClick(position, item,
                  VIEW_TYPE_DEFAULT, PgcGoodHolder.this);
            } else if (item.isIconType()) {
              getItemListener().onItemClick(position, item,
                  VIEW_TYPE_ICON, PgcGoodHolder.this);
            }
          }
        }
      });
    }
  }
}
