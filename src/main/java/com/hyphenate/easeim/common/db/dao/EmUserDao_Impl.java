/*
 * Stores and reads chat user records in the `em_users` table through Room, implementing the
 * `EmUserDao` interface. Each write statement is prepared once in the constructor and reused; each
 * write runs inside its own transaction so a multi-row insert is all or nothing. Reads either
 * return a `LiveData` that re-runs its query whenever `em_users` changes, or run once and return a
 * plain list. The integer `contact` column splits rows into two groups (0 and 1) that the filtered
 * queries and `clearBlackUsers` select on. Rows are read back as `EmUserEntity` objects and
 * returned as `EaseUser`.
 */
package com.hyphenate.easeim.common.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.hyphenate.easeim.common.db.entity.EmUserEntity;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmUserDao_Impl implements EmUserDao {
  // The Room database that every statement, transaction and invalidation tracker in this class is
  // bound to.
  private final RoomDatabase __db;

  // Binds `EmUserEntity` fields to the upsert statement below and runs it once per entity.
  private final EntityInsertionAdapter<EmUserEntity> __insertionAdapterOfEmUserEntity;

  // Reusable compiled statements for the three delete methods; each is acquired before use and
  // must be released afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearUsers;

  private final SharedSQLiteStatement __preparedStmtOfClearBlackUsers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  // Builds every write statement up front so the methods only bind arguments and execute. The SQL
  // strings are compiled lazily when first acquired.
  public EmUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmUserEntity = new EntityInsertionAdapter<EmUserEntity>(__db) {
      @Override
      public String createQuery() {
        // `INSERT OR REPLACE` means a row that collides with an existing one on a unique
        // constraint overwrites it instead of making the insert fail.
        return "INSERT OR REPLACE INTO `em_users` (`username`,`nickname`,`initialLetter`,`avatar`,`contact`,`modifyNicknameTimestamp`,`modifyInitialLetterTimestamp`) VALUES (?,?,?,?,?,?,?)";
      }

      // Parameter indices 1 to 7 must stay in the same order as the column list in `createQuery`;
      // reordering one without the other writes values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, EmUserEntity value) {
        // String fields may be null, and binding a null string directly would fail, so nulls are
        // bound as SQL NULL.
        if (value.getUsername() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getInitialLetter() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getInitialLetter());
        }
        if (value.getAvatar() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatar());
        }
        // The last three fields are primitives, so they are never null and are bound as longs with
        // no check.
        stmt.bindLong(5, value.getContact());
        stmt.bindLong(6, value.getModifyNicknameTimestamp());
        stmt.bindLong(7, value.getModifyInitialLetterTimestamp());
      }
    };
    this.__preparedStmtOfClearUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from em_users";
        return _query;
      }
    };
    this.__preparedStmtOfClearBlackUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only rows whose `contact` value is exactly 1; rows with 0 or any other value
        // stay.
        final String _query = "delete from em_users where contact = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single `?` is filled by `deleteUser` with the username to remove.
        final String _query = "delete from em_users where username = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces each given entity and returns one row ID per entity, in argument order.
  // For example, two entities give a two-element list.
  @Override
  public List<Long> insert(final EmUserEntity... user) {
    // Room rejects this blocking call when it is made from inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, the exception skips `setTransactionSuccessful`, so `endTransaction`
      // rolls back the rows already written in this call.
      List<Long> _result = __insertionAdapterOfEmUserEntity.insertAndReturnIdsList(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction is always closed; it commits only if
      // it was marked successful.
      __db.endTransaction();
    }
  }

  // Same as the varargs overload but takes a list; an empty list commits an empty transaction and
  // returns an empty list.
  @Override
  public List<Long> insert(final List<EmUserEntity> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfEmUserEntity.insertAndReturnIdsList(users);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row in `em_users` and returns how many were removed; returns 0 on an empty
  // table.
  @Override
  public int clearUsers() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a new one if another caller is using it at the
    // moment.
    SupportSQLiteStatement _stmt = __preparedStmtOfClearUsers.acquire();
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the number of rows the DELETE affected.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, so the statement is handed back whether the
      // delete succeeded or threw.
      __preparedStmtOfClearUsers.release(_stmt);
    }
  }

  // Deletes the `contact = 1` rows and returns the count. The `LiveData` from `loadBlackUsers`
  // will then re-query and emit an empty list.
  @Override
  public int clearBlackUsers() {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfClearBlackUsers.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearBlackUsers.release(_stmt);
    }
  }

  // Deletes rows whose username equals the argument and returns how many went; 0 if none matched.
  @Override
  public int deleteUser(final String username) {
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    // A null username binds SQL NULL, and `username = NULL` is never true in SQL, so a null
    // argument deletes nothing and returns 0.
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  // Returns a `LiveData` of the rows whose username equals `id`. It is a list because nothing in
  // this query limits it to one row. A null `id` binds NULL and yields an empty list.
  @Override
  public LiveData<List<EaseUser>> loadUserById(final String id) {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users where username = ?";
    // The second argument, 1, is the number of bind parameters the query holds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query is not run here: Room runs the callable while the `LiveData` is observed, and runs
    // it again after each change to `em_users`. `false` means each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"em_users"}, false, new Callable<List<EaseUser>>() {
      @Override
      public List<EaseUser> call() throws Exception {
        // `false` leaves the cursor uncopied and `null` means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run rather than per row.
          // `getColumnIndexOrThrow` throws if the table lacks a column, so a schema mismatch fails
          // loudly here.
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
          final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
          // The result list is sized from the cursor's row count to avoid regrowth; zero rows
          // gives an empty list, not null.
          final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Each row builds an `EmUserEntity`, which the list accepts as an `EaseUser`; every
            // column is copied through its setter.
            final EmUserEntity _item;
            _item = new EmUserEntity();
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpInitialLetter;
            _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
            _item.setInitialLetter(_tmpInitialLetter);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpContact;
            _tmpContact = _cursor.getInt(_cursorIndexOfContact);
            _item.setContact(_tmpContact);
            final long _tmpModifyNicknameTimestamp;
            _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
            _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
            final long _tmpModifyInitialLetterTimestamp;
            _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
            _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after the first run because the callable may run again on
      // every table change. It is returned to the pool only when the callable itself is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable list of every row with `contact = 0`. It uses the same query as `loadContacts`, but
  // updates as the table changes.
  @Override
  public LiveData<List<EaseUser>> loadUsers() {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users where contact = 0";
    // No bind parameters, hence 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"em_users"}, false, new Callable<List<EaseUser>>() {
      @Override
      public List<EaseUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
          final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
          final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmUserEntity _item;
            _item = new EmUserEntity();
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpInitialLetter;
            _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
            _item.setInitialLetter(_tmpInitialLetter);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpContact;
            _tmpContact = _cursor.getInt(_cursorIndexOfContact);
            _item.setContact(_tmpContact);
            final long _tmpModifyNicknameTimestamp;
            _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
            _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
            final long _tmpModifyInitialLetterTimestamp;
            _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
            _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Runs the `contact = 0` query once on the calling thread and returns a snapshot list that does
  // not update later.
  @Override
  public List<EaseUser> loadContacts() {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users where contact = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The check comes after the statement is acquired but before the cursor opens. If it throws,
    // this statement is not released by the `finally` below.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
      final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
      final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmUserEntity _item;
        _item = new EmUserEntity();
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpInitialLetter;
        _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
        _item.setInitialLetter(_tmpInitialLetter);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpContact;
        _tmpContact = _cursor.getInt(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final long _tmpModifyNicknameTimestamp;
        _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
        _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
        final long _tmpModifyInitialLetterTimestamp;
        _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
        _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // A one-shot query can release its statement right after closing the cursor, unlike the
      // `LiveData` variants, which keep it until finalization.
      _statement.release();
    }
  }

  // Observable list of rows with `contact = 1`, the same rows `clearBlackUsers` deletes; it
  // re-emits after every write to `em_users`.
  @Override
  public LiveData<List<EaseUser>> loadBlackUsers() {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users where contact = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"em_users"}, false, new Callable<List<EaseUser>>() {
      @Override
      public List<EaseUser> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
          final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
          final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmUserEntity _item;
            _item = new EmUserEntity();
            final String _tmpUsername;
            _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
            _item.setUsername(_tmpUsername);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpInitialLetter;
            _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
            _item.setInitialLetter(_tmpInitialLetter);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final int _tmpContact;
            _tmpContact = _cursor.getInt(_cursorIndexOfContact);
            _item.setContact(_tmpContact);
            final long _tmpModifyNicknameTimestamp;
            _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
            _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
            final long _tmpModifyInitialLetterTimestamp;
            _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
            _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of `loadBlackUsers`, returning the `contact = 1` rows as they are at call time.
  @Override
  public List<EaseUser> loadBlackEaseUsers() {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users where contact = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
      final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
      final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmUserEntity _item;
        _item = new EmUserEntity();
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpInitialLetter;
        _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
        _item.setInitialLetter(_tmpInitialLetter);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpContact;
        _tmpContact = _cursor.getInt(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final long _tmpModifyNicknameTimestamp;
        _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
        _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
        final long _tmpModifyInitialLetterTimestamp;
        _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
        _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the username of every row regardless of `contact`, in whatever order SQLite yields,
  // since the query has no ORDER BY.
  @Override
  public List<String> loadAllUsers() {
    final String _sql = "select username from em_users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The query selects a single column, so it is read by position 0 without a name lookup.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row with all columns, whatever its `contact` value. The result is the union of
  // what `loadContacts` and `loadBlackEaseUsers` return, plus any rows with other values.
  @Override
  public List<EaseUser> loadAllEaseUsers() {
    final String _sql = "select `username`, `nickname`, `initialLetter`, `avatar`, `contact`, `modifyNicknameTimestamp`, `modifyInitialLetterTimestamp` from em_users";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfInitialLetter = CursorUtil.getColumnIndexOrThrow(_cursor, "initialLetter");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfModifyNicknameTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyNicknameTimestamp");
      final int _cursorIndexOfModifyInitialLetterTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyInitialLetterTimestamp");
      final List<EaseUser> _result = new ArrayList<EaseUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmUserEntity _item;
        _item = new EmUserEntity();
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        _item.setNickname(_tmpNickname);
        final String _tmpInitialLetter;
        _tmpInitialLetter = _cursor.getString(_cursorIndexOfInitialLetter);
        _item.setInitialLetter(_tmpInitialLetter);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _item.setAvatar(_tmpAvatar);
        final int _tmpContact;
        _tmpContact = _cursor.getInt(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final long _tmpModifyNicknameTimestamp;
        _tmpModifyNicknameTimestamp = _cursor.getLong(_cursorIndexOfModifyNicknameTimestamp);
        _item.setModifyNicknameTimestamp(_tmpModifyNicknameTimestamp);
        final long _tmpModifyInitialLetterTimestamp;
        _tmpModifyInitialLetterTimestamp = _cursor.getLong(_cursorIndexOfModifyInitialLetterTimestamp);
        _item.setModifyInitialLetterTimestamp(_tmpModifyInitialLetterTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
