/*
 * Loads every stored AI message through AiMessageService and hands the view a list of day batches,
 * newest day first, together with the raw message count. Refresh and load-more both run the same
 * full load. If the view has been detached by the time the callback runs, the result is dropped.
 * Every failure is reported to the view as a refresh failure.
 */
package com.cydanix.watch.ui.ai.my.message;

import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.aimessage.AiMessage;
import com.cydanix.watch.aimessage.AiMessageService;
import com.cydanix.watch.aimessage.MessageBatch;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAIMessagePresenter extends BasePresenter<MyAIMessageActivity> {


    private ListPageHelper pageHelper = new ListPageHelper();

    //下拉刷新
    public void onRefresh() {
        loadData(true);
    }

    //上拉开始加载更多
    public void onLoadMore() {
        loadData(false);
    }

    private void loadData(boolean isRefresh) {
        // This check runs before the call because getView() is passed to the service.
        if (!isViewAttached()) return;

        // 获取所有消息
        AiMessageService.getAll(getView(), new FailTaskCallback<List<AiMessage>>() {
            @Override
            public void onSuccess(List<AiMessage> aiMessages) {
                // The view may have detached while the load was running, so it is checked again
                // before use.
                if (!isViewAttached()) return;

                // 成功处理后回调显示分组后的消息
                getView().showMessages(groupByDay(aiMessages), aiMessages.size());
            }

            @Override
            public void onError(String errorMsg) {
                if (!isViewAttached()) return;

                getView().showLoadError(true, errorMsg);
            }
        });

    }


    /**
     * 将消息按天分组
     */
    private List<MessageBatch> groupByDay(List<AiMessage> messages) {
        // Null or empty input gives an empty list, never null; showMessages relies on this when it
        // calls isEmpty.
        if (messages == null || messages.isEmpty()) return new ArrayList<>();

        List<MessageBatch> result = new ArrayList<>();
        // The map finds an existing batch by its date string, while result keeps the batches in
        // the order their dates were first seen until the sort below. HashMap accepts a null key,
        // so all messages with a null date share one batch.
        Map<String, MessageBatch> map = new HashMap<>();   // 定义一个map
        for (AiMessage item : messages) {
            if (item == null) continue;     // 为空跳过

            String date = item.getDate();
            MessageBatch batch = map.get(date);     // 获取特定信息列表
            if (batch == null) {
                // A batch takes its time from the first message seen for that date, and later
                // messages with the same date do not change it. Example: A(100), A(200), B(50)
                // gives batch A with time 100 and batch B with time 50.
                batch = new MessageBatch(date, item.getTimeStamp());// 创建一个新的消息列表
                map.put(date, batch);
                result.add(batch);      // 添加新产生的消息批次
            }

            batch.addMessage(item);     // 添加该消息
        }
        Collections.sort(result, new Comparator<MessageBatch>() {
            @Override
            public int compare(MessageBatch o1, MessageBatch o2) {
                // The arguments are reversed to sort in descending order, so the larger time comes
                // first. Continuing the example, A (100) is placed before B (50).
                return Long.compare(o2.getTime(), o1.getTime()); // 按时间排序
            }
        });
        return result;
    }

}
