/*
 * Shows PGC search results as RecyclerView rows. setItems replaces the adapter-owned list and
 * appendItems extends it, each followed by a full refresh. Each row binds author, cover, title,
 * publish time and read count from the item at its position. Clicks go to the listener from
 * setOnItemClickListener, which must be set before any row is clicked because the click handler
 * calls it without a null check. The selectable flag is only stored here.
 */
package com.cydanix.watch.ui.search.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchPGC;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchPgcAdapter extends RecyclerView.Adapter<SearchPgcAdapter.PgcViewHolder> {

    protected boolean selectable = false;
    private Context context;
    private List<SearchPGC.DataBean> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public SearchPgcAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds to the end of the current list and redraws every row, not only the new ones. A null
     * argument throws from addAll.
     */
    public void appendItems(List<SearchPGC.DataBean> list) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Copies the given elements into the adapter's own list instead of keeping the caller's list,
     * so later edits to that list are not seen until the next set or append.
     */
    public void setItems(List<SearchPGC.DataBean> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PgcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_layout_pgc_common, parent, false);
        return new PgcViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull PgcViewHolder holder, @SuppressLint("RecyclerView") int position) {
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
        holder.bind(position);
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused at the
     * same position and onCreateViewHolder runs once for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SearchPGC.DataBean item, int position);
    }

    public class PgcViewHolder extends RecyclerView.ViewHolder {

        ImageView userAvatar;
        TextView userName;
        TextView publishTime;
        ImageView cover;
        TextView title;
        TextView readCount;

        public PgcViewHolder(View view) {
            super(view);
            userAvatar = (ImageView) view.findViewById(R.id.ivUGCItemUserIcon);
            userName = (TextView) view.findViewById(R.id.tvUserName);
            publishTime = (TextView) view.findViewById(R.id.tvItemTime);
            cover = (ImageView) view.findViewById(R.id.ivCover);
            title = (TextView) view.findViewById(R.id.tvTitle);
            readCount = (TextView) view.findViewById(R.id.tvReaderCount);
        }

        void bind(int position) {
            final SearchPGC.DataBean pgc = items.get(position);

            // The avatar is only loaded when the inflated layout has that view; the other views
            // are used without such a check.
            if (userAvatar != null) {
                ImageLoader2.loadThumbnail(context, pgc.getUserInfo().getAvatar(), userAvatar);
            }
            ImageLoader2.loadThumbnail(context, pgc.getCoverImg(), cover);
            title.setText(pgc.getPgcTitle());
            userName.setText(pgc.getUserInfo().getNickName());
            // Create time is either a Long timestamp or a ready String. A Long is formatted and
            // turned into display text, a String is shown as is, and any other type leaves the
            // field untouched.
            Object timeValue = pgc.getCreateTime();
            if (timeValue instanceof Long) {
                TextViewHelper.setText(publishTime, NumberUtils.DateFormatter.toDisplayText(NumberUtils.DateFormatter.formatTimestamp((long) timeValue)));
            } else if (timeValue instanceof String) {
                String time = (String) timeValue;
                TextViewHelper.setText(publishTime, time);
            }
            // The reading count is parsed to a number and put into the brand_read_num format
            // string with the default locale, which is why DefaultLocale lint is suppressed.
            TextViewHelper.setText(readCount, String.format(context.getString(R.string.brand_read_num), NumberUtils.IntParser.parse(pgc.getReadingCount())));
            // A new listener is attached on every bind, and on click it reads items.get with the
            // position captured at bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view, items.get(position), position);
                }
            });
        }
    }
}
