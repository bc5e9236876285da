package com.cyroza.engine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 风险扫描SDK的本地数据库: 云查结果缓存、风险描述缓存与应用安装来源
 */
public final class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "avl_risk.db";
    private static final int DB_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS riskcloud_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " fast_hash TEXT UNIQUE, path TEXT, pkg TEXT, hash TEXT, virus_name TEXT, app_name TEXT,"
                + " app_version_name TEXT, cert_hash TEXT, evidence_source TEXT, evidence_url TEXT,"
                + " evidence_extra TEXT, app_type_2c TEXT, risk_name_2c TEXT, complaint_2c TEXT,"
                + " special_desc TEXT, language TEXT, modify_time INTEGER, state INTEGER, apk_size INTEGER,"
                + " mf_md5 TEXT, new_keyhash TEXT, flag INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS riskdescriptioncloud_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " risk_name TEXT UNIQUE, description TEXT, modify_time INTEGER, type_2m TEXT, label_2c TEXT,"
                + " article_title TEXT, article_url TEXT, article_publish_time TEXT, language TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS app_source (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " package_name TEXT UNIQUE, source TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * A row with the same key replaces the stored one.
     */
    public long insert(String table, ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int bulkInsert(String table, ContentValues[] values) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                if (db.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(table, whereClause, whereArgs);
    }
}
