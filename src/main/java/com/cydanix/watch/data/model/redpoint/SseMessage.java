/*
 * Plain holder for one server-sent event message: an id, a message code, a send time and a nested
 * PayloadBean with type, title, describe, image and an integer coin. Every field is read and
 * written through a getter and setter with no checks, and only getMessageCode changes what it
 * hands back. The CODE class groups string constants, but nothing in this class compares
 * messageCode against them.
 */
package com.cydanix.watch.data.model.redpoint;

import java.util.Date;

/**
 * SSE消息
 */
public class SseMessage {

    /**
     * 编号
     */
    private String id;
    /**
     * 消息编号 系统自定义
     */
    private String messageCode;
    /**
     * 发送时间
     */
    private Date messageTime;
    /**
     * Stays null until setPayload is called, and getPayload returns that same reference, so
     * callers need a null check before reading payload fields.
     */
    private PayloadBean payload;

    public String getId() {
        return id;
    }

    /**
     * Swaps a null code for the empty string and stores it, so callers can compare the result
     * without a null check; a later setMessageCode(null) brings null back until the next call to
     * this getter.
     */
    public String getMessageCode() {
        if (messageCode == null)
            messageCode = "";
        return messageCode;
    }

    public Date getMessageTime() {
        return messageTime;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public void setMessageTime(Date messageTime) {
        this.messageTime = messageTime;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    /**
     * 消息体
     */
    public static class PayloadBean {

        private String type;
        private String title;
        private String describe;
        private String image;
        /**
         * A primitive int, so an unset coin reads as 0 rather than null.
         */
        private int coin;

        public int getCoin() {
            return coin;
        }

        public String getDescribe() {
            return describe;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    /**
     * These are plain Strings, so matching them against getMessageCode needs equals rather than
     * ==; since that getter never returns null, calling equals on its result cannot throw.
     */
    public static final class CODE {
        public static final String NEW_BIZ_QUOTATION = "NEW_BIZ_QUOTATION";   // 新的商圈报价
        public static final String COIN = "COIN";                             // 积分变更消息
        public static final String TRENDS = "TRENDS";
        public static final String NEW_MESSAGE = "NEW_MESSAGE";               // 新消息
        public static final String VIDEO_AUDIT_UNPASSED = "VIDEO_AUDIT_UNPASSED";     // 视频审核未通过
        public static final String VIDEO_AUDIT_PASSED = "VIDEO_AUDIT_PASSED";         // 视频审核通过
        public static final String AI_TEACHER_COMPLETION = "AI_TEACHER_COMPLETION";       // AI导师训练完成
    }
}
