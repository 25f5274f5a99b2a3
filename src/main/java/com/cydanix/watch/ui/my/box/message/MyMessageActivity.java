/*
 * Shows the user's messages split into a new group and an old group by status, loaded in pages by
 * MyMessagePresenter. onInitData hands the presenter a pager, builds the list and starts a
 * refresh. Each page is split by groupMessages into exactly two groups and given to
 * MessageTypeAdapter, which replaces or extends them. Clicks open content based on the message's
 * relation type. Leaving by close or back returns RESULT_OK only if a refresh has succeeded.
 */
package com.cydanix.watch.ui.my.box.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserMessage;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;

import java.util.LinkedList;
import java.util.List;

public class MyMessageActivity extends BaseMvpActivity<MyMessagePresenter> {

    private RecyclerView recyclerView;

    private MessageTypeAdapter adapter;

    @Override
    protected void closePage() {
        // The caller gets RESULT_OK once any refresh has loaded messages, and RESULT_CANCELED
        // otherwise.
        setResult(getPresenter().isRefreshed() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initSubTheme();
        hideTitleShadow();
        setToolbarTitleRes(R.string.title_messages);
        setEmptyTip("没有消息");

        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.gray_light_max));

        // The pager must be handed over before onRefresh, which calls refresh and reads it.
        ListPageHelper pager = new ListPageHelper(recyclerView);
        getPresenter().setPager(pager);
        initList();
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    /**
     * Splits the page into new and old messages and appends each part to the matching group
     * already shown.
     */
    public void appendMessages(List<UserMessage> messages){
        dismissLoadingDialog();
        // The adapter is created in initList. Responses that arrive before that are
        // skipped here but still update the refresh state.
        if(adapter != null){
            adapter.addItems(groupMessages(messages));
        }
        updateRefreshState(false, messages.isEmpty());
    }

    public void refreshMessages(List<UserMessage> messages){
        dismissLoadingDialog();
        if(adapter != null){
            // A refresh replaces both groups, which sets up the two-group layout that
            // appendMessages relies on.
            adapter.replaceItems(groupMessages(messages));
        }
        updateRefreshState(true, messages.isEmpty());
    }

    @Override
    public void onBackPressed() {
        // Same result rule as closePage, so back and close report the same outcome.
        setResult(getPresenter().isRefreshed() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initList() {

        adapter = new MessageTypeAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setListener(new AdapterItemListener<MessageGroup, MessageTypeAdapter.MessageTypeHolder>() {
            @Override
            public void onItemClick(int position, MessageGroup item, int type, MessageTypeAdapter.MessageTypeHolder holder) {
                super.onItemClick(position, item, type, holder);
                // The type argument carries the message's index inside its group, as passed up
                // from the nested message list.
                UserMessage message = item.getMessage(type);
                // relType "2" opens the PGC detail and "1" opens the content detail. Any other
                // value ignores the click.
                if(message.getRelType().equals("2")){
                    getPresenter().openDetail(message);
                }else if(message.getRelType().equals("1")){
                    getPresenter().openContent(message, position);
                }
            }
        });

    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * 消息分组
     * @param messages 原消息列表
     */
    private List<MessageGroup> groupMessages(List<UserMessage> messages){

        // msgStatus "0" puts a message in the new group, and any other status in the old one. For
        // example, statuses 0, 1, 0 give a new group of two and an old group of one. An empty page
        // gives two empty groups, whose titles are then hidden.
        MessageGroup newGroup = new MessageGroup(getString(R.string.msg_time_new));
        MessageGroup oldGroup = new MessageGroup(getString(R.string.msg_tile_old));

        for (UserMessage userMessage : messages) {
            if(userMessage.getMsgStatus().equals("0")){
                newGroup.addMessage(userMessage);
            }else{
                oldGroup.addMessage(userMessage);
            }
        }

        // New first, then old. MessageTypeAdapter.addItems reads the groups by these positions.
        List<MessageGroup> messageGroups = new LinkedList<>();
        messageGroups.add(newGroup);
        messageGroups.add(oldGroup);
        return messageGroups;
    }

    @Override
    public MyMessagePresenter createPresenter() {
        return new MyMessagePresenter();
    }

    /**
     * Dismisses the loading dialog and tells finishRefreshWithMessage whether the failed request
     * was a refresh or a load-more.
     */
    public void showError(String msg, boolean refresh) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, msg);
    }
}
