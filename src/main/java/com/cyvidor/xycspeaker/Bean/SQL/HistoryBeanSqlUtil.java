/*
 * Keeps recordings in a single SQLite table behind one lazily made helper. add and delAll post a
 * HistoryBean on the default EventBus after writing, so subscribers reload from searchAll; delByID
 * writes without posting.
 */
package com.cyvidor.xycspeaker.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvidor.xycspeaker.AD.MyApp;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The history table. Adding or clearing posts a HistoryBean so that the list reloads.
 */
public class HistoryBeanSqlUtil extends SQLiteOpenHelper {

    private static final String TABLE = "history";
    private static HistoryBeanSqlUtil sInstance;

    private HistoryBeanSqlUtil() {
        // Uses the application context from MyApp, so MyApp.onCreate must have run first; the
        // schema is version 1.
        super(MyApp.getContext(), "history.db", null, 1);
    }

    public static synchronized HistoryBeanSqlUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryBeanSqlUtil();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // searchAll reads columns by position, so this column order must match the HistoryBean
        // constructor.
        db.execSQL("CREATE TABLE " + TABLE + " (historyID INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, fileName TEXT, path TEXT, type INTEGER, time TEXT, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts a bean without id and gives it its new id; a bean with an id replaces that row. */
    public void add(HistoryBean bean) {
        ContentValues values = new ContentValues();
        // A null id is stored as NULL, which makes SQLite assign the next id; an existing id hits
        // the primary key and CONFLICT_REPLACE overwrites that row, keeping the id.
        values.put("historyID", bean.historyID);
        values.put("name", bean.name);
        values.put("fileName", bean.fileName);
        values.put("path", bean.path);
        values.put("type", bean.type);
        values.put("time", bean.time);
        values.put("state", bean.state);
        // The returned row id is written back into the bean; SQLite returns -1 if the insert
        // fails.
        bean.historyID = getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        EventBus.getDefault().post(bean);
    }

    /** Every row, oldest first. */
    public List<HistoryBean> searchAll() {
        List<HistoryBean> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "historyID");
        while (cursor.moveToNext()) {
            // Indexes 0 to 6 follow the CREATE TABLE order.
            list.add(new HistoryBean(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5), cursor.getInt(6)));
        }
        cursor.close();
        return list;
    }

    public void delByID(Long historyID) {
        getWritableDatabase().delete(TABLE, "historyID = ?", new String[]{String.valueOf(historyID)});
    }

    public void delAll() {
        getWritableDatabase().delete(TABLE, null, null);
        // The empty bean carries no data; posting it only signals subscribers to reload.
        EventBus.getDefault().post(new HistoryBean());
    }
}
