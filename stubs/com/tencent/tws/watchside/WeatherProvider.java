package com.tencent.tws.watchside;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for the weather provider of the watch-side app, content://com.tencent.tws.provider.weather
 * (another program). Its weather table holds one row a city: city, storeTime and weatherinfo (the
 * JSON of LbsManager.WeatherInfoCacher). The row stored last comes first.
 */
public class WeatherProvider extends ContentProvider {
    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE weather (city TEXT PRIMARY KEY, storeTime TEXT, weatherinfo TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query("weather", projection, selection, selectionArgs, null, null, "rowid DESC");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.insertWithOnConflict("weather", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
