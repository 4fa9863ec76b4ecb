/*
 * Concrete Room database for the single CommonModel table at schema version 1. createOpenHelper
 * wires a RoomOpenHelper delegate into the SQLite open helper. On first creation the delegate
 * builds the tables. On open it records the connection and starts invalidation tracking. After a
 * migration it checks the resulting table against the expected column layout. commonModelDao
 * lazily creates one CommonModelDaoImpl bound to this database, while the invalidation tracker and
 * clearAllTables both act on CommonModel.
 */
package com.obrilia.videodownloaderforfacebook.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile so that the double-checked lazy creation in commonModelDao publishes a fully built
   * DAO to other threads.
   */
  private volatile CommonModelDao _commonModelDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version, and the first hash string must equal the one
    // createAllTables writes into room_master_table, which RoomOpenHelper compares when the
    // database opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        // Column order and types here must agree with validateMigration's expected TableInfo and
        // with the insert statement in CommonModelDaoImpl; uid autoincrements, and fileSize is the
        // only other non-null column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommonModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgurl` TEXT, `videopath` TEXT, `upath` TEXT, `title` TEXT, `saved_video_path` TEXT, `saved_video_name` TEXT, `saved_video_date` TEXT, `saved_video_url` TEXT, `reasonMessage` TEXT, `fileSize` INTEGER NOT NULL)");
        // Stores the schema identity hash so that later opens can compare it with the hash passed
        // to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4f12de3e58542dc897f8976584e28eaa\")");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CommonModel`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db) {
        // Registered callbacks may be absent, hence the null check; when present, each one
        // receives the newly created database in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The connection and the invalidation tracker are set up before the registered callbacks
        // run, so a callback that queries or observes tables finds an initialised database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          final int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(final SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and a primary-key position, so uid is
        // the only key column (position 1) and the others use 0.
        final HashMap<String, TableInfo.Column> _columnsCommonModel = new HashMap<String, TableInfo.Column>(11);
        _columnsCommonModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCommonModel.put("imgurl", new TableInfo.Column("imgurl", "TEXT", false, 0));
        _columnsCommonModel.put("videopath", new TableInfo.Column("videopath", "TEXT", false, 0));
        _columnsCommonModel.put("upath", new TableInfo.Column("upath", "TEXT", false, 0));
        _columnsCommonModel.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCommonModel.put("saved_video_path", new TableInfo.Column("saved_video_path", "TEXT", false, 0));
        _columnsCommonModel.put("saved_video_name", new TableInfo.Column("saved_video_name", "TEXT", false, 0));
        _columnsCommonModel.put("saved_video_date", new TableInfo.Column("saved_video_date", "TEXT", false, 0));
        _columnsCommonModel.put("saved_video_url", new TableInfo.Column("saved_video_url", "TEXT", false, 0));
        _columnsCommonModel.put("reasonMessage", new TableInfo.Column("reasonMessage", "TEXT", false, 0));
        _columnsCommonModel.put("fileSize", new TableInfo.Column("fileSize", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommonModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommonModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommonModel = new TableInfo("CommonModel", _columnsCommonModel, _foreignKeysCommonModel, _indicesCommonModel);
        // Reads the table as it actually exists, and any difference in columns, foreign keys or
        // indices makes equals false, so opening fails with the expected and found layouts in the
        // message.
        final TableInfo _existingCommonModel = TableInfo.read(_db, "CommonModel");
        if (!_infoCommonModel.equals(_existingCommonModel)) {
          throw new IllegalStateException("Migration didn't properly handle CommonModel(com.obrilia.videodownloaderforfacebook.model.CommonModel).\n"
                  + " Expected:\n" + _infoCommonModel + "\n"
                  + " Found:\n" + _existingCommonModel);
        }
      }
    }, "4f12de3e58542dc897f8976584e28eaa", "07eae1a322079fbef7b0e8c88fa8d9b9");
    // Hands the configured database name and the RoomOpenHelper callback to whatever SQLite helper
    // factory the configuration supplies.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only CommonModel is tracked, so observers learn only of changes to that table.
    return new InvalidationTracker(this, "CommonModel");
  }

  @Override
  public void clearAllTables() {
    // false tells performClear that there are no foreign keys to defer, and the rows of
    // CommonModel are deleted.
    super.performClear(false, "CommonModel");
  }

  @Override
  public CommonModelDao commonModelDao() {
    // Fast path without locking once the DAO exists; the synchronized recheck makes concurrent
    // first callers share a single instance.
    if (_commonModelDao != null) {
      return _commonModelDao;
    } else {
      synchronized(this) {
        if(_commonModelDao == null) {
          _commonModelDao = new CommonModelDaoImpl(this);
        }
        return _commonModelDao;
      }
    }
  }
}
