package com.cydanix.watch.aimessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.cydanix.watch.failtask.FailTaskOpenHelper;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

/**
 * Stores AI messages in the ai_message table. It goes through FailTaskOpenHelper, so these rows
 * share one database file with the fail tasks.
 */
class AiMessageDb {
    private static final String TAG = "AIMessageDb";

    private FailTaskOpenHelper dbHelper;

    public AiMessageDb(Context context) {
        dbHelper = new FailTaskOpenHelper(context);
    }

    /**
     * Create a new AI message record.
     * <p>
     * 创建新记录
     */
    public void insert(AiMessage failTask) {
        // Each method opens the database and closes it again. getWritableDatabase reopens it, so
        // an instance can serve several calls.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(AiMessage.AiMessageColumns.COLUMN_COIN, failTask.getCoin());
        values.put(AiMessage.AiMessageColumns.COLUMN_DESCRIBE, failTask.getDescribe());
        values.put(AiMessage.AiMessageColumns.COLUMN_IMAGE, failTask.getImage());
        values.put(AiMessage.AiMessageColumns.COLUMN_TIME_STAMP, failTask.getTimeStamp());
        // msg_id is UNIQUE. Inserting an id that is already stored is rejected by SQLite, and
        // insert returns -1 without throwing.
        values.put(AiMessage.AiMessageColumns.COLUMN_MSG_ID, failTask.getMsgId());
        values.put(AiMessage.AiMessageColumns.COLUMN_TITLE, failTask.getTitle());
        values.put(AiMessage.AiMessageColumns.COLUMN_TYPE, failTask.getType());

        // Insert the new row
        db.insert(AiMessage.AiMessageColumns.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Deletes every stored AI message and leaves the fail task table untouched. The drop must run
     * first, because CREATE TABLE fails while the table exists.
     */
    public void resetTable() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(FailTaskOpenHelper.DROP_AI_MESSAGE_TABLE);
        db.execSQL(FailTaskOpenHelper.CREATE_AI_MESSAGE_TABLE);
    }

    /**
     * Read all AI message records.
     * <p>
     * 读取所有记录
     */
    public List<AiMessage> getAll() {
        XLog.debugTagged(TAG, "readAll : ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                BaseColumns._ID,
                AiMessage.AiMessageColumns.COLUMN_TYPE,
                AiMessage.AiMessageColumns.COLUMN_TITLE,
                AiMessage.AiMessageColumns.COLUMN_TIME_STAMP,
                AiMessage.AiMessageColumns.COLUMN_MSG_ID,
                AiMessage.AiMessageColumns.COLUMN_IMAGE,
                AiMessage.AiMessageColumns.COLUMN_DESCRIBE,
                AiMessage.AiMessageColumns.COLUMN_COIN,
        };

        // There is no selection and no sort order, so every row comes back in whatever order
        // SQLite yields.
        String selection = null;
        String[] selectionArgs = null;

        // How you want the results sorted in the resulting Cursor
        String sortOrder = null;

        Cursor cursor = db.query(
                AiMessage.AiMessageColumns.TABLE_NAME,  // The table to query
                projection,            // The array of columns to return (pass null to get all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                sortOrder              // The sort order
        );

        List<AiMessage> aiMessages = new LinkedList<>();
        while (cursor.moveToNext()) {

            AiMessage aiMessage = new AiMessage();

            long rowId = cursor.getLong(
                    cursor.getColumnIndexOrThrow(BaseColumns._ID));

            String type = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_TYPE));
            String title = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_TITLE));
            long timestamp = cursor.getLong(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_TIME_STAMP));
            String msg_id = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_MSG_ID));
            String image = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_IMAGE));
            String describe = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_DESCRIBE));
            String coin = cursor.getString(
                    cursor.getColumnIndexOrThrow(AiMessage.AiMessageColumns.COLUMN_COIN));
            // date has no column of its own. It is always derived from the stored timestamp when a
            // row is read.
            String date = NumberUtils.DateFormatter.formatDate(timestamp);

            aiMessage.setRowId(rowId);
            aiMessage.setMsgId(msg_id);
            aiMessage.setCoin(coin);
            aiMessage.setDate(date);
            aiMessage.setDescribe(describe);
            aiMessage.setImage(image);
            aiMessage.setType(type);
            aiMessage.setTitle(title);
            aiMessage.setTimeStamp(timestamp);
            aiMessages.add(aiMessage);
        }
        cursor.close();
        db.close();

        return aiMessages;
    }

    /**
     * Delete single row by id
     * <p>
     * 删除单个记录
     *
     * @param id 唯一主键
     */
    public void deleteById(long id) {
        XLog.debugTagged(TAG, "delete : " + id);
        // The id is bound as text, and the INTEGER PRIMARY KEY affinity makes SQLite compare it as
        // a number. An id matching no row deletes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = BaseColumns._ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {id + ""};
        // Issue SQL statement.
        db.delete(AiMessage.AiMessageColumns.TABLE_NAME, selection, selectionArgs);
        db.close();
    }

    /**
     * Close database connection.
     * <p>
     * 关闭数据库连接
     */
    public void close() {
        dbHelper.close();
    }
}
