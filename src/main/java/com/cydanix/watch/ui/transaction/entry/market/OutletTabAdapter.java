/*
 * Feeds a tab strip of markets wrapped in TabItem, keeping one tab selected and giving each tab an
 * equal share of a set width. Replacing the list clears ticker callbacks and selects the first
 * tab, and a tap selects its tab before notifying the listener. Open markets count down through
 * one shared CountDownHelper keyed by market id, and each tick writes the remaining seconds back
 * to the market so a rebind resumes the count. Other markets show a status text, replaced by their
 * opening time when it is near. The context must be an Activity, because tick callbacks cast it to
 * post to the UI thread.
 */
package com.cydanix.watch.ui.transaction.entry.market;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.CountDownHelper;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.outlet.OutletMarket;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.CountdownTextHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class OutletTabAdapter extends SimpleRecyclerAdapter<TabItem, OutletTabAdapter.TabViewHolder> {

    /**
     * An opening time fewer than this many days away replaces the status text; the market list
     * adapter uses 2.
     */
    private static final int COUNTDOWN_THRESHOLD = 5;

    /**
     * Index of the selected tab; it starts at 0 and is changed only by selectTab.
     */
    private int selectedPosition;

    private CountDownHelper countDownTicker;

    /**
     * Total width to split evenly across tabs; 0 leaves each tab at its layout width. Only holders
     * created after it is set use it.
     */
    private int tabWidth;

    public OutletTabAdapter(Context context) {
        super(context);

        countDownTicker = new CountDownHelper();
        countDownTicker.start();
    }

    @Override
    public void replaceItems(List<TabItem> list) {
        countDownTicker.clearCallbacks();
        super.replaceItems(list);

        // Every new non-empty list begins with its first tab selected.
        if (!list.isEmpty()) {
            selectTab(0);
        }
    }

    public void setTabWidth(int width) {
        tabWidth = width;
    }

    public int getTabWidth() {
        return tabWidth;
    }

    @Override
    public TabViewHolder createViewHolder(View view) {
        return new TabViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_outlet_tab;
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        holder.bind(position);
    }

    public void stopCountDown() {
        countDownTicker.interrupt();
    }

    private boolean isCountDownShown(OutletMarket market) {
        if (market == null)
            return false;
        if (market.isOpen() || market.isSleep()) {
            return false;
        }
        if (market.isInForecast()) {
            return true;
        }
        OutletMarket.NextScene nextScene = null;
        if (market.isWaitingNext()) {
            nextScene = market.getAnnotation().getNextScene();
        } else if (market.isWaitingCurrent()) {
            nextScene = market.getAnnotation().getCurrentScene();
        }
        if (nextScene == null)
            return false;
        // With the threshold at 5, a day count of 4 shows the opening time and 5 does not.
        int diff = (int) NumberUtils.DateFormatter.toDays(nextScene.getOpenTime() - System.currentTimeMillis());
        return diff < COUNTDOWN_THRESHOLD;
    }

    private void selectTab(int position) {
        int oldPosition = selectedPosition;
        // The old index may lie past the end of a shorter new list, so its flag is cleared only
        // while it is still in range.
        if ((oldPosition >= 0) && (oldPosition < getItemCount())) {
            items.get(selectedPosition).setSelected(false);
        }
        items.get(position).setSelected(true);
        // Both rows are notified so the old one redraws as unselected and the new one as selected.
        notifyItemChanged(oldPosition);
        notifyItemChanged(position);
        selectedPosition = position;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView newGoodText;
        private TextView countDownText;
        private CountdownTextHelper countDownView;
        private TextView statusText;

        public TabViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvOutletName);
            newGoodText = (TextView) itemView.findViewById(R.id.tvOutletIsNewGood);
            countDownText = (TextView) itemView.findViewById(R.id.tvOutletCountDown);
            statusText = (TextView) itemView.findViewById(R.id.tvOutletStatus);
            countDownView = new CountdownTextHelper(countDownText);
            countDownView.setPrefix("倒计时");

            // Width is set once per holder from the item count at creation; for example, 1080 px
            // over 3 tabs gives 360 px. Later changes in list size don't resize existing holders.
            if (tabWidth > 0) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                lp.width = tabWidth / getItemCount();
                itemView.setLayoutParams(lp);
            }
        }

        private void showUnselected() {
            TextViewHelper.clearFakeBold(nameText);
            nameText.setTextColor(context.getResources().getColor(R.color.text_gray_medium));
            itemView.setBackground(null);
        }

        private void bind(final int position) {
            final TabItem item = items.get(position);
            final OutletMarket market = item.getMarket();
            if (market == null)
                return;
            bindMarket(market);
            bindSelection(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is updated before the listener runs, so the listener sees the
                    // tapped tab already selected.
                    selectTab(position);
                    if (getListener() != null) {
                        getListener().onItemClick(position, item, 0, TabViewHolder.this);
                    }
                }
            });
        }

        private void bindMarket(final OutletMarket market) {
            TextViewHelper.setText(nameText, market.getName());
            MarketStatusUtil.applySecondHandLabel(newGoodText, market);
            TextViewHelper.setText(statusText, MarketStatusUtil.getStatusText(market));

            // Remaining time is always loaded, so the counter holds the model's value before an
            // open market starts ticking.
            showRemainingTime(market.getAnnotation().getRemainingTime());

            if (market.isOpen()) {
                // Keyed by market id, so rebinding the same market replaces its callback instead
                // of adding a second one.
                startCountDown(market, countDownView);
                ViewUtils2.show(countDownText);
                ViewUtils2.hide(statusText);
            } else {
                ViewUtils2.hide(countDownText);
                ViewUtils2.show(statusText);
                // The status text stays as set by getStatusText unless the opening time is within
                // COUNTDOWN_THRESHOLD days.
                boolean countShow = isCountDownShown(market);
                if (countShow) {
                    if (market.isWaitingNext()) {
                        OutletMarket.NextScene nextScene = market.getAnnotation().getNextScene();
                        String time = NumberUtils.DateFormatter.formatTime(nextScene.getOpenTime());
                        TextViewHelper.setText(statusText, time + " 开卖");
                    } else {
                        OutletMarket.NextScene currentScene = market.getAnnotation().getCurrentScene();
                        String time = NumberUtils.DateFormatter.formatTime(currentScene.getOpenTime());
                        TextViewHelper.setText(statusText, time + " 开卖");
                    }
                }
            }
        }

        private void bindSelection(TabItem item) {
            if (item.isSelected()) {
                showSelected();
            } else {
                showUnselected();
            }
        }

        private void showSelected() {
            TextViewHelper.setFakeBold(nameText);
            nameText.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
            itemView.setBackgroundResource(R.drawable.bg_gray_light_max_top_round_mid);
        }

        private void startCountDown(final OutletMarket market, final CountdownTextHelper countDown) {
            countDownTicker.addKeyedCallback(market.getId(), new CountDownHelper.CountDownCallback() {
                @Override
                public void onTick(long millisUntilFinished) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Counts down one second per tick; the value stored just below becomes
                            // the starting point of the next bind.
                            countDown.setSeconds(countDown.getSeconds() - 1);
                            // Stored as a decimal string, the format showRemainingTime parses.
                            market.getAnnotation().setRemainingTime("" + countDown.getSeconds());
                        }
                    });
                }

                @Override
                public void onFinish() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Finish pins the counter to zero; unlike a tick, it does not update
                            // the market's stored value.
                            countDown.setSeconds(0);
                        }
                    });
                }
            });
        }

        private void showRemainingTime(String remaining) {
            long secondsLeft = 0;
            // Parsed as a base-10 long: "300" gives 300 seconds, null gives 0, and other text
            // throws NumberFormatException.
            if (remaining != null)
                secondsLeft = Long.valueOf(remaining);
            countDownView.setSeconds(secondsLeft);
        }
    }
}
