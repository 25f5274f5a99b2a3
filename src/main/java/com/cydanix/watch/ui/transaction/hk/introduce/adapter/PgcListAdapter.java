/*
 * Shows brand PGC entries in a RecyclerView, each row with a cover image, a title and a formatted
 * read count, and passes row taps to a listener set by the host. Callers fill the list through
 * setItems, which replaces the contents, or addItems, which appends to them. Both trigger a full
 * rebind. Each tap reports the tapped item and its position.
 */
package com.cydanix.watch.ui.transaction.hk.introduce.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class PgcListAdapter extends RecyclerView.Adapter<PgcListAdapter.PgcViewHolder> {

    private List<BrandPgcBean.ListBean> items = new ArrayList<>();

    private Context context;

    private OnPgcItemClickListener listener;

    protected boolean scrolling = false;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<BrandPgcBean.ListBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Appends after the existing rows, so 10 rows plus 10 new ones gives 20. The whole list is
        // then rebound, not just the new range.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<BrandPgcBean.ListBean> items) {
        if (this.items != null) {
            // Clears and refills the same list instance, so the adapter never holds the caller's
            // list itself.
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public PgcListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public PgcViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_hk_introduction_pgc, parent, false);

        return new PgcViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull PgcViewHolder holder,
                                 @SuppressLint("RecyclerView") final int position) {

        ImageLoader2.loadSimple(context, items.get(position).getCoverImg(), holder.cover);

        holder.title.setText(items.get(position).getPgcTitle());

        // The read count is converted with Integer.valueOf before formatting, so the
        // brand_read_num format receives an Integer argument.
        String readCount = String.format(context.getString(R.string.brand_read_num),
                Integer.valueOf(items.get(position).getReadingCount()));

        holder.readCount.setText(readCount);

        // The listener gets the position captured at bind time, together with the item at that
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, items.get(position), position);
            }
        });
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    public void setOnItemClickListener(OnPgcItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPgcItemClickListener {
        void onItemClick(View view, BrandPgcBean.ListBean bean, int position);
    }

    /**
     * Each position reports its own view type, so RecyclerView reuses a holder only for the same
     * position rather than across rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class PgcViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView cover;
        TextView title;
        TextView readCount;

        public PgcViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivItemBigImage);
            title = itemView.findViewById(R.id.tvItemContent);
            readCount = itemView.findViewById(R.id.tvReaderCount);
        }
    }
}
