/*
 * Feeds a RecyclerView of outlet markets, using a running layout for open markets and a waiting
 * layout for all others through getItemViewType and onCreateViewHolder. Every holder binds the
 * name, subtitle and cover, and for open or forecast markets a non-scrolling row of goods images;
 * the two subclasses then add their own click rules and time display. One CountDownHelper, started
 * in the constructor and shared by all running holders, drives their second counters through keyed
 * callbacks. replaceItems clears those callbacks and stopCountDown interrupts the helper. The
 * context must be an Activity, because tick callbacks cast it to reach runOnUiThread.
 */
package com.cydanix.watch.ui.transaction.entry.market;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.ui.transaction.outlet.detail.SpecialSourceAdapter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.CountdownTextHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

class MarketAdapter extends SimpleRecyclerAdapter<OutletMarket, MarketAdapter.MarketViewHolder> {

    private static final String TAG = "MarketAdapter";

    /**
     * View-type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int TYPE_WAITING = 1;
    public static final int TYPE_OPEN = 2;

    /**
     * The countdown shows when the scene's open time is fewer than this many days away, as counted
     * by DateFormatter.toDays.
     */
    private static final int COUNTDOWN_THRESHOLD = 2;

    /**
     * Side of each goods image in dp; initImageList converts it to pixels for the image adapter.
     */
    private final int imageSize = 100;

    /**
     * Shared ticker for every RunningMarketViewHolder; it is created and started once per adapter,
     * and its callbacks are keyed per holder.
     */
    private CountDownHelper countDownTicker;

    /**
     * Source of each running holder's ticker key, so a rebind replaces that holder's callback.
     */
    private int holderCount;

    public MarketAdapter(Context context) {
        super(context);
        countDownTicker = new CountDownHelper();
        countDownTicker.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_outlet_market_waiting;
    }

