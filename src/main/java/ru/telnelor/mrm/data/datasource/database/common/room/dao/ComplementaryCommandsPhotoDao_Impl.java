/*
 * Reads and writes ComplementaryCommandPhoto rows in the complementary_commands_photo table on the
 * calling thread. The constructor builds four statement adapters once: insert-or-replace,
 * insert-or-ignore, delete by id and update by id. It also builds a shared statement that deletes
 * by commandId, and the public methods reuse all of these on every call. Each write opens a
 * database transaction, runs one adapter or statement, marks success and ends the transaction in
 * finally, so an exception rolls the whole call back. The two findBy queries turn each cursor row
 * into a new entity, matching columns by name.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto;

/**
 * Room data access for the complementary_commands_photo table. Each row references its
 * checklists_status row by (startTime, storeId, checklistId) with ON DELETE / ON UPDATE CASCADE,
 * so a REPLACE of that status row also deletes its command photos.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ComplementaryCommandsPhotoDao_Impl extends ComplementaryCommandsPhotoDao {
  // Database whose transaction calls wrap every write below; each adapter and the shared statement
  // are bound to it as well.
  private final RoomDatabase __db;

  // Backs both insertOrReplace overloads: on a key conflict SQLite deletes the existing row and
  // inserts the new one, so the stored row takes every field of the item.
  private final EntityInsertionAdapter<ComplementaryCommandPhoto> __insertionAdapterOfComplementaryCommandPhoto;

  // Backs both insertOrIgnore overloads: on a key conflict the insert is skipped and the stored
  // row is left unchanged.
  private final EntityInsertionAdapter<ComplementaryCommandPhoto> __insertionAdapterOfComplementaryCommandPhoto_1;

  // Only the id is bound, so the other fields of an item passed to delete do not matter; a null id
  // binds NULL, and `id = NULL` matches no row.
  private final EntityDeletionOrUpdateAdapter<ComplementaryCommandPhoto> __deletionAdapterOfComplementaryCommandPhoto;

  // Binds the id twice, as the new value and in the WHERE clause, so an update never moves a row
  // to another id; OR ABORT makes a constraint violation fail the statement with an exception.
  private final EntityDeletionOrUpdateAdapter<ComplementaryCommandPhoto> __updateAdapterOfComplementaryCommandPhoto;

  // One compiled DELETE reused across deleteBy calls; each call acquires it and must release it
  // when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  public ComplementaryCommandsPhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComplementaryCommandPhoto = new EntityInsertionAdapter<ComplementaryCommandPhoto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `complementary_commands_photo` (`id`,`startTime`,`storeId`,`checklistId`,`commandId`,`path`,`guid`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComplementaryCommandPhoto value) {
        // Parameter numbers are 1-based and follow the column list in createQuery. The String
        // fields id, commandId, path and guid bind NULL explicitly when absent, while startTime,
        // storeId, checklistId and status are bound directly as integers.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        if (value.getCommandId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGuid());
        }
        stmt.bindLong(8, value.getStatus());
      }
    };
    this.__insertionAdapterOfComplementaryCommandPhoto_1 = new EntityInsertionAdapter<ComplementaryCommandPhoto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `complementary_commands_photo` (`id`,`startTime`,`storeId`,`checklistId`,`commandId`,`path`,`guid`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComplementaryCommandPhoto value) {
        // Binding is identical to the REPLACE adapter and only the conflict clause differs. A new
        // or renamed column has to be added here, to the REPLACE and update adapters, and to the
        // cursor mapping in both findBy methods.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        if (value.getCommandId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGuid());
        }
        stmt.bindLong(8, value.getStatus());
      }
    };
    this.__deletionAdapterOfComplementaryCommandPhoto = new EntityDeletionOrUpdateAdapter<ComplementaryCommandPhoto>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `complementary_commands_photo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComplementaryCommandPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfComplementaryCommandPhoto = new EntityDeletionOrUpdateAdapter<ComplementaryCommandPhoto>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `complementary_commands_photo` SET `id` = ?,`startTime` = ?,`storeId` = ?,`checklistId` = ?,`commandId` = ?,`path` = ?,`guid` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComplementaryCommandPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        if (value.getCommandId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommandId());
        }
        if (value.getPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPath());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGuid());
        }
        stmt.bindLong(8, value.getStatus());
        // Parameter 9 feeds the WHERE clause: for an item with id "p1" the statement sets id to
        // "p1" and targets the row whose id is "p1".
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every photo row that belongs to one command.
        final String _query = "DELETE FROM complementary_commands_photo WHERE commandId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final ComplementaryCommandPhoto item) {
    // Rejects being called inside a suspending (coroutine) transaction, then writes the single
    // item in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfComplementaryCommandPhoto.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends ComplementaryCommandPhoto> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row throws, endTransaction runs
      // without setTransactionSuccessful and the rows already inserted are rolled back. An empty
      // list commits with no change.
      __insertionAdapterOfComplementaryCommandPhoto.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final ComplementaryCommandPhoto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row, not the String id; when the insert is ignored the
      // result is -1.
      long _result = __insertionAdapterOfComplementaryCommandPhoto_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends ComplementaryCommandPhoto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One rowid per item in input order, with -1 for each item that was skipped because of a
      // conflict.
      List<Long> _result = __insertionAdapterOfComplementaryCommandPhoto_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ComplementaryCommandPhoto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded; deleting an item whose id is not stored changes
      // nothing and does not throw.
      __deletionAdapterOfComplementaryCommandPhoto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends ComplementaryCommandPhoto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfComplementaryCommandPhoto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ComplementaryCommandPhoto item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An item whose id matches no row updates nothing and raises no error, so update cannot be
      // used to create a row.
      __updateAdapterOfComplementaryCommandPhoto.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ComplementaryCommandPhoto> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfComplementaryCommandPhoto.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ComplementaryCommandPhoto item) {
    // There is no suspending-transaction check here. The base class logic runs inside this
    // transaction, so all writes it makes commit or roll back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ComplementaryCommandPhoto> list) {
    __db.beginTransaction();
    try {
      // Same as the single-item overload, with the whole list handled under one transaction.
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBy(final String commandId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and released in finally after
    // endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    int _argIndex = 1;
    // A null commandId binds NULL, and since `commandId = NULL` is never true in SQL, the call
    // then deletes nothing. findBy(String) behaves the same way and returns an empty list.
    if (commandId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commandId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  @Override
  public List<ComplementaryCommandPhoto> findBy(final String commandId) {
    final String _sql = "SELECT * FROM complementary_commands_photo WHERE commandId = ?";
    // Pooled query object with one argument slot; it is handed back with release() in finally
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (commandId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commandId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query now; false and null mean the cursor is not copied into memory and no
    // cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name and a missing one throws. A schema change that renames a
      // column therefore fails here at read time instead of mixing up fields.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "commandId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Sized from the row count; an empty result gives an empty list, never null.
      final List<ComplementaryCommandPhoto> _result = new ArrayList<ComplementaryCommandPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ComplementaryCommandPhoto _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpCommandId;
        if (_cursor.isNull(_cursorIndexOfCommandId)) {
          _tmpCommandId = null;
        } else {
          _tmpCommandId = _cursor.getString(_cursorIndexOfCommandId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Each row yields a fresh entity, so editing the returned objects does not touch the
        // database until one is passed back to update or insertOrReplace.
        _item = new ComplementaryCommandPhoto(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpCommandId,_tmpPath,_tmpGuid,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComplementaryCommandPhoto> findBy(final long startTime, final long storeId, final long checklistId) {
    // All three values must match: a photo stored with startTime 100, storeId 5 and checklistId 9
    // is returned only by findBy(100, 5, 9).
    final String _sql = "SELECT * FROM complementary_commands_photo WHERE startTime = ? AND storeId = ? AND checklistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same name-based mapping as findBy(String); both must change together when the entity's
      // columns change.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfCommandId = CursorUtil.getColumnIndexOrThrow(_cursor, "commandId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<ComplementaryCommandPhoto> _result = new ArrayList<ComplementaryCommandPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ComplementaryCommandPhoto _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpCommandId;
        if (_cursor.isNull(_cursorIndexOfCommandId)) {
          _tmpCommandId = null;
        } else {
          _tmpCommandId = _cursor.getString(_cursorIndexOfCommandId);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new ComplementaryCommandPhoto(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpCommandId,_tmpPath,_tmpGuid,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is a String or a primitive number, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
