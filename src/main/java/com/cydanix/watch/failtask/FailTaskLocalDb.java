package com.cydanix.watch.failtask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.cydanix.zilib.util.common.JsonUtil;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads and writes fail_task rows. Every method opens the database and closes it before returning.
 */
public class FailTaskLocalDb {
    private static final String TAG = "FailTaskLocalDb";

    private FailTaskOpenHelper dbHelper;

    public FailTaskLocalDb(Context context) {
        dbHelper = new FailTaskOpenHelper(context);
    }

    /**
     * Create a new fail task record.
     * <p>
     * 创建新记录
     */
    public void insert(FailTask failTask) {
        XLog.debugTagged(TAG, "insert : " + failTask.getContentValue());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put(FailTask.FailTaskColumns.COLUMN_CONTENT_VALUE, failTask.getContentValue());
        // Store the image list joined by commas, like "fff,aa"
        if (!TextUtils.isEmpty(failTask.joinImageList())) {
            // With no images the column is left NULL. getAll then skips splitting, and the image
            // list stays empty.
            values.put(FailTask.FailTaskColumns.COLUMN_IMAGE_LIST, failTask.joinImageList());
        }
        // Insert the new row
        db.insert(FailTask.FailTaskColumns.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Get total fail task count.
     * <p>
     * 获取总记录数
     *
     * @return number of stored fail tasks
     */
    public int count() {
        // Counts by walking every row of an unfiltered query. The result is 0 for an empty table.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                BaseColumns._ID,
                FailTask.FailTaskColumns.COLUMN_CONTENT_VALUE,
                FailTask.FailTaskColumns.COLUMN_IMAGE_LIST,
        };

        String selection = null;
        String[] selectionArgs = null;

        // How you want the results sorted in the resulting Cursor
        String sortOrder = null;

        Cursor cursor = db.query(
                FailTask.FailTaskColumns.TABLE_NAME,  // The table to query
                projection,            // The array of columns to return (pass null to get all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                sortOrder              // The sort order
        );
        int count = 0;
        while (cursor.moveToNext()) {
            count++;
        }
        cursor.close();
        db.close();
        XLog.debugTagged(TAG, "getTotalCount : " + count);

        return count;
    }

    /**
     * Read all fail task records.
     * <p>
     * 读取所有记录
     */
    public List<FailTask> getAll() {
        XLog.debugTagged(TAG, "readAll : ");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define a projection that specifies which columns from the database
        // you will actually use after this query.
        String[] projection = {
                BaseColumns._ID,
                FailTask.FailTaskColumns.COLUMN_CONTENT_VALUE,
                FailTask.FailTaskColumns.COLUMN_IMAGE_LIST,
        };

        String selection = null;
        String[] selectionArgs = null;

        // How you want the results sorted in the resulting Cursor
        String sortOrder = null;

        Cursor cursor = db.query(
                FailTask.FailTaskColumns.TABLE_NAME,  // The table to query
                projection,            // The array of columns to return (pass null to get all)
                selection,             // The columns for the WHERE clause
                selectionArgs,         // The values for the WHERE clause
                null,                  // don't group the rows
                null,                  // don't filter by row groups
                sortOrder              // The sort order
        );

        // Rows come in whatever order SQLite returns, since no sort order is given.
        List<FailTask> failTasks = new LinkedList<>();
        while (cursor.moveToNext()) {

            FailTask failTask = new FailTask();

            long id = cursor.getLong(
                    cursor.getColumnIndexOrThrow(BaseColumns._ID));
            String contentValue = cursor.getString(
                    cursor.getColumnIndexOrThrow(FailTask.FailTaskColumns.COLUMN_CONTENT_VALUE));
            String imageList = cursor.getString(
                    cursor.getColumnIndexOrThrow(FailTask.FailTaskColumns.COLUMN_IMAGE_LIST));
            if (imageList != null) {
                // Trailing empty strings are dropped by split: "fff,aa," gives ["fff","aa"].
                String[] images = imageList.split(FailTask.SEPARATOR);
                XLog.debugTagged(TAG, "images:" + JsonUtil.toJson(images));
                failTask.addImages(images);
            }

            failTask.setContentValue(contentValue);
            failTask.setId(id);
            failTasks.add(failTask);
        }
        cursor.close();
        db.close();

        return failTasks;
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
        // The id is bound as text and compared as a number because of the INTEGER PRIMARY KEY
        // affinity. A missing id deletes nothing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = FailTask.FailTaskColumns._ID + " = ?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = {id + ""};
        // Issue SQL statement.
        db.delete(FailTask.FailTaskColumns.TABLE_NAME, selection, selectionArgs);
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