    @Override
    public MarketViewHolder createViewHolder(View view) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only open markets get the running layout; sleeping, waiting and forecast markets all
        // fall to TYPE_WAITING.
        OutletMarket market = items.get(position);
        if(market.isOpen())
            return TYPE_OPEN;
        if(market.isSleep())
            return TYPE_WAITING;
        return TYPE_WAITING;
    }

    @Override
    public void replaceItems(List<OutletMarket> list) {
        // Drops every holder's ticker callback before the list changes, so no callback keeps
        // counting for a market that is no longer shown; running holders add theirs again when
        // they are rebound.
        countDownTicker.clearCallbacks();
        super.replaceItems(list);
    }

    /**
     * 获取商品图片列表
     *
     * @param specialSources 货品数据
     * @return 图片地址列表
     */
    List<String> extractImageUrls(List<SpecialSource> specialSources) {
        // Returns one entry per source, in input order: the first comma-separated entry of images,
        // or else the cover, which may itself be null.
        List<String> list = new ArrayList<>();
        if (specialSources == null || specialSources.isEmpty())
            return list;
        for (SpecialSource specialSource : specialSources) {
            String url = null;
            String images = specialSource.getImages();
            if (images != null) {
                // For example, images "a.jpg,b.jpg" yields "a.jpg"; a value made only of commas
                // splits to a zero-length array, so the cover is used.
                String[] array = images.split(",");
                if (array.length > 0)
                    url = array[0];
            }
            if (url == null) {
                url = specialSource.getCover();
            }
            list.add(url);
        }
        return list;
    }

    @Override
    public MarketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_OPEN, including TYPE_WAITING, inflates the waiting layout.
        switch (viewType) {
            case TYPE_OPEN: {
                return new RunningMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_outlet_market_running, parent, false));
            }
            case TYPE_WAITING: {
                return new WaitingMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_outlet_market_waiting, parent, false));
            }
        }
        return new WaitingMarketViewHolder(LayoutInflater.from(context).inflate(R.layout.item_layout_outlet_market_waiting, parent, false));
    }

    /**
     * 判断倒计时是否需要显示
     *
     * @return 需要显示时倒计时为true
     */
    private boolean isCountDownVisible(OutletMarket market) {
        // Open and sleeping markets never show a countdown and forecast ones always do; waiting
        // markets show it only when their scene's open time is near.
        if (market == null)
            return false;
        if (market.isOpen() || market.isSleep()) {
            return false;
        }
        if (market.isInForecast()) {
            return true;
        }
        OutletMarket.NextScene nextScene = null;
        // The next scene is checked before the current scene, the same order
        // WaitingMarketViewHolder.bind uses to pick its time text.
        if (market.isWaitingNext()) {
            nextScene = market.getAnnotation().getNextScene();
        } else if (market.isWaitingCurrent()) {
            nextScene = market.getAnnotation().getCurrentScene();
        }
        if (nextScene == null)
            return false;
        // The millisecond gap from now to opening is turned into days and cast to int; with
        // COUNTDOWN_THRESHOLD at 2, a count of 1 shows the countdown and 2 does not.
        int diff = (int) NumberUtils.DateFormatter.toDays(nextScene.getOpenTime() - System.currentTimeMillis());
        return diff < COUNTDOWN_THRESHOLD;
    }

    @Override
    public void onBindViewHolder(MarketViewHolder holder, int position) {
        holder.bind(position);

        applyPosition(holder.itemView, position);
    }

    public void stopCountDown() {
        // Interrupts the shared ticker; this adapter starts it only in its constructor, so nothing
        // here restarts it afterwards.
        countDownTicker.interrupt();
    }

    /**
     * Base holder for both layouts: it finds the shared views and sets up the goods image row once
     * per holder, and bind fills them for a position.
     */
    public class MarketViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView nameText;
        private TextView subtitleText;
        private RecyclerView imagesView;
        private SpecialSourceAdapter imageAdapter;

        public MarketViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvMarketName);
            coverView = (ImageView) itemView.findViewById(R.id.ivMarketCover);
            subtitleText = (TextView) itemView.findViewById(R.id.tvMarketSubTitle);

            initImageList();
        }

        /**
         * Builds the image row once per holder; a rebind only swaps its items through bindGoods.
         */
        void initImageList() {
            imagesView = (RecyclerView) itemView.findViewById(R.id.rcvMarketImages);
            imageAdapter = new SpecialSourceAdapter(context);
            imageAdapter.setShowAnimation(false);
            int size = DensityUtil.dp2px(context, imageSize);
            imageAdapter.setItemSize(size, size);
            // Horizontal scrolling is refused, so the row cannot be scrolled and shows only the
            // images that fit its width.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imagesView.setLayoutManager(linearLayoutManager);
            StartSpacingDecoration s = new StartSpacingDecoration(context.getResources().getDimensionPixelOffset(R.dimen.margin_space_min));
            imagesView.addItemDecoration(s);
            imagesView.setAdapter(imageAdapter);
        }

        void bindGoods(int position) {
            final OutletMarket market = items.get(position);
            final List<SpecialSource> specialSourceList = market.getAnnotation().getGoods();
            // The image list is replaced on every bind, so a recycled holder never keeps the
            // previous market's images.
            imageAdapter.replaceItems(extractImageUrls(specialSourceList));
            if(!StringUtils.isEmpty(specialSourceList)) {
                // An image tap is passed on to the adapter's listener as a tap on the market, and
                // only while the market is in forecast or open.
                imageAdapter.setListener(new AdapterItemListener<String, SpecialSourceAdapter.ImageViewHolder>() {
                    @Override
                    public void onItemClick(int position, String item, int type, SpecialSourceAdapter.ImageViewHolder viewHolder) {
                        super.onItemClick(position, item, type, viewHolder);
                        if(market.isInForecast() || market.isOpen()) {
                            getListener().onItemClick(position, market, 0, MarketViewHolder.this);
                        }
                    }
                });
                imagesView.setVisibility(View.VISIBLE);
            } else {
                imagesView.setVisibility(View.GONE);
            }
        }

        public void bind(final int position) {
            OutletMarket market = items.get(position);
            nameText.setText(market.getName());
            subtitleText.setText(market.getSubtitle());
            ImageLoader2.loadFixedSize(context, market.getCover(), R.drawable.test_watch, R.drawable.test_watch, coverView);

            // Goods images appear only for open or forecast markets; otherwise the row is hidden
            // so a recycled holder's old images stay out of view.
            if(market.isOpen() || market.isInForecast()) {
                bindGoods(position);
            } else {
                imagesView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the market type with "DISCOUNT"; WaitingMarketViewHolder uses this to block taps on
     * discount markets in forecast.
     */
    private boolean isDiscount(OutletMarket market) {
        return market.getType().equals("DISCOUNT");
    }

    /**
     * Holder for non-open markets: it shows either an opening-time line or a not-open label, and
     * lets a tap through only for a scene in forecast or open.
     */
    public class WaitingMarketViewHolder extends MarketViewHolder {

        private TextView waitingText;
        private TextView notOpenText;
        private TextView sloganText;

        public WaitingMarketViewHolder(View itemView) {
            super(itemView);
            waitingText = (TextView) itemView.findViewById(R.id.tvMarketWaiting);
            notOpenText = (TextView) itemView.findViewById(R.id.tvMarketNotOpen);
            sloganText = (TextView) itemView.findViewById(R.id.tvMarketSlogan);
        }

        /**
         * These two state methods each show exactly one of the waiting and not-open texts and hide
         * the other.
         */
        private void showNotOpenState() {
            ViewUtils2.hide(waitingText);
            ViewUtils2.show(notOpenText);
        }

        private void showWaitingState() {
            ViewUtils2.show(waitingText);
            ViewUtils2.hide(notOpenText);
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            final OutletMarket market = items.get(position);

            // The click listener is replaced on each bind, so it always refers to this bind's
            // market and position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        boolean discount = isDiscount(market);//isDiscount
                        // Status stays empty when the market is waiting for neither scene, so the
                        // tap falls through to the toast.
                        String status = "";
                        if(market.isWaitingNext()) {
                            status = market.getAnnotation().getNextScene().getStatus();
                        } else if(market.isWaitingCurrent()) {
                            status = market.getAnnotation().getCurrentScene().getStatus();
                        }

                        // && binds tighter than ||, so this reads as (not discount and FORECAST)
                        // or OPEN: a discount market in FORECAST gets the toast, while any OPEN
                        // scene is clickable.
                        boolean clickable = !discount && status.equals("FORECAST") ||
                                status.equals("OPEN");
                        if(clickable) {
                            getListener().onItemClick(position, market, 0, WaitingMarketViewHolder.this);
                        } else {
                            ToastUtils.showToast(context, "还没开始");
                        }
                    }
                }
            });

            // Picks which scene's open time to show: the next scene gets a "next session" prefix,
            // and in every other case the current scene's time is shown without it.
            final boolean openNext = market.isWaitingNext();
            boolean countShow = isCountDownVisible(market);
            if (countShow) {
                if (openNext) {
                    OutletMarket.NextScene nextScene = market.getAnnotation().getNextScene();
                    String time = NumberUtils.DateFormatter.formatTime(nextScene.getOpenTime());
                    TextViewHelper.setText(waitingText, "下一场 " + time + " 开卖");
                } else {
                    OutletMarket.NextScene currentScene = market.getAnnotation().getCurrentScene();
                    String time = NumberUtils.DateFormatter.formatTime(currentScene.getOpenTime());
                    TextViewHelper.setText(waitingText, time + " 开卖");
                }
                showWaitingState();
            } else {
                showNotOpenState();
            }

        }
    }

    /**
     * Holder for open markets: it shows the second-hand label and counts down the remaining
     * seconds through the shared ticker.
     */
    public class RunningMarketViewHolder extends MarketViewHolder {

        private TextView secondHandText;
        private TextView dayText;
        private TextView hourText;
        private TextView minuteText;
        private TextView secondText;
        private CountdownTextHelper countdownHelper;
        /**
         * Set once at construction and kept for the holder's life, which lets each bind replace
         * this holder's ticker callback instead of adding another.
         */
        private final String tickerKey = "holder-" + (holderCount++);

        public RunningMarketViewHolder(View itemView) {
            super(itemView);
            secondHandText = (TextView) itemView.findViewById(R.id.tvMarketSecondHand);
            dayText = (TextView) itemView.findViewById(R.id.tvCountDownDay);
            hourText = (TextView) itemView.findViewById(R.id.tvCountDownHour);
            minuteText = (TextView) itemView.findViewById(R.id.tvCountDownMinute);
            secondText = (TextView) itemView.findViewById(R.id.tvCountDownSecond);
            // One seconds value, set through this helper, feeds all four time views.
            countdownHelper = new CountdownTextHelper(dayText, hourText, minuteText, secondText);
        }

        /**
         * Each bind adds the callback under this holder's key, replacing the one from its
         * previous bind. The only clearCallbacks call is in replaceItems.
         */
        private void startCountDown(final int position) {
            XLog.debugTagged(TAG, "addCountDownCallback ... " + position, new Object[0]);
            countDownTicker.addKeyedCallback(tickerKey, new CountDownHelper.CountDownCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each tick lowers the shown value by one second and ignores
                            // millisUntilFinished; the value is not written back to the market, so
                            // a rebind starts again from the annotation's remaining time.
                            countdownHelper.setSeconds(countdownHelper.getSeconds() - 1);
                        }
                    });
                }

                @Override
                public void onFinish() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On finish the display is pinned to zero, whatever value the ticks
                            // had reached.
                            countdownHelper.setSeconds(0);
                        }
                    });
                }
            });
        }

        @Override
        public void bind(final int position) {
            super.bind(position);

            final OutletMarket market = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, market, 0, RunningMarketViewHolder.this);
                    }
                }
            });

            MarketStatusUtil.applySecondHandLabel(secondHandText, market);

            // Order matters: the seconds are reset from the model before the callback is
            // registered, so the first tick counts down from the fresh value.
            setRemainingTime(market.getAnnotation().getRemainingTime());

            startCountDown(position);
        }

        private void setRemainingTime(String remaining) {
            long secondsLeft = 0;
            // Parsed as a base-10 long, so "90" sets 90 seconds; null sets 0, and non-numeric text
            // throws NumberFormatException.
            if(remaining != null)
                secondsLeft = Long.valueOf(remaining);
            countdownHelper.setSeconds(secondsLeft);
        }

    }
}
