/*
 * Stores one time value per table name in sync_time, keyed by tableName. The four adapters built
 * in the constructor bind a SyncTime's name and time to fixed SQL for replace, ignore, delete and
 * update. Each write method runs one adapter call inside its own transaction, and the
 * insertOrUpdate overloads run the base class's logic inside a transaction. getOne looks a single
 * row up by name.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.sync.SyncTime;

/**
 * Room data access for the sync_time table: one row per synced table name.
 * getOne returns null when no time has been stored for that name yet.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SyncTimeDao_Impl extends SyncTimeDao {
  private final RoomDatabase __db;

  // Replace semantics: storing a time for a name that already exists replaces it, so writing 200
  // over a stored 100 leaves one row holding 200.
  private final EntityInsertionAdapter<SyncTime> __insertionAdapterOfSyncTime;

  // Ignore semantics: the first stored time for a name is kept and later inserts for that name are
  // skipped.
  private final EntityInsertionAdapter<SyncTime> __insertionAdapterOfSyncTime_1;

  private final EntityDeletionOrUpdateAdapter<SyncTime> __deletionAdapterOfSyncTime;

  private final EntityDeletionOrUpdateAdapter<SyncTime> __updateAdapterOfSyncTime;

  public SyncTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncTime = new EntityInsertionAdapter<SyncTime>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sync_time` (`tableName`,`time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncTime value) {
        // Placeholder 1 is the name, placeholder 2 the time; a null name is written as SQL NULL.
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
        stmt.bindLong(2, value.getTime());
      }
    };
    this.__insertionAdapterOfSyncTime_1 = new EntityInsertionAdapter<SyncTime>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `sync_time` (`tableName`,`time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncTime value) {
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
        stmt.bindLong(2, value.getTime());
      }
    };
    this.__deletionAdapterOfSyncTime = new EntityDeletionOrUpdateAdapter<SyncTime>(__db) {
      @Override
      public String createQuery() {
        // Matches by name only; the time of the passed SyncTime does not affect which row is
        // removed.
        return "DELETE FROM `sync_time` WHERE `tableName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncTime value) {
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
      }
    };
    this.__updateAdapterOfSyncTime = new EntityDeletionOrUpdateAdapter<SyncTime>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sync_time` SET `tableName` = ?,`time` = ? WHERE `tableName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncTime value) {
        if (value.getTableName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTableName());
        }
        stmt.bindLong(2, value.getTime());
        // The name is bound as both new value and WHERE key, so an update never renames a row; a
        // null name binds NULL to the WHERE, and tableName = NULL matches no row, so nothing is
        // updated.
        if (value.getTableName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTableName());
        }
      }
    };
  }

  @Override
  public void insertOrReplace(final SyncTime item) {
    // Room throws here when a suspending transaction is open and this blocking call arrives from a
    // different coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSyncTime.insert(item);
      // Skipped if insert throws, in which case endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends SyncTime> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements share one transaction, so one failing element undoes the rest.
      __insertionAdapterOfSyncTime.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final SyncTime item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // New row id, or -1 when the name already existed and OR IGNORE skipped the insert.
      long _result = __insertionAdapterOfSyncTime_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends SyncTime> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One entry per element in list order, -1 for each name already present.
      List<Long> _result = __insertionAdapterOfSyncTime_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SyncTime item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count returned by handle is discarded; an absent name deletes nothing.
      __deletionAdapterOfSyncTime.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends SyncTime> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSyncTime.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SyncTime item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT throws on a constraint violation, so the success mark is skipped and the
      // transaction rolls back.
      __updateAdapterOfSyncTime.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends SyncTime> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on a later element also undoes updates to earlier ones.
      __updateAdapterOfSyncTime.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final SyncTime item) {
    // Statements issued by the base logic through this class's write methods nest in this
    // transaction and commit or roll back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends SyncTime> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SyncTime getOne(final String tableName) {
    final String _sql = "SELECT * FROM sync_time WHERE tableName = ?";
    // One bind slot, for the tableName placeholder; the query object is pooled and released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and tableName = NULL is never true in SQL, so a null argument always
    // returns null.
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final SyncTime _result;
      // tableName is the key used by delete and update, so at most one row can match; moveToFirst
      // reads that row if present.
      if(_cursor.moveToFirst()) {
        final String _tmpTableName;
        if (_cursor.isNull(_cursorIndexOfTableName)) {
          _tmpTableName = null;
        } else {
          _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        }
        final long _tmpTime;
        // time is read with getLong, the same width it is written with in bind.
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new SyncTime(_tmpTableName,_tmpTime);
      } else {
        // No stored row for the name gives null rather than an exception or a default time.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool whether mapping succeeds or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because name and time map directly to String and long columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
