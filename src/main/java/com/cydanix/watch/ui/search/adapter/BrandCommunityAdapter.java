/*
 * Feeds a RecyclerView with a fixed row order: a topic header at position 0, a UGC header at
 * position 1, one PGC row per UserProContent, and a footer last. setBrandInfo supplies the data
 * for both headers, and setContent and appendContent supply the PGC list. Each setter calls
 * notifyDataSetChanged, so every row is rebound. Taps are reported through BrandActionListener,
 * and unused headers and the footer hide by collapsing to zero size.
 */
package com.cydanix.watch.ui.search.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BrandCommunityBean;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class BrandCommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Number of columns in each UGC holder's image grid; GridSpacingDecoration uses the same value.
   */
  private final int spanCount = 3;
  private  BrandCommunityBean brandInfo;

  private BrandActionListener listener;

  private List<UserProContent> userProContents;

  /**
   * The context must be an Activity: the publish button casts it to Activity to show the login
   * notice.
   */
  public BrandCommunityAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
    this.context = context;
  }

  /**
   * View types returned by getItemViewType and switched on in onCreateViewHolder.
   */
  private static final int TYPE_TOPIC = 1;
  private static final int TYPE_UGC = 2;
  private static final int TYPE_PGC = 3;
  private static final int TYPE_FOOTER = 4;

  private Context context;

  /**
   * Position layout: rows 0 to headerCount-1 are headers, then the content rows, then footerCount
   * footer rows.
   */
  private int headerCount = 2;
  private int footerCount = 1;

  @Override
  public int getItemCount() {
    // Example: with 3 PGC items the count is 2 + 3 + 1 = 6. Positions 2 to 4 are PGC rows and
    // position 5 is the footer. With no list set the count is 3, so the headers and footer still
    // show.
    return headerCount + getContentCount() + footerCount;
  }

  @Override
  public int getItemViewType(int position) {

    // The footer test must come before the PGC fallback; otherwise the last position would be
    // bound as a PGC row and index past the list.
    if (isTopicPosition(position)) {
      return TYPE_TOPIC;
    } else if (isUgcPosition(position)) {
      return TYPE_UGC;
    } else if (isFooterPosition(position)) {
      return TYPE_FOOTER;
    } else {
      return TYPE_PGC;
    }
  }

  private LayoutInflater inflater;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

    RecyclerView.ViewHolder holder = null;

    switch (type) {
      case TYPE_TOPIC:
        View groupView = inflater.inflate(R.layout.item_layout_brand_community_topic, viewGroup, false);
        holder = new TopicHolder(groupView);
        break;
      case TYPE_UGC:
        View ugcView = inflater.inflate(R.layout.item_layout_brand_community_ugc, viewGroup, false);
        holder = new UgcHolder(ugcView);
        break;
      case TYPE_PGC:
        View contentView = inflater.inflate(R.layout.item_layout_brand_community, viewGroup, false);
        holder = new PgcHolder(contentView);
        break;
      case TYPE_FOOTER:
        View footerView = inflater.inflate(R.layout.item_layout_brand_community_footer, viewGroup, false);
        holder = new FooterHolder(footerView);
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

    if (holder instanceof TopicHolder) {
      if (brandInfo != null) {
        // The count string must be a decimal integer, since Integer.parseInt throws
        // NumberFormatException otherwise. A null, zero or negative count collapses the topic row.
        if (brandInfo.getUserSubjectCount() != null && Integer.parseInt(brandInfo.getUserSubjectCount()) > 0) {
          ((TopicHolder) holder).setPlaceholderVisible(true);
          ((TopicHolder) holder).contentView.setText(String.format(context.getString(R.string.brand_community_topic_num), Integer.parseInt(brandInfo.getUserSubjectCount())));
        } else {
          ((TopicHolder) holder).setPlaceholderVisible(false);
        }

      } else {
        ((TopicHolder) holder).setPlaceholderVisible(false);
      }

      // Every listener call here assumes setListener has already been called; with no listener
      // set, a tap throws NullPointerException.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onItemClick(v, position);
        }
      });

    } else if (holder instanceof UgcHolder) {

      // The admin slot shows the signed-in user's own nickname and avatar. With no token it shows
      // an empty name and the default avatar.
      if (UserInfoManager.getInstance().isTokenEmpty()) {
        ((UgcHolder) holder).adminNameView.setText("");
        ((UgcHolder) holder).adminAvatarView.setImageResource(R.drawable.icon_default_avatar);
      } else {
        ((UgcHolder) holder).adminNameView.setText(UserInfoManager.getInstance().getUserInfo().getNickName());
        ImageLoader2.loadSimple(context, UserInfoManager.getInstance().getUserInfo().getAvatar(), ((UgcHolder) holder).adminAvatarView);
      }

      if (brandInfo != null) {
        // When userUgcCount is above zero, getUserUgc() must be non-null, because bindImages and
        // the lines below dereference it.
        if (brandInfo.getUserUgcCount() != null && Integer.parseInt(brandInfo.getUserUgcCount()) > 0) {
          ((UgcHolder)holder).topLayout.setVisibility(View.VISIBLE);
          ((UgcHolder)holder).noneView.setVisibility(View.GONE);

          ((UgcHolder) holder).bindImages(brandInfo);

          ((UgcHolder) holder).totalView.setText(String.format(context.getString(R.string.brand_ugc_count), Integer.parseInt(brandInfo.getUserUgcCount())));

          ImageLoader2.loadSimple(context, brandInfo.getUserUgc().getAvatar(), ((UgcHolder) holder).userAvatarView);
          ((UgcHolder) holder).ugcNameView.setText(brandInfo.getUserUgc().getNickName());
          ((UgcHolder) holder).ugcContentView.setText(brandInfo.getUserUgc().getUgcContent());

        } else {
          ((UgcHolder)holder).topLayout.setVisibility(View.GONE);
          ((UgcHolder)holder).noneView.setVisibility(View.VISIBLE);

        }
      }else{
        ((UgcHolder)holder).topLayout.setVisibility(View.GONE);
        ((UgcHolder)holder).noneView.setVisibility(View.VISIBLE);
      }

      ((UgcHolder) holder).publishButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (UserInfoManager.getInstance().isTokenEmpty()) {
            // Without a token, a tap only shows a notice asking the user to log in; the listener
            // is not told.
            AlertDialogs.showNotice( (Activity)context, context.getResources().getString(R.string.msg_dialog_need_login_publish_ugc));
          } else {
            listener.onPublishClick(v,  position);
          }
        }
      });

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // only reacts while the UGC content is shown
          if(((UgcHolder)holder).noneView.getVisibility() == View.GONE){
            listener.onEmptyClick(v,  position);
          }
        }
      });


    } else if (holder instanceof PgcHolder) {

      ((PgcHolder) holder).titleView.setText(userProContents.get(position - headerCount).getPgcTitle());
      ((PgcHolder) holder).nameView.setText(userProContents.get(position - headerCount).getNickName());
      ((PgcHolder) holder).timeView.setText(DateFormatter.formatTime(userProContents.get(position - headerCount).getReleaseTime()));


      ((PgcHolder) holder).readCountView.setText(String.format(context.getString(R.string.brand_read_num), IntParser.parse(userProContents.get(position - headerCount).getReadingCount())));
      // Content rows are offset by the two headers: position 2 reads list index 0 and position 4
      // reads index 2.
      ImageLoader2.loadSimple(context, userProContents.get(position - headerCount).getCoverImg(), ((PgcHolder) holder).coverView);

      ImageLoader2.loadSimple(context, userProContents.get(position - headerCount).getAvatar(), ((PgcHolder) holder).avatarView);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The pgcId is looked up when tapped, using the position from the latest bind.
          listener.onPgcClick(v, userProContents.get(position - headerCount).getPgcId());
        }
      });
    } else if (holder instanceof FooterHolder) {
      // The footer appears only when the PGC list is empty or unset; otherwise it collapses to
      // zero size.
      if(getContentCount()==0){
        ((FooterHolder) holder).setEmptyVisible(true);
      }else{
        ((FooterHolder) holder).setEmptyVisible(false);
      }
    }
  }

  private boolean isTopicPosition(int position) {

    // The header checks depend only on headerCount being non-zero; topic and UGC are fixed at
    // positions 0 and 1.
    if (headerCount == 0) {
      return false;
    } else {

      return position == 0;
    }
  }

  private boolean isUgcPosition(int position) {
    if (headerCount == 0) {
      return false;
    } else {
      return position == 1;
    }
  }

  private boolean isFooterPosition(int position) {
    if (footerCount == 0) {
      return false;
    } else {
      // Uses >= rather than ==, so any position at or past the content rows is treated as the
      // footer.
      return position >= getContentCount() + headerCount;
    }
  }

  /**
   * A null list counts as zero rows, so the adapter works before setContent is first called.
   */
  private int getContentCount() {
    int count = 0;
    if (userProContents != null) {
      count = userProContents.size();
    }

    return count;
  }

  /**
   * The adapter keeps the caller's list object itself, so later appendContent calls add into that
   * same list.
   */
  public void setContent(List<UserProContent> userProContents) {
    // A different old list is cleared in place; the list already held is kept as it is.
    if (this.userProContents != null && this.userProContents != userProContents) {
      this.userProContents.clear();
    }
    this.userProContents = userProContents;
    notifyDataSetChanged();
  }

  /**
   * Does nothing until setContent has supplied a list; the new items go into the list already
   * held.
   */
  public void appendContent(List<UserProContent> userProContents) {
    if (this.userProContents != null) {
      this.userProContents.addAll(userProContents);
      notifyDataSetChanged();
    }
  }

  public void setBrandInfo(BrandCommunityBean brandInfo) {
    this.brandInfo = brandInfo;
    notifyDataSetChanged();
  }

  public void setListener(BrandActionListener listener) {
    this.listener = listener;
  }

  private class TopicHolder extends RecyclerView.ViewHolder {

    TextView contentView;

    public TopicHolder(View itemView) {
      super(itemView);

      contentView = itemView.findViewById(R.id.txt_content);
    }

    /**
     * Sets both the visibility and a zero size, so a hidden header leaves no gap in the list.
     * Showing the row restores full width and wrapped height.
     */
    public void setPlaceholderVisible(boolean visible) {
      RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) itemView.getLayoutParams();
      if (visible) {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setVisibility(View.VISIBLE);
      } else {
        itemView.setVisibility(View.GONE);
        params.height = 0;
        params.width = 0;
        params.bottomMargin = 0;

      }
      itemView.setLayoutParams(params);
    }
  }

  private class UgcHolder extends RecyclerView.ViewHolder {
    ImageView publishButton;
    TextView totalView;
    TextView ugcNameView;
    TextView ugcContentView;

    TextView adminNameView;
    QMUIRadiusImageView adminAvatarView;
    TextView noneView;

    QMUIRadiusImageView userAvatarView;

    RecyclerView imageList;

    NineGridImageAdapter imageAdapter;

    ConstraintLayout topLayout;

    ImageView bigImageView;

    public UgcHolder(View itemView) {
      super(itemView);
      publishButton = itemView.findViewById(R.id.img_pus);
      totalView = itemView.findViewById(R.id.txt_total);
      ugcNameView = itemView.findViewById(R.id.txt_name);
      ugcContentView = itemView.findViewById(R.id.txt_content);

      adminNameView = itemView.findViewById(R.id.txt_admin_name);
      userAvatarView = itemView.findViewById(R.id.img_user);
      adminAvatarView = itemView.findViewById(R.id.img_admin);
      noneView = itemView.findViewById(R.id.txt_none);

      topLayout = itemView.findViewById(R.id.layout_ugc_top);

      //step1 布局
      imageList = itemView.findViewById(R.id.rcvUGCMultiImage);
      bigImageView = itemView.findViewById(R.id.ivUGCBigImage);

      //step2 RecyclerView 的布局管理器
      RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, spanCount);
      // Each UGC holder gets its own grid, adapter and spacing decoration, created once here and
      // reused on every bind.
      imageList.setLayoutManager(layoutManager);

      //step3 Adapter
      imageAdapter = new NineGridImageAdapter(context);
      int totalWidth = context.getResources().getDimensionPixelOffset(R.dimen.ugc_image_rcv_width);
      // setTotalCount receives the pixel size of the ugc_image_rcv_width dimension.
      imageAdapter.setTotalCount(totalWidth);

      //step4 Decoration
      GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(
              context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), spanCount);
      imageList.addItemDecoration(spacingDecoration);

      //step5 set
      imageList.setAdapter(imageAdapter);
    }

    /**
     * Chooses the display by image count: none hides both views, one shows the large image, and
     * two or more show the grid. getFileList() must return a non-null list.
     */
    private void bindImages(BrandCommunityBean info) {
      final List<String> images = info.getUserUgc().getFileList();

      if (images.isEmpty()) {
        imageList.setVisibility(View.GONE);
        bigImageView.setVisibility(View.GONE);
      } else if (images.size() == 1) {
        imageList.setVisibility(View.GONE);
        bigImageView.setVisibility(View.VISIBLE);

        loadBigImage(images.get(0));

        bigImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            BigImageListActivity.startWithImage(context, images.get(0), "");

          }
        });

      } else {
        bigImageView.setVisibility(View.GONE);
        imageList.setVisibility(View.VISIBLE);

        imageAdapter.replaceItems(images);
      }

      // The listener is replaced on every bind, so a grid tap opens the image list of the item
      // bound most recently, starting at the tapped index.
      imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
        @Override
        public void onItemClick(int position, String data, int commandId, NineGridImageAdapter.GridViewHolder viewHolder) {
          super.onItemClick(position, data, commandId, viewHolder);
          BigImageListActivity.startWithList(context, images, position, "");
        }
      });


    }

    private void loadBigImage(String url) {
      ImageLoader2.loadWithFade(context, url, bigImageView, true);

    }
  }

  private class PgcHolder extends RecyclerView.ViewHolder {

    QMUIRadiusImageView avatarView;
    TextView nameView;
    TextView timeView;
    QMUIRadiusImageView coverView;
    TextView titleView;
    TextView readCountView;

    public PgcHolder(View itemView) {
      super(itemView);
      avatarView = itemView.findViewById(R.id.img_user);
      nameView = itemView.findViewById(R.id.txt_name);
      timeView = itemView.findViewById(R.id.txt_time);
      coverView = itemView.findViewById(R.id.img_content);
      titleView = itemView.findViewById(R.id.txt_title);
      readCountView = itemView.findViewById(R.id.txt_num);
    }
  }

  /**
   * Static, unlike the other holders, because it uses no adapter state.
   */
  private static class FooterHolder extends RecyclerView.ViewHolder {

    public FooterHolder(View itemView) {
      super(itemView);
    }

    /**
     * Same collapse rule as TopicHolder.setPlaceholderVisible: hidden means GONE and zero size, so
     * the empty footer takes no space.
     */
    public void setEmptyVisible(boolean visible) {
      RecyclerView.LayoutParams params =
          (RecyclerView.LayoutParams) itemView.getLayoutParams();
      if (visible) {
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        itemView.setVisibility(View.VISIBLE);
      } else {
        itemView.setVisibility(View.GONE);
        params.height = 0;
        params.width = 0;
        params.bottomMargin = 0;

      }
      itemView.setLayoutParams(params);
    }
  }

  /**
   * The receiver for all row taps; positions are adapter positions, while onPgcClick receives the
   * content id instead.
   */
  public interface BrandActionListener {
    void onItemClick(View view, int position);

    void onPgcClick(View view, String pgcId);
    void onPublishClick(View view, int position);
    void onEmptyClick(View view, int position);
  }
}
