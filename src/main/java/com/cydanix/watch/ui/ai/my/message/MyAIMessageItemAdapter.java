/*
 * Adapter for the inner per-day list: each row shows one AiMessage's cover image, title,
 * description and a signed coin amount. MessageDayAdapter creates one instance per day row and
 * refills it with replaceItems every time that row is bound. Clicks on a row go to the listener
 * registered on this adapter, with click type 0, the same way the outer adapter reports them.
 */
package com.cydanix.watch.ui.ai.my.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.aimessage.AiMessage;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

public class MyAIMessageItemAdapter extends SimpleRecyclerAdapter<AiMessage, MyAIMessageItemAdapter.ItemViewHolder> {


    public MyAIMessageItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bindData(position);
        holder.bindClick(position);

        // The same position-based spacing as the outer list, applied among the messages of a
        // single day.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public ItemViewHolder createViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_my_message;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;

        private TextView titleView;

        private TextView describeView;

        private TextView coinView;


        public ItemViewHolder(View itemView) {
            super(itemView);

            coverView = (ImageView) itemView.findViewById(R.id.ivMessageCover);// 封面图
            titleView = (TextView) itemView.findViewById(R.id.tvMessageTitle); // 标题
            describeView = (TextView) itemView.findViewById(R.id.tvMessageMessage1);    // 信息1
            coinView = (TextView) itemView.findViewById(R.id.tvMessageMessage2);    // 信息2
        }

        /**
         * 绑定数据
         *
         * @param position 当前list中的位置
         */
        public void bindData(int position) {
            // items and context belong to the enclosing adapter, because the holder is a
            // non-static inner class.
            AiMessage message = items.get(position);

            TextViewHelper.setText(titleView, message.getTitle());
            TextViewHelper.setText(describeView, message.getDescribe());

            // The coin field is parsed into an int by NumberUtils.IntParser, and the sign of the
            // result decides which prefix is shown.
            int coin = NumberUtils.IntParser.parse(message.getCoin());
            // Example: coin 5 shows "+5秒贝" and coin 0 shows "+0秒贝". Coin -3 shows "-3秒贝", because
            // the minus sign already comes from the number itself.
            if (coin >= 0) {
                TextViewHelper.setText(coinView, "+" + coin + "秒贝");
            } else {
                TextViewHelper.setText(coinView, coin + "秒贝");
            }

            // The cover image is requested on every bind, using the adapter's context.
            ImageLoader2.loadSimple(context, message.getImage(), coverView);
        }

        /**
         * 绑定点击事件
         */
        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a click with no listener set is
                    // dropped. The message is looked up by the position captured when the row was
                    // last bound.
                    if (getListener() == null) return;
                    AiMessage message = items.get(position);
                    getListener().onItemClick(position, message, 0, ItemViewHolder.this);
                }
            });
        }
    }
}
