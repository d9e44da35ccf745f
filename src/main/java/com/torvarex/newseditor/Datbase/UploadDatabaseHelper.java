/*
 * Keeps upload records for media items in SQLite: items being uploaded go in the "uploading"
 * table, finished items go in "uploadend" tagged with a fail or success state, and a "task" table
 * holds the task ids that TaskDao writes. Callers choose the table by passing a state. STATE_FAIL
 * or STATE_SUCCESS select the finished table, and any other value selects the in-progress table;
 * getData, getDataType and deleteData all follow this rule. MediaInfo objects are flattened into
 * ContentValues on write and rebuilt from named cursor columns on read.
 */
package com.torvarex.newseditor.Datbase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvarex.chinamcloudlibrary.model.MediaInfo;

import java.util.ArrayList;

public class UploadDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops both upload tables with all their rows. The task
     * table survives because it is not dropped and onCreate only creates missing tables.
     */
    private static final int SCHEMA_VERSION = 4;
    private static final String UPLOAD_INTG_NAME = "uploading";
    private static final String UPLOAD_END_NAME = "uploadend";
    public static final String Tab_task = "task";
    /**
     * The user constructor prefixes this with the user name, so user "u1" gets the file
     * "u1upload.db".
     */
    private static String DATABASE_NAME = "upload.db";

    /**
     * 视频的数据库列名
     */
    private String addTime = "addTime";
    private String length = "length";
    private String size = "size";

    private String   name = "name";
    private String	type = "type";
    private String path = "path";
    private String  isChoce = "isChoice";
    private String ymd = "ymd";
    private String keyword = "keyword";
    private String describe = "describe";
    private String ID ="id";
    private String state ="state";
    private String remote="remotepath";
    private String fileName = "fileName";
    private String guidPath="guidPath";
    private String taskId="task_id";
    private String materialName="materialName";
    private String columAbsolutePath="columAbsolutePath";
    /**
     * Only these two states go to the finished table. addNewUpload writes -1 to in-progress rows,
     * and every other state value routes queries to the in-progress table.
     */
    public static final int STATE_FAIL = 2;
    public static final int STATE_SUCCESS = 3;

    public UploadDatabaseHelper(Context context, String user) {
        super(context, user + DATABASE_NAME, null, SCHEMA_VERSION);
    }

    /**
     * Uses the unprefixed "upload.db", a different file from the per-user databases, so it sees
     * none of their rows.
     */
    public UploadDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The two upload tables share the same column names and types and differ only in the order
        // of describe and state. That lets getData read either table purely by column name.
        String sql = "create table if not exists " + UPLOAD_INTG_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID +" TEXT , "
                + name +" TEXT , "
                + size + " TEXT , "
                + keyword + " TEXT , "
                + state+" INTEGER , "
                + describe + " TEXT , "
                + length + " INTEGER , "
                + addTime + " INTEGER , "
                + path + " TEXT ,"
                +ymd + " TEXT, "
                +type+ " INTEGER, "
                +remote + " TEXT, "
                +  fileName + " TEXT, "
                + guidPath+" TEXT,"
                + materialName+" TEXT,"
                +columAbsolutePath+" TEXT)";
        String sq2 = "create table if not exists " + UPLOAD_END_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID +" TEXT , "
                + name +" TEXT , "
                + size + " TEXT , "
                + keyword + " TEXT , "
                + describe + " TEXT , "
                + state+" INTEGER , "
                + length + " INTEGER , "
                + addTime + " INTEGER , "
                + path + " TEXT ,"
                +ymd + " TEXT, "
                +type+ " INTEGER, "
                + remote + " TEXT, "
                +  fileName + " TEXT, "
                + guidPath+" TEXT,"
                + materialName+" TEXT,"
                +columAbsolutePath+" TEXT)";
        // TaskDao fills only task_id here, so the id column stays null in the rows it inserts.
        String sq3 =  "create table if not exists " + Tab_task + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + ID +" TEXT , "
                + taskId +" INTEGER  )";

        db.execSQL(sql);
        db.execSQL(sq2);
        db.execSQL(sq3);
    }


    /**
     * Adds a row to the in-progress table with state -1. materialName is not written, so it reads
     * back as null. size and describe are stored as text through string concatenation, and a null
     * description becomes the text "null".
     */
    public void addNewUpload(MediaInfo  info){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ID, info.getId());
        cv.put(name,info.getName());
        cv.put(size, info.getSize() + "");
        cv.put(keyword, info.getKeyWord());
        cv.put(describe, info.getDescribe() + "");
        cv.put(length, info.getLength());
        cv.put(addTime, info.getAddTime());
        cv.put(path, info.getPath());
        cv.put(state,-1);
        cv.put(ymd, info.getYmd());
        cv.put(type, info.getType());
        cv.put(remote, info.getRemotePath());
        cv.put(fileName, info.getFileName());
        cv.put(guidPath, info.getGuidePath());
        cv.put(columAbsolutePath,info.getColumAbsolutePath());
        db.insert(UPLOAD_INTG_NAME, null, cv);
    }

    /**
     * Also sets the state on the caller's MediaInfo. The insert runs on a newly started thread, so
     * the method can return before the row exists, and a getData call made immediately afterward
     * may not include it.
     */
    public void addEndUpload(MediaInfo  info , int state ){
        info.setState(state);
        final SQLiteDatabase db = getWritableDatabase();
        final ContentValues cv = new ContentValues();
        cv.put(ID, info.getId());
        cv.put(name,info.getName());
        cv.put(size, info.getSize() + "");
        cv.put(keyword, info.getKeyWord());
        cv.put(describe, info.getDescribe() + "");
        cv.put(length, info.getLength());
        cv.put(addTime, info.getAddTime());
        cv.put(path, info.getPath());
        cv.put(ymd, info.getYmd());
        cv.put(type, info.getType());
        cv.put(this.state, info.getState());
        cv.put(remote, info.getRemotePath());
        cv.put(fileName, info.getFileName());
        cv.put(guidPath, info.getGuidePath());
        cv.put(materialName, info.getMaterialName());
        cv.put(columAbsolutePath,info.getColumAbsolutePath());
        new Thread() {
            @Override
            public void run() {
                    db.insert(UPLOAD_END_NAME, null, cv);
            }
        }.start();

    }



    /**
     * A state of 2 or 3 returns only the finished rows with that exact state. Any other value
     * returns every in-progress row whatever its stored state; for example, getData(0) returns the
     * whole "uploading" table. size is stored as text but is read with getLong, which relies on
     * SQLite converting the numeric text.
     */
    public ArrayList<MediaInfo> getData(int dataState) {
        ArrayList<MediaInfo> infos = new ArrayList<>();
        String sql = "";
        if(dataState == STATE_FAIL || dataState == STATE_SUCCESS) {
            sql = "select * from " + UPLOAD_END_NAME + " where " + state + "=" + dataState;
        } else {
            sql = "select * from " + UPLOAD_INTG_NAME;
        }

        Cursor c = getWritableDatabase().rawQuery(sql, null);
        MediaInfo info = null;
        if (c != null) {

            while (c.moveToNext()) {
                info = new MediaInfo();
                info.setId(c.getString(c.getColumnIndex(ID)));
                info.setName(c.getString(c.getColumnIndex(name)));
                info.setSize(c.getLong(c.getColumnIndex(size)));
                info.setKeyWord(c.getString(c.getColumnIndex(keyword)));
                info.setDescribe(c.getString(c.getColumnIndex(describe)));
                info.setLength(c.getLong(c.getColumnIndex(length)));
                info.setAddTime(c.getLong(c.getColumnIndex(addTime)));
                info.setPath(c.getString(c.getColumnIndex(path)));
                info.setYmd(c.getString(c.getColumnIndex(ymd)));
                info.setState(c.getInt(c.getColumnIndex(state)));
                info.setType(c.getInt(c.getColumnIndex(type)));
                info.setRemotePath(c.getString(c.getColumnIndex(remote)));
                info.setGuidePath(c.getString(c.getColumnIndex(guidPath)));
                info.setFileName(c.getString(c.getColumnIndex(fileName)));
                info.setMaterialName(c.getString(c.getColumnIndex(materialName)));
                info.setColumAbsolutePath(c.getString(c.getColumnIndex(columAbsolutePath)));
                // The upload form stores the column name as the description; a re-upload needs it.
                info.setUpLoadColumnName(info.getDescribe());
                infos.add(info);
            }
        }

        return infos;
    }

    /**
     * Returns a row count. Unlike getData, dataState only picks the table and does not filter by
     * state. A type of -1 means all types, so getDataType(-1, 3) counts every finished row, failed
     * ones included.
     */
    public int getDataType(int type, int dataState) {
        ArrayList<MediaInfo> infos = new ArrayList<>();
        String sql = "";
        if(dataState == STATE_FAIL || dataState == STATE_SUCCESS) {
            sql = "select * from " + UPLOAD_END_NAME;
        } else {
            sql = "select * from " + UPLOAD_INTG_NAME;
        }
        if( type != -1) {
            sql +=  " where " + this.type + "=" + type;
        }

        Cursor c = getWritableDatabase().rawQuery(sql, null);

        if (c != null) {
            return c.getCount();
        } else {
            return 0;
        }
    }
    /**
     * Deletes every row in the chosen table whose id equals info's id, so duplicate rows for one
     * item are all removed.
     */
    public void deleteData(MediaInfo  info , int dataState ){

        SQLiteDatabase db = getWritableDatabase();
        String table ="";
        if(dataState == STATE_FAIL || dataState == STATE_SUCCESS) {
            table = UPLOAD_END_NAME;
        } else {
            table = UPLOAD_INTG_NAME;
        }
        db.delete(table, ID+"=?", new String[]{info.getId()});
    }

    /**
     * Same routing and matching as the MediaInfo overload, using the raw id string.
     */
    public void deleteData(String id , int dataState ){
        SQLiteDatabase db = getWritableDatabase();
        String table ="";
        if(dataState == STATE_FAIL || dataState == STATE_SUCCESS) {
            table = UPLOAD_END_NAME;
        } else {
            table = UPLOAD_INTG_NAME;
        }
        db.delete(table, ID+"=?", new String[]{id});
    }


    /**
     * Any exception raised while dropping the tables is discarded, and onCreate then recreates
     * whatever tables are missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (newVersion>oldVersion){
            String sql = "DROP TABLE IF EXISTS ";
            try {
                sqLiteDatabase.execSQL(sql +UPLOAD_INTG_NAME);
                sqLiteDatabase.execSQL(sql+UPLOAD_END_NAME);
            }catch (Exception e){
            }
        }
        onCreate(sqLiteDatabase);
    }
}
