/*
 * Thin wrapper that forwards VideoItem inserts to the DAO of the shared AppDatabase.
 */
package com.obrilia.videodownloaderforfacebook.database;

import android.content.Context;

import com.obrilia.videodownloaderforfacebook.model.VideoItem;

public class DatabaseManager {
    AppDatabase appDatabase;
    private static DatabaseManager instance;
    private DatabaseManager(Context context) {
        appDatabase = AppDatabase.getInstance(context);
    }
    /**
     * Each call builds a fresh manager and stores it, but every manager wraps the same AppDatabase
     * instance.
     */
    public static DatabaseManager getInstance(Context context) {

        instance = new DatabaseManager(context);
        return instance;
    }

    /**
     * Runs synchronously on the caller's thread and returns the new row id.
     */
    public long insert(VideoItem videoItem) {

        return appDatabase.commonModelDao().insert(videoItem);
    }

}
