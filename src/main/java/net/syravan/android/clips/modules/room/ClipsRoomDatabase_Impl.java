/*
 * Builds the SQLite open helper behind ClipsRoomDatabase. RoomOpenHelper calls back into the
 * delegate to create, drop or validate the single syravan_media table at schema version 8. When
 * the database opens, the delegate stores it and starts the invalidation tracker. The tracker
 * watches that one table, clearAllTables empties it in a transaction, and getClipsDao lazily
 * builds one MediaRoomDao that every caller then shares.
 */
package net.syravan.android.clips.modules.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.clips.media.store.MediaDao;
import app.clips.media.store.MediaRoomDao;

/**
 * The implementation Room.databaseBuilder loads by name: it creates and checks the version 8
 * schema (the syravan_media table alone) and hands out the hand-written DAO.
 */
public final class ClipsRoomDatabase_Impl extends ClipsRoomDatabase {
  /**
   * Volatile, so the unlocked read in getClipsDao sees a fully built MediaRoomDao once another
   * thread has published it.
   */
  private volatile MediaDao _mediaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 8 with the version recorded in the database file, then calls
    // this delegate to create, migrate or validate the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id column comes last and is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert without
        // an id gets the next rowid. Every INTEGER column except id is NOT NULL and needs a value
        // on each insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `syravan_media` (`title` TEXT, `type` TEXT, `creationDate` TEXT, `duration` INTEGER NOT NULL, `publicMediaUrl` TEXT, `privateMediaUrl` TEXT, `thumbnailUrl` TEXT, `favourite` INTEGER NOT NULL, `voiceEffect` TEXT, `hasBackgroundEffect` INTEGER NOT NULL, `pendingDelete` INTEGER NOT NULL, `exportable` INTEGER NOT NULL, `mediaUrl` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room runs this before createAllTables when it falls back to a destructive migration, so
        // every stored row is lost.
        _db.execSQL("DROP TABLE IF EXISTS `syravan_media`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the database builder and stays null when none
        // were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored and the invalidation tracker is set up before the builder
        // callbacks run, so a callback can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // After a migration the table must have exactly the columns of ClipsMediaRoomDto.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(14);
        _columns.put("title", column("title", "TEXT", false, 0));
        _columns.put("type", column("type", "TEXT", false, 0));
        _columns.put("creationDate", column("creationDate", "TEXT", false, 0));
        _columns.put("duration", column("duration", "INTEGER", true, 0));
        _columns.put("publicMediaUrl", column("publicMediaUrl", "TEXT", false, 0));
        _columns.put("privateMediaUrl", column("privateMediaUrl", "TEXT", false, 0));
        _columns.put("thumbnailUrl", column("thumbnailUrl", "TEXT", false, 0));
        _columns.put("favourite", column("favourite", "INTEGER", true, 0));
        _columns.put("voiceEffect", column("voiceEffect", "TEXT", false, 0));
        _columns.put("hasBackgroundEffect", column("hasBackgroundEffect", "INTEGER", true, 0));
        _columns.put("pendingDelete", column("pendingDelete", "INTEGER", true, 0));
        _columns.put("exportable", column("exportable", "INTEGER", true, 0));
        _columns.put("mediaUrl", column("mediaUrl", "TEXT", false, 0));
        // id is the only key column, at primary key position 1. It is expected nullable because
        // its declaration has no NOT NULL.
        _columns.put("id", column("id", "INTEGER", false, 1));
        final TableInfo _info = new TableInfo("syravan_media", _columns,
            new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(_db, "syravan_media");
        // TableInfo equality covers columns, foreign keys and indices, so a missing, extra or
        // retyped column fails the check, and Room then refuses to open the database with this
        // Expected/Found text.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "syravan_media(app.clips.media.store.ClipsMediaRoomDto).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      private TableInfo.Column column(String name, String type, boolean notNull, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
      }
    }, "3f6a2c8e91d04b7a8c5e2f1d6b9a0e47");
    // The configured name chooses the database file, and the factory from the builder decides
    // which SQLite open helper is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the tracker maps only syravan_media.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "syravan_media");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // whole delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `syravan_media`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public MediaDao getClipsDao() {
    // Fast path once the DAO exists; only the first callers contend for the lock.
    if (_mediaDao != null) {
      return _mediaDao;
    }
    synchronized (this) {
      if (_mediaDao == null) {
        _mediaDao = new MediaRoomDao(this);
      }
      return _mediaDao;
    }
  }
}
