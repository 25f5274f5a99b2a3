/*
 * Holds a title and an ordered list of UserMessage items. MyMessageActivity builds one group per
 * section, and MessageTypeAdapter shows each group and appends to the list that getMessages
 * returns, changing it in place.
 */
package com.cydanix.watch.ui.my.box.message;

import com.cydanix.watch.data.model.UserMessage;

import java.util.LinkedList;
import java.util.List;

class MessageGroup {

    private List<UserMessage> messages;

    private String title;

    public MessageGroup(String title) {
        messages = new LinkedList<>();
        this.title = title;
    }

    public List<UserMessage> getMessages() {
        return messages;
    }

    public String getTitle() {
        return title;
    }

    public void addMessage(UserMessage message){
        messages.add(message);
    }

    public UserMessage getMessage(int index){
        return messages.get(index);
    }
}
