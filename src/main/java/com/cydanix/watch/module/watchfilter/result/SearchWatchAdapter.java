/*
 * Binds search results to cells in a two-column grid. Each cell shows the watch image, brand and
 * series names, goods name, brief attributes and official price. A tap forwards the item to the
 * listener set on the adapter. The constructor also works out a cell width and height from the
 * screen width.
 */
package com.cydanix.watch.module.watchfilter.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class SearchWatchAdapter extends SimpleRecyclerAdapter<SearchResult.GoodVOsBean, SearchWatchAdapter.WatchViewHolder> {

    /**
     * These start as dp values and are converted to pixels in the constructor.
     */
    int horizontalSpacing = 10;
    //spanCount ,列数
    int spanCount = 2;
    int gridSpacing = 10;

    int edgeMargin = 15;
    /**
     * Computed while gridSpacing is still in dp (10 / 2 = 5), then converted to pixels in the
     * constructor.
     */
    int halfSpacing = gridSpacing / 2;
    int itemWidth;
    int itemHeight;

    public SearchWatchAdapter(Context context) {
        super(context);

        horizontalSpacing = DensityUtil.dp2px(context, horizontalSpacing);
        gridSpacing = DensityUtil.dp2px(context, gridSpacing);
        halfSpacing = DensityUtil.dp2px(context, halfSpacing);
        edgeMargin = DensityUtil.dp2px(context, edgeMargin);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Worked example: on a 1080 px screen at density 3, each edge is 45 px and the single gap
        // is 30 px. That gives 1080 - 90 - 30 = 960, so each cell is 480 px wide.
        int maxWidth = screenWidth - edgeMargin - edgeMargin - (spanCount - 1) * gridSpacing;
        int width = maxWidth / 2;
        itemWidth = width;

        float scale = 1.577f;  // 高/宽 比
        // Height is 1.577 times the width, truncated, so a 480 px width gives 756 px.
        itemHeight = (int) (width * scale);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_watch;
    }

    @Override
    public WatchViewHolder createViewHolder(View root) {
        return new WatchViewHolder(root);
    }


    /**
     * A column is last when col modulo spanCount equals spanCount - 1; for example, col 3 with 2
     * columns.
     */
    private boolean isLastColumn(int col, int spanCount) {
        return col % spanCount == spanCount - 1;
    }

    /**
     * Rows are 1-based. With 2 columns and 5 items, index 4 gives row 4/2+1 = 3, and the total is
     * 5/2 = 2 plus 1 for the remainder, also 3, so index 4 is in the last row.
     */
    private boolean isLastRow(int index, int spanCount, int itemCount) {

        int row = index / spanCount + 1;
        int totalRowCount = itemCount / spanCount;

        if (itemCount % spanCount != 0) {
            totalRowCount++;
        }

        return row == totalRowCount;
    }

    private boolean isFirstColumn(int col, int spanCount) {
        return col % spanCount == 0;
    }

    private boolean isBeforeIndex(int index, int preCount) {
        return index < preCount;
    }

    @Override
    public void onBindViewHolder(WatchViewHolder holder, int position) {
        holder.bind(position);
        // The click listener is set again on every bind, so it carries the position from the
        // latest bind.
        holder.setClickListener(position);
    }


    public class WatchViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView brandSeriesView;
        private TextView goodsNameView;
        private TextView propertyView;

        private TextView priceView;
        private View priceLayout;
        private TextView followCountView;

        public WatchViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.ivItemBigImage);
            brandSeriesView = (TextView) itemView.findViewById(R.id.tvBrandAndSeries);
            goodsNameView = (TextView) itemView.findViewById(R.id.tvWatchGoodsName);
            propertyView = (TextView) itemView.findViewById(R.id.tvWatchProperty);

            priceView = (TextView) itemView.findViewById(R.id.tvPrice);
            priceLayout = itemView.findViewById(R.id.layoutPrice);
            followCountView = (TextView) itemView.findViewById(R.id.tvFollowCount);
        }
        private void bindPrice(SearchResult.GoodVOsBean.GoodInfoBean item) {
            if (item == null) {
                // With no goods info the whole price row is hidden. Otherwise the official price
                // is formatted by PriceFormatter.
                ViewUtils2.setGone(priceLayout);
                return;
            }
            String price = NumberUtils.PriceFormatter.format(item.getOfficialPrice());
            TextViewHelper.setText(priceView, price);

        }



        public void bind(int position) {

            SearchResult.GoodVOsBean item = items.get(position);
            // getGoodInfo may be null. In that case the names and image get empty strings and the
            // price row is hidden.
            SearchResult.GoodVOsBean.GoodInfoBean goodInfoBean = item.getGoodInfo();

            boolean bHasInfo = goodInfoBean != null;

            // Brand and series names are joined with no separator: brand "A" and series "B" give
            // "AB". With no brand info, the series name is used alone.
            String names = buildBrandSeriesName(goodInfoBean);
            TextViewHelper.setText(brandSeriesView, names);
            TextViewHelper.setText(goodsNameView, bHasInfo ? goodInfoBean.getGoodNameNative() : "");

            bindProperty(item);
            bindPrice(goodInfoBean);
            ImageLoader2.loadSimple(context, bHasInfo ? goodInfoBean.getImageDefault() : "", imageView);
        }

        private void bindProperty(SearchResult.GoodVOsBean hotGoodsBean) {
            if (hotGoodsBean == null) {
                ViewUtils2.setGone(propertyView);
                return;
            }
            TextViewHelper.setTextOrHide(propertyView, hotGoodsBean.getBriefAttributes(), false);
        }

        private String buildBrandSeriesName(SearchResult.GoodVOsBean.GoodInfoBean goodInfoBean) {
            String name = "";
            if (goodInfoBean != null) {
                SearchResult.GoodVOsBean.GoodInfoBean.BrandInfoBean brandInfoBean = goodInfoBean.getBrandInfo();
                SearchResult.GoodVOsBean.GoodInfoBean.SeriesInfoBean seriesInfoBean = goodInfoBean.getSeriesInfo();

                if (brandInfoBean != null) {
                    name = brandInfoBean.getBrandNameNative();
                }

                if (seriesInfoBean != null) {
                    name += seriesInfoBean.getSeriesNameNative();
                }
            }
            return name;
        }


        public void setClickListener(int position) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks are ignored while no listener is set. The viewId passed is always 0,
                    // because only the whole cell listens for clicks.
                    if (getListener() == null) {
                        return;
                    }

                    SearchResult.GoodVOsBean item = items.get(position);
                    getListener().onItemClick(position, item, 0, WatchViewHolder.this);

                }
            });

        }
    }
}
