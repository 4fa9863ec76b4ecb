package com.obrilia.videodownloaderforfacebook.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.obrilia.videodownloaderforfacebook.model.VideoItem;

import e.q.a.f_2;

public final class CommonModelDaoImpl extends CommonModelDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  public CommonModelDaoImpl(final RoomDatabase _database) {
    this.database = _database;
    this.insertionAdapter = new EntityInsertionAdapter<VideoItem>(_database) {

      @Override
      public String d() {
        return "INSERT OR ABORT INTO `CommonModel`(`uid`,`imgurl`,`videopath`,`upath`,`title`,`saved_video_path`,`saved_video_name`,`saved_video_date`,`saved_video_url`,`reasonMessage`,`fileSize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(final f_2 stmt, final VideoItem value) {
        stmt.J(1, value.getUid());
        if (value.getImgurl() == null) {
          stmt.d0(2);
        } else {
          stmt.p(2, value.getImgurl());
        }
        if (value.getVideopath() == null) {
          stmt.d0(3);
        } else {
          stmt.p(3, value.getVideopath());
        }
        if (value.getUpath() == null) {
          stmt.d0(4);
        } else {
          stmt.p(4, value.getUpath());
        }
        if (value.getTitle() == null) {
          stmt.d0(5);
        } else {
          stmt.p(5, value.getTitle());
        }
        if (value.getSavedVideoPath() == null) {
          stmt.d0(6);
        } else {
          stmt.p(6, value.getSavedVideoPath());
        }
        if (value.getSavedVideoName() == null) {
          stmt.d0(7);
        } else {
          stmt.p(7, value.getSavedVideoName());
        }
        if (value.getSavedVideoDate() == null) {
          stmt.d0(8);
        } else {
          stmt.p(8, value.getSavedVideoDate());
        }
        if (value.getSavedVideoUrl() == null) {
          stmt.d0(9);
        } else {
          stmt.p(9, value.getSavedVideoUrl());
        }
        if (value.getReasonMessage() == null) {
          stmt.d0(10);
        } else {
          stmt.p(10, value.getReasonMessage());
        }
        stmt.J(11, value.getFileSize());
      }
    };
    new SharedSQLiteStatement(_database) {
      @Override
      public String d() {
        return "DELETE From CommonModel";
      }
    };
    new SharedSQLiteStatement(_database) {
      @Override
      public String d() {
        return "DELETE From CommonModel where uid=?";
      }
    };
  }

  @Override
  long insert(final VideoItem videoItem) {

    long _result;
    database.c();
    try {
      _result = insertionAdapter.i(videoItem);
      database.r();
    } finally {
      database.g();
    }
    return _result;
  }
}
