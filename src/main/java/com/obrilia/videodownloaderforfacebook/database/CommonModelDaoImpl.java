/*
 * Implements the CommonModel insert for VideoItem objects. The constructor builds an insertion
 * adapter whose SQL and binding map each VideoItem getter to a column. insert runs that adapter
 * inside a transaction on the owning RoomDatabase and returns the new row id.
 */
package com.obrilia.videodownloaderforfacebook.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.obrilia.videodownloaderforfacebook.model.VideoItem;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class CommonModelDaoImpl extends CommonModelDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  public CommonModelDaoImpl(final RoomDatabase _database) {
    this.database = _database;
    this.insertionAdapter = new EntityInsertionAdapter<VideoItem>(_database) {

      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so that SQLite assigns the next autoincrement
        // id, while a non-zero uid is used as given and OR ABORT makes a duplicate uid fail the
        // statement; for example, uid 0 on an empty table yields row id 1.
        return "INSERT OR ABORT INTO `CommonModel`(`uid`,`imgurl`,`videopath`,`upath`,`title`,`saved_video_path`,`saved_video_name`,`saved_video_date`,`saved_video_url`,`reasonMessage`,`fileSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final VideoItem value) {
        // Parameter indexes 1 to 11 follow the column list in createQuery, and nullable text
        // fields are bound explicitly as SQL NULL rather than passed to bindString.
        stmt.bindLong(1, value.getUid());
        if (value.getImgUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImgUrl());
        }
        if (value.getVideoPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getVideoPath());
        }
        if (value.getUploadPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUploadPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getSavedVideoPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSavedVideoPath());
        }
        if (value.getSavedVideoName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSavedVideoName());
        }
        if (value.getSavedVideoDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSavedVideoDate());
        }
        if (value.getSavedVideoUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSavedVideoUrl());
        }
        if (value.getReasonMessage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReasonMessage());
        }
        // fileSize is NOT NULL in the table, so it is always bound as a number.
        stmt.bindLong(11, value.getFileSize());
      }
    };
    new SharedSQLiteStatement(_database) {
      @Override
      public String createQuery() {
        return "DELETE From CommonModel";
      }
    };
    new SharedSQLiteStatement(_database) {
      @Override
      public String createQuery() {
        return "DELETE From CommonModel where uid=?";
      }
    };
  }

  @Override
  long insert(final VideoItem videoItem) {

    long _result;
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction in
    // finally rolls back before the exception propagates; otherwise the insert is committed.
    database.beginTransaction();
    try {
      _result = insertionAdapter.insertAndReturnId(videoItem);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
    return _result;
  }
}
