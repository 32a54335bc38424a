/*
 * Concrete Room database for AppDatabase. It builds the SQLite open helper that creates the
 * em_users table and records the schema hash, sets up change tracking on that table, and hands out
 * a single user DAO created lazily. The open helper comes from the factory in the configuration
 * Room passes in, using the configured file name.
 */
package com.belvero.nccndoctor.common.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.hyphenate.easeim.common.db.dao.EmUserDao;
import com.hyphenate.easeim.common.db.dao.EmUserDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private volatile EmUserDao _emUserDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The same hash string is written into room_master_table on creation and given here as the
    // expected value, which RoomOpenHelper checks when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // username is the primary key, so there is one row per chat account; the contact flag and
        // both timestamp columns are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `em_users` (`username` TEXT NOT NULL, `nickname` TEXT, `initialLetter` TEXT, `avatar` TEXT, `contact` INTEGER NOT NULL, `modifyNicknameTimestamp` INTEGER NOT NULL, `modifyInitialLetterTimestamp` INTEGER NOT NULL, PRIMARY KEY(`username`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb1f54dad17f57247ba4e3268b3c65c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `em_users`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Keeping the open database and starting the invalidation tracker here lets observers of
        // em_users hear about later writes.
        internalInitInvalidationTracker(_db);
      }
    }, "cb1f54dad17f57247ba4e3268b3c65c0", "cb1f54dad17f57247ba4e3268b3c65c0");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "em_users");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread. The delete runs in a transaction, so a failure leaves
    // the table as it was.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `em_users`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public EmUserDao userDao() {
    // Double-checked locking on the volatile field builds the DAO only once, even when several
    // threads ask for it first.
    if (_emUserDao != null) {
      return _emUserDao;
    }
    synchronized (this) {
      if (_emUserDao == null) {
        _emUserDao = new EmUserDao_Impl(this);
      }
      return _emUserDao;
    }
  }
}
