/*
 * Shows a publication history as groups. Each group has a header line and a nested
 * ContactBizAdapter2 listing the businesses contacted for that publication. bind builds a new
 * child adapter whenever the group's publish status is present, uses the parsed status as the
 * child's mode, and then gives the child the group's business list. Call taps from nested rows are
 * forwarded to this adapter's OnGroupActionListener. The header line, visible only on the first
 * group, reports position taps through the same listener.
 */
package com.cydanix.watch.publish.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.zilib.util.common.NumberUtils.DateFormatter;

import java.util.List;

public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupAdapter.GroupViewHolder> {
    /**
     * Held by reference, not copied. appendData adds into this same list object.
     */
    private List<PublishContactBean.ListBean> groups;

    private Context context;
    private OnGroupActionListener actionListener;

    public ContactGroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Does nothing until setData has stored a list, so the first page must arrive through setData.
     */
    public void appendData(List<PublishContactBean.ListBean>list) {
        if (groups != null) {
            groups.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the previously stored list object, then keeps a reference to the new one.
     */
    public void setData(List<PublishContactBean.ListBean> list) {
        if (groups != null) {
            groups.clear();
        }
        this.groups = list;
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_contact_main, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setActionListener(OnGroupActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recycler;
        TextView countView;
        TextView statusView;
        LinearLayout layoutLine;

        ContactBizAdapter2 contactAdapter;

        public GroupViewHolder(View view) {
            super(view);
            recycler = view.findViewById(R.id.recycler_main);
            countView = view.findViewById(R.id.text_num_or_time);
            statusView = view.findViewById(R.id.txt_status);
            layoutLine = view.findViewById(R.id.layout_line);
        }

        /**
         * The publish status becomes the child's mode, and mode 2 hides the price parts of every
         * nested row. The child's call taps are forwarded through actionListener, which must be
         * set before any call tap.
         */
        private void setupContacts(int publishStatus) {
            contactAdapter = new ContactBizAdapter2(context, publishStatus);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            recycler.setLayoutManager(manager);
            recycler.setAdapter(contactAdapter);

            contactAdapter.setListener(new ContactBizAdapter2.OnContactActionListener() {
                @Override
                public void onPositionClick(int position) {
                }

                @Override
                public void onCallClick(String phone, String avatar, String nickName) {
                    actionListener.onCallClick(phone, avatar, nickName);
                }
            });
        }

        public void bind(final int position) {
            if (groups.get(position).getUserGoodsSourcePublish().getStatus() != null) {
                // A non-numeric status throws NumberFormatException. When the status is null, no
                // new child is built, so the holder reuses the adapter from an earlier bind, and
                // contactAdapter is still null on a holder's first bind.
                setupContacts(Integer.parseInt(groups.get(position).getUserGoodsSourcePublish().getStatus()));
            }
            contactAdapter.setData(groups.get(position).getBizList());

            Log.e("bind", "---" + groups.get(position).getBizList().size());
            // Only position 0 shows the header line.
            layoutLine.setVisibility(position != 0 ? View.GONE : View.VISIBLE); // 只在第一项显示

           layoutLine.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   // The line is disabled on its first tap so repeated taps do not report again.
                   // bind never re-enables it.
                   layoutLine.setEnabled(false);
                   layoutLine.setClickable(false);
                   actionListener.onPositionClick(position);
               }
           });

            // Status "2" shows the creation time followed by the published text and makes the
            // status view visible. Other statuses show the contacted count instead, for example 3
            // businesses give "本次发布，已联系3个买家".
            if ("2".equals(groups.get(position).getUserGoodsSourcePublish().getStatus())) {
                countView.setText(DateFormatter.formatTime(groups.get(position).getUserGoodsSourcePublish().getCreateTime()) + "发布");
                statusView.setVisibility(View.VISIBLE);
            } else {
                if (groups.get(position).getBizList().size() > 0) {
                    countView.setText(String.format("本次发布，已联系%s个买家", "" + groups.get(position).getBizList().size()));
                } else {
                    countView.setText("本次发布，暂无联系记录");
                }
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the host, which receives header taps and call requests forwarded from the
     * nested business rows.
     */
    public interface OnGroupActionListener {
        void onPositionClick(int position);

        void onCallClick(String phone, String avatar, String nickName);
    }
}
