/*
 * Shows a UGC item's relative publish time and its text content. bindMain fills both views, and
 * getContent supplies the text so a subclass can change it. Clicks on either view reach the
 * listener with code 0.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter.UgcViewHolder;
import com.cydanix.zilib.util.common.NumberUtils;

public class UgcTextViewHolder extends UgcViewHolder {
    public static final String FLAG_YES = "1";

    protected TextView timeView;        // 发布时间
    protected TextView contentView;     // 文字内容
    private ImageView topIconView;    // 置顶标识

    public UgcTextViewHolder(View itemView) {
        super(itemView);


        timeView = itemView.findViewById(R.id.tvItemTime);
        contentView = itemView.findViewById(R.id.tvItemContent);
        topIconView = itemView.findViewById(R.id.ivItemTopIcon);
    }

    @Override
    public void bindMain(final int position, SearchUGC.DataBean item) {

        // The time view may be missing from the inflated layout, in which case findViewById
        // returned null and the time is skipped.
        if (timeView != null) {
            // createTime must be a decimal long in string form, because Long.parseLong throws on
            // null or non-numeric text.
            String timeString = NumberUtils.DateFormatter.formatRelative(NumberUtils.DateFormatter.toDate(Long.parseLong(item.getCreateTime())));
            timeView.setText(timeString);
        }

        contentView.setText(getContent(item));

    }

    @Override
    public void onItemClick(View view, int position, SearchUGC.DataBean item) {
        // Clicks from any other view produce no callback, and nothing is sent while no listener is
        // set.
        if (view == contentView || view == timeView) {
            if (listener != null) {
                listener.onItemClick(position, item, 0, this);
            }
        }
    }


    /**
     * Returns the raw UGC content. Subclasses can override it to show different text through the
     * same bindMain.
     */
    protected String getContent(SearchUGC.DataBean item) {
        return item.getUgcContent();
    }

    private boolean isYes(String value) {
        if (value != null && value.equals(FLAG_YES)) return true;
        return false;
    }

}
