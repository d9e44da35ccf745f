/*
 * Records task ids in a per-user upload database and reports whether a given task id has been
 * recorded. The constructor names the database file after the value stored under "LoginUser",
 * passing "sample_user" as the fallback, so each user's records live in their own file. insert and
 * isCommit each open the database and close it before returning.
 */
package com.torvarex.newseditor.Datbase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvarex.chinamcloudlibrary.Utils.Configuration;

public class TaskDao {
    private UploadDatabaseHelper helper;
    public TaskDao(Context context) {
        Configuration config = new Configuration(context);
        helper = new UploadDatabaseHelper(context, config.getShardString("LoginUser", "sample_user"));
    }
    public void insert(int task_id) {
        ContentValues cv = new ContentValues();
        cv.put("task_id", task_id);
        SQLiteDatabase sqLiteDatabase = helper.getWritableDatabase();
        sqLiteDatabase.insert(UploadDatabaseHelper.Tab_task, null, cv);
        sqLiteDatabase.close();
    }

    /**
     * Returns true when at least one task row carries this id, so inserting the same id twice
     * still yields true.
     */
    public boolean isCommit(int task_id) {


        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        String sql = "select * from " + UploadDatabaseHelper.Tab_task + " where task_id=" + task_id;

         Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
         if( cursor != null && cursor.moveToNext()) {
             sqLiteDatabase.close();
             return true;
         } else {
             sqLiteDatabase.close();
             return false;
         }
    }



    public void close() {
        if( helper != null) {
            helper.close();
        }
    }
}
