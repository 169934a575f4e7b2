/*
 * Maps AnswersPhoto objects to rows of the answers_photo table and back, using Android Room. Each
 * write method wraps one prepared adapter or shared statement in its own database transaction, so
 * a list call either stores every element or, on an exception, rolls all of them back. Single-row
 * delete and update match rows by the text id. deleteBy and the two findBy queries instead select
 * by startTime, storeId and checklistId, and optionally by questionId. Reads bind their arguments
 * into a pooled query and build AnswersPhoto objects column by column, then return the cursor and
 * statement in a finally block.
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

import ru.telnelor.mrm.data.model.checklist.AnswersPhoto;

@SuppressWarnings("unchecked")
public final class AnswersPhotoDao_Impl extends AnswersPhotoDao {
  /**
   * All adapters and queries share this database, and its beginTransaction and endTransaction
   * calls bracket every write.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter: with INSERT OR REPLACE, a row that collides on a key or unique column is
   * removed and the new one is written in its place.
   */
  private final EntityInsertionAdapter<AnswersPhoto> __insertionAdapterOfAnswersPhoto;

  /**
   * Has the same column list and binding as the adapter above but uses OR IGNORE, so a colliding
   * row is left unchanged and the new one is skipped; only the insertOrIgnore methods use it.
   */
  private final EntityInsertionAdapter<AnswersPhoto> __insertionAdapterOfAnswersPhoto_1;

  private final EntityDeletionOrUpdateAdapter<AnswersPhoto> __deletionAdapterOfAnswersPhoto;

  private final EntityDeletionOrUpdateAdapter<AnswersPhoto> __updateAdapterOfAnswersPhoto;

  /**
   * Reusable DELETE used by deleteBy; it is acquired before binding and released after use so
   * later calls can reuse the compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  public AnswersPhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswersPhoto = new EntityInsertionAdapter<AnswersPhoto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `answers_photo` (`id`,`startTime`,`storeId`,`checklistId`,`questionId`,`path`,`guid`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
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
    this.__insertionAdapterOfAnswersPhoto_1 = new EntityInsertionAdapter<AnswersPhoto>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `answers_photo` (`id`,`startTime`,`storeId`,`checklistId`,`questionId`,`path`,`guid`,`status`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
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
    this.__deletionAdapterOfAnswersPhoto = new EntityDeletionOrUpdateAdapter<AnswersPhoto>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only; a null id binds NULL, and since NULL = NULL is not true in SQL, no
        // row is deleted.
        return "DELETE FROM `answers_photo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfAnswersPhoto = new EntityDeletionOrUpdateAdapter<AnswersPhoto>(__db) {
      @Override
      public String createQuery() {
        // id is bound twice, at position 1 for SET and at 9 for WHERE, so an update rewrites a row
        // under its own id; OR ABORT makes a constraint violation throw and undo this statement.
        return "UPDATE OR ABORT `answers_photo` SET `id` = ?,`startTime` = ?,`storeId` = ?,`checklistId` = ?,`questionId` = ?,`path` = ?,`guid` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersPhoto value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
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
        // With a null id the WHERE clause matches nothing and the update changes no rows without
        // raising an error.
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
        // The four placeholders are bound in deleteBy in this order; the leading newline and
        // indentation make no difference to SQLite.
        final String _query = "\n"
                + "        DELETE\n"
                + "        FROM answers_photo\n"
                + "        WHERE startTime = ?\n"
                + "        AND storeId = ?\n"
                + "        AND checklistId = ?\n"
                + "        AND questionId = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(List<? extends AnswersPhoto> answers) {
    // Room's check that throws if this thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswersPhoto.insert(answers);
      // Reached only if every element was written; an exception skips it, so endTransaction in
      // finally rolls back the whole list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(AnswersPhoto answer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswersPhoto.insert(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(AnswersPhoto value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row, not its text id, or -1 when the insert was
      // skipped because of a conflict.
      long _result = __insertionAdapterOfAnswersPhoto_1.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(List<? extends AnswersPhoto> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Holds one entry per input element in input order, each a rowid or -1 as in the single-row
      // version; an empty input gives an empty result.
      List<Long> _result = __insertionAdapterOfAnswersPhoto_1.insertAndReturnIdsList(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AnswersPhoto value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so deleting an object whose id is not in
      // the table is not an error.
      __deletionAdapterOfAnswersPhoto.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends AnswersPhoto> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnswersPhoto.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(AnswersPhoto value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAnswersPhoto.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<? extends AnswersPhoto> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated by its own id; elements with no matching row are skipped without
      // error.
      __updateAdapterOfAnswersPhoto.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(AnswersPhoto value) {
    // This transaction encloses everything the superclass implementation writes, so all of it
    // commits or rolls back as one unit; unlike the other writes, there is no
    // suspending-transaction check here.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<? extends AnswersPhoto> values) {
    // Same single-transaction wrapping as the one-object version, applied to the whole list.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBy(long startTime, long storeId, long checklistId, int questionId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding; the release in finally, after endTransaction,
    // hands it back for the next caller even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, checklistId);
    _argIndex = 4;
    // questionId is an int and is widened to long for binding.
    _stmt.bindLong(_argIndex, questionId);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  @Override
  public List<AnswersPhoto> findBy(long startTime, long storeId, long checklistId) {
    // The query has three placeholders, and the argument count passed to acquire must match them.
    final String _sql = "SELECT * FROM answers_photo WHERE startTime = ? AND storeId = ? AND checklistId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null passes no cancellation signal,
    // so rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name because SELECT * gives no fixed order; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Presized to the row count; when nothing matches, the loop never runs and an empty list,
      // never null, is returned.
      final List<AnswersPhoto> _result = new ArrayList<AnswersPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnswersPhoto _item;
        final String _tmpId;
        // Text columns are null-checked so that a NULL stays null instead of being read as a
        // string.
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
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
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
        // Constructor argument order must match the entity's columns: id, startTime, storeId,
        // checklistId, questionId, path, guid, status.
        _item = new AnswersPhoto(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpQuestionId,_tmpPath,_tmpGuid,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room's pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as the three-key findBy, narrowed by questionId; for example, startTime 1000,
   * storeId 5, checklistId 7 and questionId 2 return only rows where all four columns equal those
   * values.
   */
  @Override
  public List<AnswersPhoto> findBy(long startTime, long storeId, long checklistId,
      int questionId) {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM answers_photo\n"
            + "        WHERE startTime = ?\n"
            + "        AND storeId = ?\n"
            + "        AND checklistId = ?\n"
            + "        AND questionId = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    _argIndex = 4;
    // The fourth argument is the int questionId, widened to long.
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<AnswersPhoto> _result = new ArrayList<AnswersPhoto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnswersPhoto _item;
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
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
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
        _item = new AnswersPhoto(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpQuestionId,_tmpPath,_tmpGuid,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because every column maps directly to a String, long or int, so no type converters are
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
