/*
 * Holds one message to the user: its type, read status and text, content and content type, a
 * related item by id and type, the sender's avatar and nickname, a creation time and a deletion
 * status. Every field is a string read through a getter, and none has a setter.
 */
package com.cydanix.watch.data.model;

/**
 * A message to the user (comment, like, follow or system notice).
 */
public class UserMessage {
    /**
     * Type and status are codes the class does not interpret; callers compare them as text.
     */
    private String msgType;
    private String msgStatus;
    private String msg;
    private String content;
    private String contentType;
    /**
     * relId names the related item and relType says what kind it is, so both are needed to open
     * it.
     */
    private String relId;
    private String relType;
    private String sendAvatar;
    private String sendNickName;
    private String createTime;
    /**
     * Deletion status is a plain string; nothing here filters deleted messages out.
     */
    private String delStatus;

    public String getMsgType() {
        return msgType;
    }

    public String getMsgStatus() {
        return msgStatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRelId() {
        return relId;
    }

    public String getRelType() {
        return relType;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDelStatus() {
        return delStatus;
    }
}
