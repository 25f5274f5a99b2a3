/*
 * Binds a PGC row using the contentText and timeText views inherited from TextViewHolder.
 * updateChildren shows the release-date block only when the item's PGC date flag is set. It shows
 * the pin icon only on position 0, and only while the static showTopIcon flag is on. The content
 * text is the PGC title with newlines removed. Because showTopIcon is static, setShowTopIcon
 * affects every instance on its next bind.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;

import java.util.Calendar;

/**
 * PGC条目
 */

public class PgcViewHolder extends TextViewHolder {
    // 首项的置顶图标是否显示的标志
    private static boolean showTopIcon = false;

    private View timeInfoLayout;

    private TextView yearView;

    private ImageView topIconView;

    public PgcViewHolder(View itemView) {
        super(itemView);

        timeInfoLayout = itemView.findViewById(R.id.layoutTimeInfo);

        yearView = (TextView) itemView.findViewById(R.id.tvItemTimeYears);
        topIconView = (ImageView) itemView.findViewById(R.id.ivItemTopIcon);

    }

    @Override
    public void updateChildren(int position, UserProContent userProContent) {
        super.updateChildren(position, userProContent);
        if (userProContent.getShowPGCDate()) {
            bindReleaseDate(position, userProContent);
        } else {
            timeInfoLayout.setVisibility(View.GONE);
        }

        // The layout may not contain the pin icon, so it is null-checked. INVISIBLE rather than
        // GONE keeps its space on rows without it.
        if (topIconView != null) {
            topIconView.setVisibility(showTopIcon && position == 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Works the same way as the date logic for articles, but writes the day or the today label
     * into timeText. It also sets timeInfoLayout back to visible in both shown branches, so a
     * recycled row that was hidden on an earlier bind shows again.
     */
    protected void bindReleaseDate(int pos, UserProContent userProContent) {
        String dateStr = userProContent.getReleaseTime();
        Calendar calendar = Calendar.getInstance();
        long time = DateFormatter.parseToMillis(dateStr);
        calendar.setTimeInMillis(time);
        boolean is_today = isToday(pos, calendar);
        boolean show_year_date = isVisibleFlag();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        if (is_today) {
            timeInfoLayout.setVisibility(View.VISIBLE);
            yearView.setVisibility(View.GONE);
            timeText.setText("今日发布");
        } else {
            if (show_year_date) {
                timeInfoLayout.setVisibility(View.VISIBLE);
                yearView.setVisibility(View.VISIBLE);

                timeText.setText(day + "日");
                yearView.setText(year + "年" + month + "月");
            } else {
                timeInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only position 0 can be reported as released today; it is compared by calendar day with the
     * current time.
     */
    private boolean isToday(int pos, Calendar calendar) {
        if (pos == 0) {
            // 第一项
            Calendar calendarNow = Calendar.getInstance();
            return DateFormatter.isSameDay(calendarNow, calendar);
        }
        return false;
    }


    @Override
    protected String getContentText(UserProContent userProContent) {
        return stripLineBreaks(userProContent.getPgcTitle());
    }

    /**
     * Null gives an empty string. Only "\n" is removed and "\r" is kept, so "A\nB" becomes "AB".
     */
    private String stripLineBreaks(String title) {
        String result = "";
        if (title != null) {
            int index = title.indexOf("\n");
            if (index >= 0) {
                result = title.replace("\n", "");
            } else {
                result = title;
            }
        }
        return result;
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        super.setClickListener(clickListener);
        contentText.setOnClickListener(clickListener);
        timeText.setOnClickListener(clickListener);
    }

    @Override
    public void onItemClick(View view, int position, UserProContent userProContent) {
        // Only taps on the title or date reach the adapter, with code 3; other views are ignored.
        if (view == contentText || view == timeText) {
            if (adapter != null) {
                adapter.onItemClick(position, userProContent, 3, this);
            }
        }
    }

    public static void setShowTopIcon(boolean flag) {
        showTopIcon = flag;
    }


}
