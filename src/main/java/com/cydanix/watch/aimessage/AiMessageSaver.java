/*
 * Stores incoming server-sent messages whose code is "TRENDS" as AI messages. Each one is
 * converted with AiMessage.fromSseMessage and saved asynchronously through AiMessageService, with
 * a callback that only logs the outcome.
 */
package com.cydanix.watch.aimessage;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.redpoint.SseMessage;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.zilib.log.XLog;

public class AiMessageSaver {
    public static void saveTrendMessage(SseMessage sseMessage) {
        String messageCode = sseMessage.getMessageCode();

        // Messages with any other code are dropped without being stored.
        if (messageCode.equals("TRENDS")) {
            AiMessage aiMessage = AiMessage.fromSseMessage(sseMessage);

            AiMessageService.addMessage(ZiApp.getInstance(), aiMessage, new FailTaskCallback<Integer>() {

                @Override
                public void onSuccess(Integer object) {
                    XLog.debugTagged("WatchDa", "insert AI Message OK");
                }

                @Override
                public void onError(String message) {
                    XLog.warnTagged("WatchDa", "insert AI Message Fail:" + message);
                }
            });

        }

    }
}
