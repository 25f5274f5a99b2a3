/*
 * Renders search results as watch cards. Each bind fills the brand and series line, the watch
 * name, a second-hand price range with its label and color, an optional match degree as a
 * percentage and the count of sources, then sets a rounded white background and a click handler
 * and calls applyPosition with the row's position. The price color comes from comparing
 * getSecondHandPrice and getSecondHandPriceMax with getOfficialPrice. Views are looked up by id
 * through CommonViewHolder.findView on every bind.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.theme.BackgroundDrawables;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;
import com.cydanix.zilib.log.XLog;

public class WatchSearchAdapter extends SimpleRecyclerAdapter<SearchResult.GoodVOsBean, CommonViewHolder> {

    /**
     * Read at each bind; false hides both match-degree views with GONE, and a change only reaches
     * rows bound afterwards.
     */
    private boolean showMatchDegree;

    private static final String LOG_TAG = "WatchSearchAdapter";

    public WatchSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, final int position) {
        XLog.debugTagged(LOG_TAG, "WatchSearchResultAdapter onBindViewHolder: " + position);
        bindWatchInfo(holder, items.get(position));
        bindMatchDegree(holder, items.get(position));
        bindSourceCount(holder, items.get(position));
        // A new background drawable is created for every bind rather than shared between rows.
        holder.itemView.setBackground(BackgroundDrawables.createWhiteRoundedBackground(context.getResources()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), position, holder);
                }
            }
        });
        applyPosition(holder.itemView, position);
    }

    @Override
    public CommonViewHolder createViewHolder(View view) {
        return new CommonViewHolder(view);
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        XLog.infoTagged(LOG_TAG, "WatchSearchResultAdapter onCreateViewHolder");
        // Inflation and holder creation are left to the parent class; this override only adds
        // logging.
        CommonViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }

    private void bindWatchInfo(CommonViewHolder holder, SearchResult.GoodVOsBean item) {
        SearchResult.GoodVOsBean.GoodInfoBean goodInfo = item.getGoodInfo();

        TextView brandView = (TextView) holder.findView(R.id.tvWatchItemBrandName);
        TextView oldPriceValueView = (TextView) holder.findView(R.id.tvValueOldPriceCard);
        TextView oldPriceTagView = (TextView) holder.findView(R.id.tvLabelOldPriceCard);
        TextView watchNameView = (TextView) holder.findView(R.id.tvItemWatchName);
        ImageView imageView = (ImageView) holder.findView(R.id.ivIconWatchInfoCard);

        SearchResult.GoodVOsBean.GoodInfoBean.BrandInfoBean brand = goodInfo.getBrandInfo();
        SearchResult.GoodVOsBean.GoodInfoBean.SeriesInfoBean series = goodInfo.getSeriesInfo();

        // The brand line is made invisible rather than gone, so the card keeps its height when
        // there is no native brand name. With a series name, the two native names are joined
        // without a separator.
        if (brand == null || brand.getBrandNameNative() == null) {
            brandView.setVisibility(View.INVISIBLE);
        } else {
            if (series != null && series.getSeriesNameNative() != null) {
                brandView.setText(brand.getBrandNameNative() + goodInfo.getSeriesInfo().getSeriesNameNative());
            } else {
                brandView.setText(brand.getBrandNameNative());
            }
            brandView.setVisibility(View.VISIBLE);
        }

        watchNameView.setText(goodInfo.getGoodNameNative());
        String minPrice = goodInfo.getSecondHandPrice();
        String maxPrice = goodInfo.getSecondHandPriceMax();

        // Both prices go through formatNumberText with 0 and true before the validity check, so
        // the check applies to the formatted text.
        minPrice = IntParser.formatNumberText(minPrice, 0, true);
        maxPrice = IntParser.formatNumberText(maxPrice, 0, true);
        boolean invalidMinPrice = StringUtils.isInvalid(minPrice);
        boolean invalidMaxPrice = StringUtils.isInvalid(maxPrice);

        // Without a valid minimum price, the value view is hidden but the label stays and shows
        // tip_no_second_price in medium gray. A valid minimum with an invalid maximum shows only
        // the minimum; otherwise the range shows as min - max after tip_money_syntax.
        if (invalidMinPrice) {
            oldPriceValueView.setVisibility(View.INVISIBLE);
            oldPriceTagView.setVisibility(View.VISIBLE);
            oldPriceTagView.setTextColor(getColor(R.color.text_gray_medium));
            oldPriceTagView.setText(R.string.tip_no_second_price);
        } else {
            oldPriceValueView.setVisibility(View.VISIBLE);
            oldPriceTagView.setVisibility(View.VISIBLE);
            oldPriceTagView.setTextColor(getColor(R.color.text_gray_dark));
            oldPriceTagView.setText(R.string.tip_reference_price);
            if (invalidMaxPrice) {
                oldPriceValueView.setText(getString(R.string.tip_money_syntax) + minPrice);
            } else {
                oldPriceValueView.setText(getString(R.string.tip_money_syntax) + minPrice + " - " + maxPrice);
            }

            // setPriceColors runs after the label color set above, so it replaces text_gray_dark
            // when a second-hand price is above the official one.
            setPriceColors(oldPriceTagView, oldPriceValueView, goodInfo);
        }

        // Image URL is the server setting plus getImageDefault. no_watch_default is used both while
        // loading and on error.
        String url = RemoteServerSetting.readDefaultServerUrl() + goodInfo.getImageDefault();
        ImageLoader2.loadFixedSize(context, url,
                R.drawable.no_watch_default, R.drawable.no_watch_default, imageView);
    }

    private void bindNoSourceInfo(CommonViewHolder holder, SearchResult.GoodVOsBean item) {
        TextView sourceView = (TextView) holder.findView(R.id.tvGoodSourceInfo);
        sourceView.setText(R.string.tip_no_good_source);
        sourceView.setTextColor(getColor(R.color.text_gray_medium));
    }

    private void bindSourceCount(CommonViewHolder holder, SearchResult.GoodVOsBean good) {
        TextView infoView = (TextView) holder.findView(R.id.tvGoodSourceInfo);
        try {
            if (infoView != null) {
                // A count of 0 or less, or any exception while reading or parsing it, falls back
                // to bindNoSourceInfo.
                int count = IntParser.parseInt(good.getGoodInfo().getSourceCount());
                if (count > 0) {
                    infoView.setText(String.format(getString(R.string.tip_good_source_count), count));
                    infoView.setTextColor(getColor(R.color.text_gray_dark));
                    return;
                }
            }
            bindNoSourceInfo(holder, good);
        } catch (Exception e) {
            bindNoSourceInfo(holder, good);
        }
    }

    private void setPriceColors(TextView tagView, TextView valueView, SearchResult.GoodVOsBean.GoodInfoBean goodInfo) {
        // Parses the raw, unformatted strings. Example: official 10000 and a second-hand range of
        // 9000 to 12000 gives tip_super_price, because the maximum is above the official price.
        float officialPrice = IntParser.parseFloat(goodInfo.getOfficialPrice());
        float secondHandPrice = IntParser.parseFloat(goodInfo.getSecondHandPrice());
        float secondHandPriceMax = IntParser.parseFloat(goodInfo.getSecondHandPriceMax());

        if (secondHandPrice > officialPrice || secondHandPriceMax > officialPrice) {
            int color = getColor(R.color.tip_super_price);
            tagView.setTextColor(color);
            valueView.setTextColor(color);
        } else {
            int color = getColor(R.color.text_gray_dark);
            tagView.setTextColor(color);
            valueView.setTextColor(color);
        }
    }

    private void bindMatchDegree(CommonViewHolder holder, SearchResult.GoodVOsBean good) {
        TextView titleView = (TextView) holder.findView(R.id.tvLabelMatchDegree);
        TextView valueView = (TextView) holder.findView(R.id.tvMatchDegree);
        int visibility = showMatchDegree ? View.VISIBLE : View.GONE;
        titleView.setVisibility(visibility);
        valueView.setVisibility(visibility);
        if (showMatchDegree) {
            String degree = good.getPredict();

            // An empty prediction is treated as "0".
            degree = StringUtils.isEmpty(degree) ? "0": degree;

            // The prediction is scaled by 100, so 0.87 becomes 87.0. It is then formatted with 0
            // as the second argument and a % sign is appended.
            double value = IntParser.parseNumber(degree) * 100.0;

            String text = "" + IntParser.formatDecimal(value, 0);
            text += '%';
            valueView.setText(text);
        }
    }

    // prints the match degree text for a prediction of zero
    public static void main(String[] args) {
        String degree = "0";

        double value = IntParser.parseNumber(degree) * 100.0;

        String text = "" + IntParser.formatDecimal(value, 0);
        text += '%';

        System.out.println(text);
    }

    public void setShowMatchDegree(boolean showMatchDegree) {
        this.showMatchDegree = showMatchDegree;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_main_enquiry;
    }
}
