/*
 * Keeps finished downloads in a single SQLite table at schema version 1. onUpgrade does nothing,
 * so raising the version leaves the table as it is.
 */
package com.obrilia.videodownloaderforfacebook.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** The finished downloads: title, local path, size and thumbnail (PNG, or null). */
public class DownloadStore extends SQLiteOpenHelper {

    public DownloadStore(Context context) {
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is assigned by SQLite. thumb holds PNG bytes or NULL.
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT,"
                + " size INTEGER, thumb BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addDownload(String title, String path, long size, Bitmap thumb) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("path", path);
        values.put("size", size);
        // With no thumbnail, the thumb column is left NULL for that row.
        if (thumb != null) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Quality 100 is passed to compress; PNG is lossless.
            thumb.compress(Bitmap.CompressFormat.PNG, 100, png);
            values.put("thumb", png.toByteArray());
        }
        // The row id that insert returns is not passed back to the caller.
        getWritableDatabase().insert("downloads", null, values);
    }
}
