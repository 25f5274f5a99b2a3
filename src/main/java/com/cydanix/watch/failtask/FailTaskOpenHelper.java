/*
 * Opens the one SQLite file that holds both the fail_task and ai_message tables. Creating the
 * database runs both CREATE statements, and any version upgrade drops both tables and recreates
 * them, losing all rows. AiMessageDb also uses the public AI message statements to reset just that
 * table.
 */
package com.cydanix.watch.failtask;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cydanix.watch.aimessage.AiMessage;

public class FailTaskOpenHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final int VERSION = 2;
    /**
     * FailTaskLocalDb and AiMessageDb both open this file, each through its own helper instance.
     */
    public static final String DATABASE_NAME = "FailTask.db";

    private static final String CREATE_FAIL_TASK_TABLE =
            "CREATE TABLE " + FailTask.FailTaskColumns.TABLE_NAME + " (" +
                    FailTask.FailTaskColumns._ID + " INTEGER PRIMARY KEY," +
                    FailTask.FailTaskColumns.COLUMN_CONTENT_VALUE + " TEXT," +
                    FailTask.FailTaskColumns.COLUMN_IMAGE_LIST + " TEXT)";
    /**
     * msg_id is UNIQUE, so storing a message id that is already present makes
     * SQLiteDatabase.insert fail and return -1 instead of adding a row. There is no date column.
     */
    public static final String CREATE_AI_MESSAGE_TABLE =
            "CREATE TABLE " + AiMessage.AiMessageColumns.TABLE_NAME + " (" +
                    AiMessage.AiMessageColumns._ID + " INTEGER PRIMARY KEY," +
                    AiMessage.AiMessageColumns.COLUMN_COIN + " TEXT," +
                    AiMessage.AiMessageColumns.COLUMN_MSG_ID + " TEXT UNIQUE," +
                    AiMessage.AiMessageColumns.COLUMN_DESCRIBE + " TEXT," +
                    AiMessage.AiMessageColumns.COLUMN_IMAGE + " TEXT," +
                    AiMessage.AiMessageColumns.COLUMN_TIME_STAMP + " LONG," +
                    AiMessage.AiMessageColumns.COLUMN_TITLE + " TEXT," +
                    AiMessage.AiMessageColumns.COLUMN_TYPE + " TEXT)";

    private static final String DROP_FAIL_TASK_TABLE =
            "DROP TABLE IF EXISTS " + FailTask.FailTaskColumns.TABLE_NAME;
    public static final String DROP_AI_MESSAGE_TABLE =
            "DROP TABLE IF EXISTS " + AiMessage.AiMessageColumns.TABLE_NAME;

    /**
     * Handing VERSION to SQLiteOpenHelper makes it run onUpgrade when an existing file has a lower
     * stored version.
     */
    public FailTaskOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_FAIL_TASK_TABLE);
        db.execSQL(CREATE_AI_MESSAGE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On upgrade, discard the data and start over
        db.execSQL(DROP_FAIL_TASK_TABLE);
        db.execSQL(DROP_AI_MESSAGE_TABLE);
        // Rebuilds both tables with the current schema after they are dropped.
        onCreate(db);
    }

}
