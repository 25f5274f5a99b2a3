/*
 * Feeds a vertical list in which an optional banner header sits above content cards and inline
 * feed ads. Row positions are shifted by one whenever banner images exist, so every
 * position-to-content lookup (view type, binding, removal) subtracts or adds that offset in step.
 * `getItemViewType` chooses among three holders; each holder's `bind` turns the row position back
 * into an index into `contents`. The shared `isScrolling` flag and the `adViews` map tie the rows
 * to the host screen: the host toggles scrolling to defer cover loading and calls `releaseAds`
 * when its view is torn down.
 */
package com.cydanix.watch.ui.home.special;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.ad.toutiao.NativeExpressAdHelper;
import com.cydanix.watch.module.ad.toutiao.TTAdViewHolder;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The view-type constants only have to differ from each other; `onCreateViewHolder` maps each to a
 * layout and holder class.
 */
class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.BaseViewHolder> {
    private final Drawable defaultDrawable;
    private final int headerViewType = 10;
    private final int normalViewType = 11;
    private final int flowAdViewType = 20;
    private ItemClickListener itemClickListener;
    private List<UserProContent> contents;
    /**
     * Starts non-null and is only cleared and refilled, so the `isEmpty()` checks used for the row
     * offset never see null.
     */
    private List<String> bannerImages = new ArrayList<>();
    private Context context;
    /**
     * Shared with the ad binder, which reads and fills it during binding; `releaseAds` later walks
     * it to destroy helpers.
     */
    private SparseArray<NativeExpressAdHelper> adViews = new SparseArray<>(20);
    /**
     * While true, cover images are replaced by `defaultDrawable` instead of being loaded.
     */
    protected boolean isScrolling = false;


    public SpecialAdapter(Context context) {
        this.contents = new ArrayList<>();
        this.context = context;
        defaultDrawable = context.getResources().getDrawable(R.drawable.image_default);
    }

    /**
     * With banners, the header adds one row even if there is no content: 3 banners and 5 items
     * give 6 rows, 3 banners and 0 items give 1. Without banners the count is just the content
     * size.
     */
    @Override
    public int getItemCount() {
        if (!bannerImages.isEmpty()) {
            return !contents.isEmpty() ? contents.size() + 1 : 1;
        } else {
            return contents.isEmpty() ? 0 : contents.size();
        }
    }

    public interface ItemClickListener {
        void onAvatarClick(View view, UserProContent pgcItem, int position);

        void onContentClick(View view, UserProContent pgcItem, int position);

        void onLaudClick(View view, UserProContent pgcItem, int position);

        void onDetailClick(View view, UserProContent pgcItem, int position);

        void onTagClick(View view, UserProContent pgcItem, int position);

        void onShareClick(View view, UserProContent pgcItem, int position);

        void onBannerClick(View view, String url, int position);

    }

    /**
     * Row 0 is the header when banners exist; other rows are shifted back by one before reading
     * `contents`. For example, with banners, row 3 reads content index 2. Items flagged as flow
     * ads get the ad type, and anything out of range or null falls back to the normal card.
     */
    @Override
    public int getItemViewType(int position) {
        if (!bannerImages.isEmpty() && position == 0) {
            return headerViewType;
        }
        if (!contents.isEmpty()) {
            if (!bannerImages.isEmpty()) {
                position--;
            }
            if (contents.size() > position) {
                UserProContent item = contents.get(position);
                if (item != null && item.isFlowAd()) {
                    return flowAdViewType;
                }
            }
        }

        return normalViewType;
    }

