/*
 * Renders a vertical timeline of quote log entries, one row per entry, with connector lines above
 * and below a circle marker. setItems copies the given list and refreshes, and binding reads that
 * copy by position. The lower line is hidden on the last row, and the upper line depends on status
 * and mode. In any mode other than 1, rows are drawn at half opacity, and the circle is hidden
 * when there is only one entry.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.zilib.util.common.NumberUtils.PriceFormatter;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Timeline of a dealer's estimated quotes.
 */
public class PublishContactAdapter extends RecyclerView.Adapter<PublishContactAdapter.ContactViewHolder> {

    private Context context;

    /**
     * Adapter-owned copy made in setItems. It is null until the first call; getItemCount turns
     * that into zero rows, so bind never runs on a null list.
     */
    private List<PublishContactBean.ListBean.BizListBean.BizPrePriceInfoLogsBean> contactList;

    private int mode = 1; // 1：正常； 其他值：置灰显示

    public PublishContactAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return contactList == null ? 0 : contactList.size();
    }

    public void setItems(List<PublishContactBean.ListBean.BizListBean.BizPrePriceInfoLogsBean> items) {
        // The previous copy is emptied before a copy of the new list replaces it, so the caller's
        // lists are never emptied here.
        if(contactList != null) {
            contactList.clear();
        }
        this.contactList = items == null ? null : new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_contact_biz_price, viewGroup, false);

        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder contactViewHolder, int i) {
        contactViewHolder.bind(i);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;

        TextView priceText;

        View lineUp;

        View lineDown;

        ImageView circleImage;

        public ContactViewHolder(View itemView) {
            super(itemView);

            this.timeText = itemView.findViewById(R.id.txt_time);
            this.priceText = itemView.findViewById(R.id.txt_item_price);
            this.lineUp = itemView.findViewById(R.id.view_line_up);
            this.lineDown = itemView.findViewById(R.id.view_line_down);
            this.circleImage = itemView.findViewById(R.id.img_circle);
        }

        public void bind(int position) {

            // In mode 1 the upper line is hidden only when the first row's status is "2"; a first
            // row with any other status keeps it.
            if("2".equals(contactList.get(position).getStatus()) && position == 0) {
                lineUp.setVisibility(View.GONE);
            }
            else {
                lineUp.setVisibility(View.VISIBLE);
            }

            // With three entries, rows 0 and 1 show the lower line and row 2 hides it, so the
            // timeline ends at the last marker.
            if(position == contactList.size() - 1) {
                lineDown.setVisibility(View.GONE);
            }
            else {
                lineDown.setVisibility(View.VISIBLE);
            }

            this.timeText.setText(String.format("联系预估报价（%s报价）", NumberUtils.DateFormatter.formatTime(contactList.get(position).getCreateTime())));

            this.priceText.setText(String.format("¥ %s", PriceFormatter.formatPrice(contactList.get(position).getPrice())));

            // In mode 1 the line choices above stand, and only the opacity is set back to full,
            // which a reused row needs after it showed a greyed entry.
            if(mode == 1) {
                itemView.setAlpha(1);
            }
            else {
                // Outside mode 1 this overrides the status check above: the first row always loses
                // its upper line, whatever its status.
                if(position == 0) {
                    lineUp.setVisibility(View.GONE);
                }
                else {
                    lineUp.setVisibility(View.VISIBLE);
                }

                // A single entry draws no circle; with two or more entries, every row shows it.
                if(contactList.size() == 1) {
                    circleImage.setVisibility(View.GONE);
                }
                else {
                    circleImage.setVisibility(View.VISIBLE);
                }

                itemView.setAlpha(0.5f);
            }
        }

    }

    private PriceSelectListener clickListener;

    public void setClickListener(PriceSelectListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PriceSelectListener {
        void onPriceSelected(int position);
    }
}
