/*
 * Shows the user's messages in the shared refreshable list layout, with first loads and paging
 * done by MessagePresenter. The presenter reports back through showNewMessages, showOldMessages or
 * showResult. Each batch is split by status into a new group and an old group before it reaches
 * MessageAdapter. Taps go to the presenter according to the message's rel type. An ExposureTracker
 * on the RecyclerView is handed to the presenter before the first load.
 */
package com.cydanix.watch.user.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.model.UserMessage;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * 消息中心
 */

public class MyMessageActivity extends BaseMvpActivity {


    private RecyclerView messageList;
    private MessageAdapter adapter;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoadMore() {
        ((MessagePresenter) getPresenter()).loadMoreMessages();
    }

    @Override
    protected void loadData() {
        ((MessagePresenter) getPresenter()).loadMessages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Refresh, title and empty text are configured before the list is built.
        super.setRefreshable(true);
        super.setToolbarTitle(R.string.title_messages);
        super.setEmptyText("没有消息");
        messageList = (RecyclerView)findViewById(R.id.rcvCommonList);

        // The tracker is given to the presenter before loadData, so the presenter already holds it
        // when the first load starts.
        ExposureTracker tracker = new ExposureTracker(messageList);
        ((MessagePresenter) getPresenter()).setExposureTracker(tracker);
        initList();

        // initViews starts the first load itself.
        loadData();
    }

    private void initList(){
        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        messageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<MessageGroup, MessageAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int type, MessageGroup data, int position, MessageAdapter.ViewHolder holder) {
                super.onItemClick(type, data, position, holder);
                // The message is looked up within the tapped group by position. Rel type "2" goes
                // to handleMessage, and "1" goes to handleMessageAt with the item type. Any other
                // value is ignored, and a null rel type throws NullPointerException.
                UserMessage message = data.get(position);
                if (message.getRelType().equals("2")){
                    ((MessagePresenter) getPresenter()).handleMessage(message);
                }else if(message.getRelType().equals("1")){
                    ((MessagePresenter) getPresenter()).handleMessageAt(message,type);
                }
            }
        });
    }

    /**
     * Replaces the whole list. Even an empty batch yields two empty groups, and showLoadFinished
     * is told it was a refresh and whether it was empty.
     */
    public void showNewMessages(List<UserMessage> messages){
        stopLoading();
        if (adapter != null){
            adapter.setData(groupMessages(messages));
        }
        showLoadFinished(true, messages.isEmpty());
    }

    /**
     * Appends, so each loaded page adds its own pair of new and old groups after the existing
     * ones.
     */
    public void showOldMessages(List<UserMessage> messages){
        stopLoading();
        if (adapter != null){
            adapter.appendData(groupMessages(messages));
        }
        showLoadFinished(false, messages.isEmpty());
    }

    public void showResult(String msg,boolean success){
        stopLoading();
        showLoadFailed(success,msg);
    }

    /**
     * Status "0" goes to the new group and any other status to the old one. For example, statuses
     * 0, 1, 0 give a new group of 2 and an old group of 1, each keeping input order. Both groups
     * are always returned, new first.
     */
    private List<MessageGroup> groupMessages(List<UserMessage> messages){
        MessageGroup newMessageGroup = new MessageGroup(getString(R.string.msg_time_new));
        MessageGroup oldMessageGroup = new MessageGroup(getString(R.string.msg_tile_old));
        for (UserMessage message : messages) {
            if (message.getMsgStatus().equals("0")){
                newMessageGroup.add(message);
            }else{
                oldMessageGroup.add(message);
            }
        }
        List<MessageGroup> messageGroups = new LinkedList<>();
        messageGroups.add(newMessageGroup);
        messageGroups.add(oldMessageGroup);
        return messageGroups;
    }


    public MessagePresenter newPresenter(){
        return new MessagePresenter();
    }
}
