/*
 * Renders the content blocks of a PGC detail page as a RecyclerView list laid out through a
 * vlayout LayoutHelper. getItemViewType sorts each ContentItem into one of five view types.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder hands off to
 * that holder's bind, which reads the item by position from the shared items list. Title and body
 * text share one holder class that tells them apart by the type it was created with, and the mix
 * holder extends the image holder to add a caption.
 */
package com.cydanix.watch.module.community.pgc;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.base.ui.views.LetterSpacingTextView;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PgcDetail.ContentItem;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.adapter.AbstractListAdapter;

public class PgcDetailAdapter extends
    AbstractListAdapter<ContentItem, PgcDetailAdapter.PgcDetailBaseHolder> {

  private static final String TAG = "PGCSegAdapter";

  /**
   * View type ids returned by getItemViewType and matched in onCreateViewHolder; each must stay
   * distinct, and textType doubles as the fallback.
   */
  private final int titleType = 0;

  private final int textType = 1;

  private final int imageType = 2;

  private final int mixType = 3;

  private final int videoType = 4;

  /**
   * Type value passed to the item listener when a video block is clicked.
   */
  public static final int VIEW_TYPE_TEXT = 1;

  public PgcDetailAdapter(Context context,
      LayoutHelper layoutHelper) {
    super(context, layoutHelper);
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_pgc_detail_text;
  }

  @Override
  public int getItemViewType(int position) {
    // The checks run in a fixed order, so an item whose flags overlap gets the first match; for
    // example, one reporting both isTitle and isText becomes titleType (0).
    ContentItem item = items.get(position);

    if (item.isTitle()) {
      return titleType;
    }

    if (item.isText()) {
      return textType;
    }

    if (item.isImage()) {
      return imageType;
    }

    if (item.isImageText()) {
      return mixType;
    }

    if (item.isVideo()) {
      return videoType;
    }

    // Items matching none of the checks are shown as plain text.
    return textType;
  }

  @Override
  public void onBindViewHolder(@NonNull PgcDetailBaseHolder holder, int position) {
    holder.bind(position);
  }

  @NonNull
  @Override
  public PgcDetailBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    PgcDetailBaseHolder holder = null;

    if (viewType == titleType) {
      holder = new PgcDetailTextHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_title, parent, false));
    } else if (viewType == textType) {
      holder = new PgcDetailTextHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_text, parent, false));
    } else if (viewType == imageType) {
      holder = new PgcDetailImageHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_image, parent, false));
    } else if (viewType == mixType) {
      holder = new PgcDetailMixHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_mix, parent, false));
    } else if (viewType == videoType) {
      holder = new PgcDetailVideoHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_video, parent, false));
    } else {
      holder = new PgcDetailTextHolder(LayoutInflater.from(context).inflate(
          R.layout.item_pgc_detail_text, parent, false));
    }

    return holder;
  }

  public class PgcDetailMixHolder extends PgcDetailImageHolder {

    private TextView descView;

    public PgcDetailMixHolder(View itemView) {
      super(itemView);
      // The mix layout must hold both this caption view and the ivPGCDetailImage view that the
      // superclass constructor looks up.
      descView = itemView.findViewById(R.id.tvPGCDetailImageDesc);
    }

    @Override
    void bind(int position) {
      // The superclass loads the image first; this override only adds the caption text.
      super.bind(position);
      ContentItem item = items.get(position);
      descView.setText(item.getText());
    }
  }

  public class PgcDetailImageHolder extends PgcDetailBaseHolder {

    private ImageView imageView;

    public PgcDetailImageHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.ivPGCDetailImage);
    }

    @Override
    void bind(int position) {
      ContentItem item = items.get(position);

      int screenWidth = ScreenUtils.getScreenWidth(context);

      // The item's src is resolved to a full URL, then loaded scaled to fit the screen width.
      String imgUrl = ImageLoader2.resolveUrl(item.getSrc(), false);
      ImageLoader2.loadFitWidth(context, imgUrl, imageView, ScreenUtils.getScreenWidth(context));
    }
  }

  private class PgcDetailVideoHolder extends PgcDetailBaseHolder {

    private ImageView coverView;

    public PgcDetailVideoHolder(View itemView) {
      super(itemView);
      coverView = itemView.findViewById(R.id.ivPGCDetailVideoCover);
    }

    @Override
    void bind(final int position) {
      final ContentItem item = items.get(position);

      // The listener captures this bind's position and item and reports them with VIEW_TYPE_TEXT
      // (1) and this holder.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (getItemListener() != null) {
            getItemListener()
                .onItemClick(position, item, VIEW_TYPE_TEXT, PgcDetailVideoHolder.this);
          }
        }
      });

      String cover = item.getCover();
      // A null cover skips the image load.
      if (cover != null) {
        ImageLoader2.loadSimple(context, cover, coverView);
      }
    }
  }

  public class PgcDetailTextHolder extends PgcDetailBaseHolder {

    private LetterSpacingTextView textView;

    public PgcDetailTextHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tvPGCDetailText);
    }

    @Override
    void bind(int position) {
      ContentItem item = items.get(position);

      // getItemViewType() here is the holder's own type, fixed when onCreateViewHolder built it,
      // so titles and body text are told apart without re-reading the item flags.
      if (getItemViewType() == titleType) {
        textView.setText(item.getText());
      } else {
        textView.setText(item.getText());

        XLog.debugTagged("Adapter",
            "item " + position + " type:" + item.getType() + " content:" + item.getText());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
            "缩进" + textView.getText());
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, "缩进".length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // indent the first line with two full-width spaces
        textView.setText("　　" + item.getText());
        // A spacing of 1.2 is applied only on the body-text branch; titles never get this call.
        textView.setSpacing(1.2f);
      }

    }
  }

  public abstract class PgcDetailBaseHolder extends RecyclerView.ViewHolder {

    public PgcDetailBaseHolder(View itemView) {
      super(itemView);
    }

    /**
     * Each subclass fills its views from items at the given position; the adapter calls it from
     * onBindViewHolder.
     */
    abstract void bind(int position);
  }
}
