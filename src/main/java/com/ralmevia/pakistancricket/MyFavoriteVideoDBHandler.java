/*
 * Stores favourite playlist ids in a one-column SQLite table, one row per id. Like the bookmark
 * store, each method opens the database, runs one statement and closes the helper. This lets
 * CricketEpisodes check, toggle and check again in a row.
 */
package com.ralmevia.pakistancricket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Playlists made favourite on the episodes screen. The name passed in is ignored: the database is
 * always favorites.db.
 */
public class MyFavoriteVideoDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorites.db";
    private static final String TABLE_FAVORITES = "favorites";

    public MyFavoriteVideoDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (id TEXT PRIMARY KEY)");
    }

    /**
     * The body is empty, so raising the version leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addDrama(String playListID) {
        ContentValues values = new ContentValues();
        values.put("id", playListID);
        // Adding an id already stored replaces its row, so a repeat add neither fails nor creates
        // a duplicate.
        getWritableDatabase().insertWithOnConflict(TABLE_FAVORITES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void deleteDrama(String playListID) {
        getWritableDatabase().delete(TABLE_FAVORITES, "id = ?", new String[]{playListID});
        close();
    }

    public boolean dramaExistInTable(String playListID) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, null, "id = ?", new String[]{playListID}, null, null, null);
        // Any matching row counts, and the primary key keeps that to at most one.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        close();
        return exists;
    }
}
