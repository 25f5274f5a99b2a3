/*
 * Screen that lists AI messages grouped into day batches, backed by MyAIMessagePresenter. At start
 * it builds the list with a MessageDayAdapter, asks the presenter for data and shows a loading
 * dialog. The presenter answers through showMessages on success or showLoadError on failure, and
 * each of these dismisses the dialog. setMessages appends batches to the list instead of replacing
 * them.
 */
package com.cydanix.watch.ui.ai.my.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.aimessage.AiMessageService;
import com.cydanix.watch.aimessage.MessageBatch;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.List;

public class MyAIMessageActivity extends BaseMvpActivity<MyAIMessagePresenter> {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_ai_message;
    }

    @Override
    public MyAIMessagePresenter createPresenter() {
        return new MyAIMessagePresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Both gestures are turned off here; the first load is started by the direct onRefresh
        // call below instead.
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);

        initSubTheme();
        setupRecyclerView();
        onRefresh();

        showLoadingDialog();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This is the only adapter set on rcvCommonList in this class. setMessages and
        // showMessages fetch it again from the view and cast it back to MessageDayAdapter, so
        // setupRecyclerView must run before either of them.
        BaseRecyclerAdapter<MessageBatch, MessageDayAdapter.DayViewHolder> adapter = new MessageDayAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        // The listener adds nothing beyond the base AdapterItemListener behaviour, so tapping a
        // day row has no screen-specific effect.
        adapter.setListener(new AdapterItemListener<MessageBatch, MessageDayAdapter.DayViewHolder>() {
            @Override
            public void onItemClick(int position, MessageBatch batch, int clickType, MessageDayAdapter.DayViewHolder holder) {
                super.onItemClick(position, batch, clickType, holder);
            }
        });
    }

    // 追加显示消息分组
    public void setMessages(List<MessageBatch> messages) {
        dismissLoadingDialog();

        MessageDayAdapter adapter = (MessageDayAdapter) ((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(messages);
        // The second argument is true when nothing was appended, including when messages is null.
        updateRefreshState(true, messages == null || messages.isEmpty());
    }


    //下拉刷新
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) getPresenter().onRefresh();
    }


    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) getPresenter().onLoadMore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 由presenter回调加载成功后的数据
     *
     * @param messages 消息数据
     * @param tatol    数据中所有消息的总数
     */
    public void showMessages(List<MessageBatch> messages, int tatol) {
        // The message table is dropped through AiMessageService each time results arrive. What is
        // displayed comes only from the messages list passed in.
        AiMessageService.dropTable(this);

        dismissLoadingDialog();

        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        MessageDayAdapter adapter = (MessageDayAdapter) recyclerView.getAdapter();
        adapter.replaceItems(messages);

        // tatol is the raw message count before grouping, not the number of day batches. Example:
        // five messages spread over two days show 5 here.
        TextViewHelper.setText((TextView) findViewById(R.id.tvMessageCounts), tatol + "个新动态");

        // messages must not be null here. The presenter's groupByDay always returns a list, which
        // is empty when there was nothing to group.
        updateRefreshState(true, messages.isEmpty());
    }

    /**
     * 加载数据失败
     */
    public void showLoadError(boolean isRefresh, String msg) {
        dismissLoadingDialog();
        // The presenter passes true for isRefresh on every failure.
        finishRefreshWithMessage(isRefresh, msg);
    }

}
