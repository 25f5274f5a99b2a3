/*
 * Holds one AI message as a plain bean, along with the column names of its SQLite table and a
 * factory that builds it from an SseMessage. fromSseMessage copies the id and message time,
 * derives the display date from that time, and copies payload fields only when a payload is
 * present. AiMessageDb writes these fields to the ai_message table and rebuilds beans from rows,
 * recomputing the date from the stored timestamp.
 */
package com.cydanix.watch.aimessage;

import android.provider.BaseColumns;

import com.cydanix.watch.data.model.redpoint.SseMessage;
import com.cydanix.zilib.util.common.NumberUtils;

public class AiMessage {

    /**
     * Primary key of the stored row (BaseColumns._ID). It stays at the default 0 until set from a
     * query result, and AiMessageService.deleteMessage deletes by this value.
     */
    private long rowId;

    private String title;
    private String type;
    private String coin;
    private String describe;
    private String image;
    /**
     * Taken from the message time. The date string is formatted from this value, both on
     * conversion and when rows are read back.
     */
    private long timeStamp;
    private String msgId;
    /**
     * Derived text only: AiMessageDb.insert does not write a date column, and getAll recomputes it
     * from time_stamp.
     */
    private String date;


    public String getCoin() {
        return coin;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDescribe() {
        return describe;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDate() {
        return date;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public long getRowId() {
        return rowId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Column names for the ai_message table, with _ID inherited from BaseColumns.
     * FailTaskOpenHelper creates the table from these names and declares msg_id UNIQUE.
     */
    public final class AiMessageColumns implements BaseColumns {
        public static final String TABLE_NAME = "ai_message";
        /**
         * 唯一性
         */
        public static final String COLUMN_MSG_ID = "msg_id";

        /**
         * 时间戳
         */
        public static final String COLUMN_TIME_STAMP = "time_stamp";

        public static final String COLUMN_IMAGE = "image";
        public static final String COLUMN_DESCRIBE = "describe";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_COIN = "coin";
        public static final String COLUMN_DATE = "date";

    }

    /**
     * 转为Class对象
     *
     * @param sseMessage SSE message
     * @return AiMessage
     */
    public static AiMessage fromSseMessage(SseMessage sseMessage) {
        AiMessage aiMessage = new AiMessage();
        aiMessage.setMsgId(sseMessage.getId());

        // timeStamp must be set before the next line, because the date is formatted from it.
        aiMessage.setTimeStamp(sseMessage.getMessageTime().getTime());

        aiMessage.setDate(NumberUtils.DateFormatter.formatDate(aiMessage.getTimeStamp()));

        SseMessage.PayloadBean payloadBean = sseMessage.getPayload();
        // With no payload, title, type, describe, image and coin all stay null.
        if (payloadBean != null) {
            aiMessage.setTitle(payloadBean.getTitle());
            aiMessage.setType(payloadBean.getType());
            aiMessage.setDescribe(payloadBean.getDescribe());
            aiMessage.setImage(payloadBean.getImage());
            // Concatenating with "" turns the coin into text; a null reference would become the
            // four-letter text null.
            aiMessage.setCoin(payloadBean.getCoin() + "");
        }

        return aiMessage;
    }
}
