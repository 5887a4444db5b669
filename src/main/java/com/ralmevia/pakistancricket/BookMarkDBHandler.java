/*
 * Keeps bookmarked videos in one SQLite table keyed by video id, with their title and thumbnail
 * URL. Each public method opens the database, runs one statement and closes the helper again. A
 * caller can therefore check, change and check again in a row, as the player's toggle does.
 */
package com.ralmevia.pakistancricket;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Videos bookmarked in the player. The name passed in is ignored: the database is always bookmarks.db.
 */
public class BookMarkDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "bookmarks.db";
    private static final String TABLE_BOOKMARKS = "bookmarks";

    public BookMarkDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (id TEXT PRIMARY KEY, title TEXT, thumbnailURL TEXT)");
    }

    /**
     * The body is empty, so raising the version passed in leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addVideo(MediaInfo video) {
        ContentValues values = new ContentValues();
        values.put("id", video.id);
        values.put("title", video.title);
        values.put("thumbnailURL", video.thumbnailURL);
        // The id is the primary key, so adding a video already stored replaces its row and updates
        // title and thumbnail instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE_BOOKMARKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        close();
    }

    public void deleteVideo(String videoID) {
        getWritableDatabase().delete(TABLE_BOOKMARKS, "id = ?", new String[]{videoID});
        close();
    }

    public boolean videoExistInTable(String videoID) {
        Cursor cursor = getReadableDatabase().query(TABLE_BOOKMARKS, null, "id = ?", new String[]{videoID}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        close();
        return exists;
    }
}