    public void addContents(List<UserProContent> contents) {
        if (this.contents == null) {
            this.contents = new ArrayList<>();
        }
        this.contents.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list; callers must follow it with a change notification (`setContents`
     * does this). A null argument keeps the previous banners.
     */
    public void setBannerImages(List<String> coverUrls) {
        if (coverUrls != null) {
            bannerImages.clear();
            bannerImages.addAll(coverUrls);
        }
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not affect the
     * rows.
     */
    public void setContents(List<UserProContent> contents) {
        if (this.contents != null) {
            this.contents.clear();
            this.contents.addAll(contents);
        } else {
            this.contents = new ArrayList<>();
            this.contents.addAll(contents);
        }

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == flowAdViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_flow_ad, parent, false);
            return new AdViewHolder(view);
        }
        if (viewType == headerViewType) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.main_home_banner, parent, false);
            return new HeaderBannerHolder(headerView);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_pgc_main_nov, parent, false);
        return new PgcViewHolder(view);
    }

    public List<UserProContent> getContents() {
        return contents;
    }

    /**
     * Vertical spacing is reapplied on every bind because it depends on the current item count and
     * position.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.bind(position);
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        void bind(int position) {
            //nothing
        }

    }

    /**
     * Reuses the card holder's constructor but replaces its binding entirely; the position is
     * shifted to a content index before the ad binder receives it.
     */
    public class AdViewHolder extends PgcViewHolder {
        private TTAdViewHolder adBinder;

        public AdViewHolder(View itemView) {
            super(itemView);
            adBinder = new TTAdViewHolder(itemView, 7);
        }

        @Override
        public void bind(int position) {
            if (!bannerImages.isEmpty()) {
                position --;
            }
            XLog.debugTagged("ADViewHolder", "ADViewHolder bind " + position);
            // The context is cast to `Activity`, so the adapter must be created with an activity
            // context when ads can appear.
            adBinder.bindAd(position, null, null, this, (Activity) context, adViews, isScrolling);
        }
    }

    public class PgcViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView userName, title, readerCount;

        public PgcViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivCover);
            title = itemView.findViewById(R.id.tvTitle);
            userName = itemView.findViewById(R.id.tvUserName);
            readerCount = itemView.findViewById(R.id.tvReaderCount);
        }

        /**
         * Subtracts the header offset so that both the lookup and the position passed to click
         * listeners are content indices, not row numbers. Those indices are what the host later
         * uses to update `getContents()`.
         */
        @Override
        public void bind(int position) {
            if (!bannerImages.isEmpty()) {
                position --;
            }
            final UserProContent content = contents.get(position);
            // During a scroll, a placeholder is shown instead; the host rebinds all rows when
            // scrolling stops, and those rows then load their covers.
            if (!isScrolling) {
                ImageLoader2.loadSimple(context, content.getCoverImg(), cover);
            } else {
                cover.setImageDrawable(defaultDrawable);
            }

            TextViewHelper.setText(userName, content.getNickName());
            TextViewHelper.setText(title, content.getPgcTitle());
            // The reading count arrives as a string, so it is parsed before formatting.
            TextViewHelper.setText(readerCount, NumberUtils.CountFormatter.format(NumberUtils.IntParser.parseInt(content.getReadingCount())) + "人浏览");

            bindClicks(content, position);
        }

        /**
         * Listeners capture the bound content and index, so rows whose index changes must be
         * rebound; `removeContent` does this through its range-change notification.
         * `itemClickListener` must be set before any click occurs.
         */
        void bindClicks(UserProContent content, int position) {
            userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onAvatarClick(v, content, position);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onDetailClick(v, content, position);
                }
            });
        }
    }

    public class HeaderBannerHolder extends BaseViewHolder {
        private Banner banner;

        /**
         * The banner height is fixed at 130 dp, converted to pixels for this device.
         */
        public HeaderBannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            layoutParams.height = DensityUtil.dpToPx(context, 130.0F);
            banner.setLayoutParams(layoutParams);
        }

        /**
         * Reconfigures and restarts the banner on every bind, using the adapter's current
         * `bannerImages`.
         */
        @Override
        void bind(int position) {
            super.bind(position);
            setupBanner(banner, bannerImages, new OnBannerListener() {
                @Override
                public void OnBannerClick(int bannerIndex) {
                    // bannerIndex is an index into bannerImages. The fragment uses the same index to
                    // read the presenter's banner list.
                    itemClickListener.onBannerClick(banner, bannerImages.get(bannerIndex), bannerIndex);
                }
            }, true);
        }

        /**
         * Each image page is created as a rounded image view and filled through the app's image
         * loader. Pages autoplay every 3000 ms when `isAutoPlay` is true.
         */
        private void setupBanner(Banner banner, List<String> urlList,
                                 OnBannerListener listener,
                                 boolean isAutoPlay) {
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            banner.setImages(urlList);
            banner.setBannerAnimation(Transformer.Default);
            banner.setDelayTime(3000);
            banner.isAutoPlay(isAutoPlay);
            banner.setImageLoader(new ImageLoaderInterface() {
                @Override
                public View createImageView(Context context) {

                    QMUIRadiusImageView qmuiRadiusImageView = new QMUIRadiusImageView(context);
                    qmuiRadiusImageView.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.round_radius_big));
                    qmuiRadiusImageView.setBorderWidth(0);
                    return qmuiRadiusImageView;
                }

                @Override
                public void displayImage(Context context, Object path, View imageView) {
                    ImageLoader2.loadSimple(context, (String) path, (ImageView) imageView);
                }
            });
            banner.setIndicatorGravity(BannerConfig.CENTER)
                    .setOnBannerListener(listener)
                    .start();
        }
    }

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    /**
     * Takes a content index and converts it to a row by adding one when the header exists. For
     * example, with banners, removing index 2 removes row 3, then rows from 3 to the end are
     * rebound so their captured indices shift down. Out-of-range indices are ignored.
     */
    public void removeContent(int position) {
        if (this.contents != null && this.contents.size() > position) {
            this.contents.remove(position);
            int row = bannerImages.isEmpty() ? position : position + 1;
            notifyItemRemoved(row);
            notifyItemRangeChanged(row, getItemCount() - row);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up and destroys helpers under keys 0 through `size() - 1` of the shared map; missing
     * entries are skipped.
     */
    public void releaseAds() {
        for (int i = 0; i < adViews.size(); i++) {
            NativeExpressAdHelper adHelper = adViews.get(i);
            if (adHelper != null) {
                adHelper.destroy();
            }
        }
    }
}
