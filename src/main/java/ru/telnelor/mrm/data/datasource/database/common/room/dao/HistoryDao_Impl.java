/*
 * Persists History records (storeId, checklistName, date, visitCount, rating) in the history table
 * and reads them back. Every write statement finds a row by storeId alone, so each store has at
 * most one matching row for delete or update. The constructor builds the insert, delete and update
 * adapters, and each write method wraps its adapter call in its own transaction. getAll is the
 * only read: it runs a pooled SELECT, maps each cursor row to a new History, and closes the cursor
 * and releases the query even when mapping fails.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.history.History;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl extends HistoryDao {
  // Database shared by the adapters, the transactions and the getAll query.
  private final RoomDatabase __db;

  // INSERT OR REPLACE writer: a conflicting row is replaced, not kept.
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory;

  // INSERT OR IGNORE writer: a conflicting row is kept and the insert does nothing.
  private final EntityInsertionAdapter<History> __insertionAdapterOfHistory_1;

  private final EntityDeletionOrUpdateAdapter<History> __deletionAdapterOfHistory;

  private final EntityDeletionOrUpdateAdapter<History> __updateAdapterOfHistory;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistory = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history` (`storeId`,`checklistName`,`date`,`visitCount`,`rating`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.getStoreId());
        // Only checklistName can be null; date, visitCount and rating are bound straight from
        // their getters.
        if (value.getChecklistName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistName());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getVisitCount());
        // Rating is stored as a floating-point value, so it keeps its fraction, such as 4.5.
        stmt.bindDouble(5, value.getRating());
      }
    };
    this.__insertionAdapterOfHistory_1 = new EntityInsertionAdapter<History>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `history` (`storeId`,`checklistName`,`date`,`visitCount`,`rating`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.getStoreId());
        if (value.getChecklistName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistName());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getVisitCount());
        stmt.bindDouble(5, value.getRating());
      }
    };
    this.__deletionAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on storeId only, so the other fields of the passed History do not change
        // which row goes.
        return "DELETE FROM `history` WHERE `storeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.getStoreId());
      }
    };
    this.__updateAdapterOfHistory = new EntityDeletionOrUpdateAdapter<History>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, which rolls back the surrounding transaction
        // and with it the rest of a list update.
        return "UPDATE OR ABORT `history` SET `storeId` = ?,`checklistName` = ?,`date` = ?,`visitCount` = ?,`rating` = ? WHERE `storeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, History value) {
        stmt.bindLong(1, value.getStoreId());
        if (value.getChecklistName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChecklistName());
        }
        stmt.bindLong(3, value.getDate());
        stmt.bindLong(4, value.getVisitCount());
        stmt.bindDouble(5, value.getRating());
        // The sixth placeholder repeats storeId for the WHERE clause; History with storeId 12
        // updates the row where storeId is 12 and leaves the key as 12.
        stmt.bindLong(6, value.getStoreId());
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends History> list) {
    // Throws if called from within a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(list);
      // Skipped when a row throws, so endTransaction then rolls back everything this call
      // inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the rowid of the inserted row, or -1 when the insert was ignored because of a
  // conflict.
  @Override
  public long insertOrIgnore(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfHistory_1.insertAndReturnId(history);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends History> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, one per History; a conflicting element gives -1 in its slot.
      List<Long> _result =__insertionAdapterOfHistory_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A History whose storeId has no row deletes nothing and raises no error.
      __deletionAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends History> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfHistory.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final History history) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends History> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element runs as its own UPDATE, but all of them share one transaction, so one failure
      // undoes the earlier ones.
      __updateAdapterOfHistory.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final History histories) {
    // The base-class logic runs inside this transaction, so its writes commit together or not at
    // all.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends History> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<History> getAll() {
    final String _sql = "SELECT * FROM history";
    // Pooled query object with no bind arguments; it must be released, which the finally block
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a column missing from the table
      // makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistName = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistName");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfVisitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "visitCount");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      // Sized to the cursor's row count, so an empty table gives an empty list and never null.
      final List<History> _result = new ArrayList<History>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final History _item;
        _item = new History();
        _item.setStoreId(_cursor.getLong(_cursorIndexOfStoreId));
        final String _tmpChecklistName;
        // checklistName is the only column checked for NULL before it is read.
        if (_cursor.isNull(_cursorIndexOfChecklistName)) {
          _tmpChecklistName = null;
        } else {
          _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
        }
        _item.setChecklistName(_tmpChecklistName);
        _item.setDate(_cursor.getLong(_cursorIndexOfDate));
        _item.setVisitCount(_cursor.getInt(_cursorIndexOfVisitCount));
        _item.setRating(_cursor.getDouble(_cursorIndexOfRating));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the query released second, whether the loop finishes or
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is a long, int, double or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
