/*
 * Binds an article row in the community feed. The constructor looks up the child views and builds
 * a light gray placeholder sized to the cover view. updateChildren resets the cover to that
 * placeholder and fills in the release-date block, formatted time, title, avatar, nickname and
 * read count. bindChildren then starts the cover download through the static loadImage. Clicks on
 * the content text reach the same listener as the base class views, and every item click is
 * forwarded to the adapter with code 3.
 */
package com.cydanix.watch.module.community.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.drawable.ShapeStateBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;
import com.cydanix.zilib.util.common.NumberUtils.CountFormatter;
import com.cydanix.zilib.log.XLog;

import java.util.Calendar;

/**
 * 文章条目
 */

public class ArticleViewHolder extends TextViewHolder {
    protected TextView timeView;
    protected TextView contentView;
    private ImageView avatarView;
    private ImageView identifyView;
    private TextView nickNameView;
    private TextView readCountView;

    private View timeInfoLayout;

    private TextView yearView;
    private TextView dateView;

    private ImageView coverView;

    private Drawable placeholder;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.tvItemTime);
        contentView = (TextView) itemView.findViewById(R.id.tvItemContent);
        avatarView = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
        identifyView = (ImageView) itemView.findViewById(R.id.img_user_identify);
        nickNameView = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
        readCountView = (TextView) itemView.findViewById(R.id.tvReaderCount);

        timeInfoLayout = itemView.findViewById(R.id.layoutTimeInfo);

        yearView = (TextView) itemView.findViewById(R.id.tvItemTimeYears);
        dateView = (TextView) itemView.findViewById(R.id.tvItemDate);

        coverView = (ImageView) itemView.findViewById(R.id.ivItemBigImage);
        // The color is read through the application singleton rather than itemView's context. The
        // bounds come from the cover's layout params, so the placeholder takes the width and
        // height declared for the cover in the layout.
        int color = ZiApp.getInstance().getResources().getColor(R.color.gray_light_eeeeee);
        placeholder = ShapeStateBuilder.create().setColor(color).getNormalDrawable();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        placeholder.setBounds(0,0,params.width,params.height);
    }

    /**
     * Only position 0 can count as today; any other row returns false even if it was released
     * today. Position 0 is compared to the current time by calendar day, not by a 24-hour window.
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
    public void bindChildren(int position, UserProContent userProContent) {
        super.bindChildren(position, userProContent);
        ArticleViewHolder.loadImage(coverView.getContext(), userProContent.getCoverImg(), coverView, false);
        XLog.debugTagged("WatchDa", "Pos " + position + " loading image");
    }

    /**
     * Parses the release time string to milliseconds and reads day, month and year from a
     * default-zone Calendar. For example, day 5 with month index 2 shows "5日" in dateView and the
     * year followed by "3月" in yearView. When isVisibleFlag() is false and the row is not today,
     * the whole time block is hidden instead.
     */
    protected void bindReleaseDate(int pos, UserProContent userProContent) {
        String dateStr = userProContent.getReleaseTime();
        Calendar calendar = Calendar.getInstance();
        long time = DateFormatter.parseToMillis(dateStr);
        calendar.setTimeInMillis(time);
        boolean is_today = isToday(pos, calendar);
        boolean show_year_date = isVisibleFlag();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so 1 is added for display.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        if (is_today) {
            yearView.setVisibility(View.GONE);
            dateView.setText("今日发布");
        } else {
            if (show_year_date) {
                yearView.setVisibility(View.VISIBLE);

                dateView.setText(day + "日");
                yearView.setText(year + "年" + month + "月");
            } else {
                timeInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateChildren(int position, UserProContent userProContent) {
        super.updateChildren(position, userProContent);
        // The gray placeholder goes on first, so the cover shows a neutral block until the Glide
        // load started in bindChildren replaces it.
        coverView.setImageDrawable(placeholder);

        bindReleaseDate(position, userProContent);
        // 设置UI

        timeView.setText(DateFormatter.formatTime(userProContent.getReleaseTime()));

        contentView.setText(userProContent.getPgcTitle());

        ImageLoader2.loadThumbnail(avatarView.getContext(), userProContent.getAvatar(), avatarView);
        nickNameView.setText(userProContent.getNickName());
        // The formatted count is joined directly to the localized label with no separator between
        // them.
        String readCount = CountFormatter.formatCount(userProContent.getReadingCount()) + readCountView.getContext().getString(R.string.label_read_count);
        readCountView.setText(readCount);

    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        // Registering the listener on contentView as well makes a tap on the title count as an
        // item click.
        super.setClickListener(clickListener);
        contentView.setOnClickListener(clickListener);
    }

    @Override
    public void onItemClick(View view, int position, UserProContent userProContent) {
        if (adapter != null) {
            adapter.onItemClick(position, userProContent, 3, this);
        }
    }

    /**
     * A null url returns early without touching imageView, so the cover keeps its placeholder. The
     * cache flag is passed straight to skipMemoryCache: true bypasses the memory cache, and
     * bindChildren passes false. DiskCacheStrategy.ALL keeps both source and transformed data on
     * disk. thumbnail(0.1f) first shows a copy at a tenth of the size.
     */
    public static void loadImage(Context context, String url, ImageView imageView, boolean cache) {
        if (url == null) {
            return;
        }
        url = ImageLoader2.resolveUrlWithFlag(url, true, true);
        Glide.with(context).load(url).apply(new RequestOptions().skipMemoryCache(cache).diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.1f).into(imageView);
    }

}
