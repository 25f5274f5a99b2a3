/*
 * Groups AI messages under one title and time. The list starts empty, addMessage appends and
 * clearMessages empties it, and getMessages returns the live list, so changes made by callers
 * change the batch.
 */
package com.cydanix.watch.aimessage;

import java.util.ArrayList;
import java.util.List;

public class MessageBatch {
    private String title;
    private long time;
    private List<AiMessage> messages = new ArrayList<>();

    public MessageBatch(String title, long time) {
        this.title = title;
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public List<AiMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<AiMessage> messages) {
        this.messages = messages;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void addMessage(AiMessage aiMessage) {
        this.messages.add(aiMessage);
    }

    public void clearMessages() {
        this.messages.clear();
    }

}
