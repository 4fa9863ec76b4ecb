/*
 * Room database exposing CommonModelDao, with one lazily built instance kept in a static field.
 */
package com.obrilia.videodownloaderforfacebook.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    public abstract CommonModelDao commonModelDao();

    public static AppDatabase getInstance(final Context context) {


        if (instance == null) {
            // The database file is named after the class's fully qualified name, and
            // fallbackToDestructiveMigration makes Room drop and recreate tables, losing rows,
            // when the version changes without a migration.
            RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDatabase.class, AppDatabase.class.getName());
            builder.fallbackToDestructiveMigration();

            instance = (AppDatabase) builder.build();
        }
        return instance;
    }


}
