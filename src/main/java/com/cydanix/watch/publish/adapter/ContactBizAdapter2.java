/*
 * Lists the businesses contacted for one publication. Each row shows the business's avatar, its
 * province, city and nickname, its current estimated quote and a nested list of its quote logs.
 * Every view holder builds its own PublishContactAdapter with this adapter's mode, and bind gives
 * that child the row's logs. Mode 2 hides the price, label, circle icon and divider. Call taps go
 * to the listener, while name and avatar taps open the business info screen.
 */
package com.cydanix.watch.publish.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.PublishContactBean;
import com.cydanix.watch.util.ui.PriceFormatter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class ContactBizAdapter2 extends RecyclerView.Adapter<ContactBizAdapter2.BizViewHolder> {
    /**
     * Stays null until setData, and getItemCount then reports 0. After setData it holds the
     * adapter's own copy of the passed list.
     */
    private List<PublishContactBean.ListBean.BizListBean> contacts;
    private Context context;
    private OnContactActionListener actionListener;
    /**
     * Fixed at construction. Every nested price adapter receives it, and bind checks it after the
     * status branch.
     */
    private int mode = 1; // 默认为模式1

    /**
     * The context must be an Activity, because the name and avatar taps cast it to one.
     */
    public ContactBizAdapter2(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public void setData(List<PublishContactBean.ListBean.BizListBean> list) {
        if (contacts != null) {
            contacts.clear();
        }
        // The previous copy is emptied before being replaced. The passed list is copied, so the
        // caller's list is never emptied here.
        this.contacts = list == null ? null : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public BizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_publish_contact_biz_info, parent, false);
        return new BizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BizViewHolder holder, int position) {
        holder.bind(position);
    }

    public void setListener(OnContactActionListener listener) {
        actionListener = listener;
    }

    public interface OnContactActionListener {
        void onPositionClick(int position);
        /**
         * Nothing in this adapter ever calls onPositionClick; only onCallClick is used.
         */
        void onCallClick(String phone, String avatar, String nickName);
    }

    public class BizViewHolder extends RecyclerView.ViewHolder {
        RecyclerView priceRecycler;
        ImageView callButton;
        ImageView circleIcon;
        QMUIRadiusImageView avatarView;

        TextView nameView;
        TextView priceLabelView;
        TextView priceView;
        View bottomLine;

        List<PublishContactBean.ListBean.BizListBean> priceList;

        PublishContactAdapter priceAdapter;

       public BizViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.img_user);
            priceRecycler = view.findViewById(R.id.recycler_price);
            nameView = view.findViewById(R.id.txt_name);
            priceLabelView = view.findViewById(R.id.txt_price_name);
            priceView = view.findViewById(R.id.txt_price);
            callButton = view.findViewById(R.id.img_call);
            circleIcon = view.findViewById(R.id.img_circle);
            bottomLine = view.findViewById(R.id.view_line_down);
            // The child adapter is created once per holder. Recycled holders keep it and only
            // receive new items in bind.
            setupPriceList();
        }

        private void setupPriceList() {
            priceAdapter = new PublishContactAdapter(context, mode);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            priceRecycler.setLayoutManager(manager);
            priceRecycler.setAdapter(priceAdapter);
        }

        public void bind(final int position) {
            // Replaces the nested list with this business's quote logs.
            priceAdapter.setItems(contacts.get(position).getBizPrePriceInfoLogs());

            ImageLoader2.loadSimple(context, contacts.get(position).getBizInfo().getAvatar(), this.avatarView);
            // Province and city are joined directly, with a middle dot before the nickname, for
            // example "ProvinceCity·Nick".
            this.nameView.setText(String.format("%s%s·%s",
                    contacts.get(position).getBizInfo().getProvince(),
                    contacts.get(position).getBizInfo().getCity(),
                    contacts.get(position).getBizInfo().getNickName()));

           // Status "2" changes the label to the cancelled text and hides the price. Any other
           // status, including null, shows the formatted price after a ¥ sign.
           if ("2".equals(contacts.get(position).getBizPrePriceInfo().getStatus())) {
                priceLabelView.setText("已取消预估报价");
                priceView.setVisibility(View.GONE);
            }
            else {
                priceLabelView.setText("当前预估报价 ");
                priceView.setText(String.format("¥%s",
                        PriceFormatter.formatMoney(contacts.get(position).getBizPrePriceInfo().getPrice())));
                priceView.setVisibility(View.VISIBLE);
            }

            // 模式2不显示金额部分
            if (mode == 2) {
                priceView.setVisibility(View.GONE);
                priceLabelView.setVisibility(View.GONE);
                circleIcon.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                // Outside mode 2 the price view keeps whatever visibility the status branch above
                // gave it, so a cancelled quote stays hidden.
                priceLabelView.setVisibility(View.VISIBLE);
                circleIcon.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }

            // setListener must be called before the first call tap, because actionListener is used
            // without a null check.
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads `contacts` at tap time, using the position captured when the row was
                    // bound.
                    actionListener.onCallClick(contacts.get(position).getBizInfo().getPhone(),
                            contacts.get(position).getBizInfo().getAvatar(),
                            contacts.get(position).getBizInfo().getNickName());
                }
            });

            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Name and avatar taps both open the same business info screen for the
                    // business's user id.
                    ActivityNavigator2.openBusynessInfo((Activity) context, contacts.get(position).getBizInfo().getUserId());
                }
            });
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator2.openBusynessInfo((Activity) context, contacts.get(position).getBizInfo().getUserId());
                }
            });
        }
    }
}
