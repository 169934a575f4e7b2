/*
 * Keeps the history of completed checklists in completed_checklist_history and reads it back in
 * two shapes. The constructor builds insert-or-replace, insert-or-ignore, delete-by-id and
 * update-by-id adapters, plus a shared statement that empties the table. Every write method wraps
 * its adapter or statement in a transaction that rolls back if it throws. getAllWithRoleName joins
 * history rows with the store and role tables into ChecklistOfProblemStoreWithRoleName objects
 * read by fixed column position. getStoreIds lists the distinct stores ordered by finishTime.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName;
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory;

/**
 * Room data access for the completed_checklist_history table. The id is generated on insert:
 * an id of 0 is bound as NULL, so SQLite assigns the next one.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompletedChecklistHistoryDao_Impl extends CompletedChecklistHistoryDao {
  // Database whose transactions wrap every write; the adapters and the shared statement are bound
  // to it.
  private final RoomDatabase __db;

  // Backs insertOrReplace: a row whose id already exists is deleted and written anew from the
  // item.
  private final EntityInsertionAdapter<CompletedChecklistHistory> __insertionAdapterOfCompletedChecklistHistory;

  // Backs insertOrIgnore: on a conflict the stored row is kept and the item is skipped.
  private final EntityInsertionAdapter<CompletedChecklistHistory> __insertionAdapterOfCompletedChecklistHistory_1;

  // Deletes by id alone; the other fields of the passed item are not used.
  private final EntityDeletionOrUpdateAdapter<CompletedChecklistHistory> __deletionAdapterOfCompletedChecklistHistory;

  // Rewrites every column of the row with the same id; OR ABORT turns a constraint violation into
  // an exception.
  private final EntityDeletionOrUpdateAdapter<CompletedChecklistHistory> __updateAdapterOfCompletedChecklistHistory;

  // Shared DELETE without a WHERE clause, used by clearTable to remove every history row.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public CompletedChecklistHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCompletedChecklistHistory = new EntityInsertionAdapter<CompletedChecklistHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `completed_checklist_history` (`id`,`storeId`,`userId`,`userName`,`roleId`,`finishTime`,`checklistName`,`rating`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompletedChecklistHistory value) {
        stmt.bindLong(1, value.getId());
        // storeId is a primitive and is always bound as a number. userId, userName, roleId,
        // finishTime, checklistName, rating and color are boxed or String values that bind NULL
        // when absent, with rating bound as a double.
        stmt.bindLong(2, value.getStoreId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getRoleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRoleId());
        }
        if (value.getFinishTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFinishTime());
        }
        if (value.getChecklistName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChecklistName());
        }
        if (value.getRating() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRating());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
      }
    };
    this.__insertionAdapterOfCompletedChecklistHistory_1 = new EntityInsertionAdapter<CompletedChecklistHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `completed_checklist_history` (`id`,`storeId`,`userId`,`userName`,`roleId`,`finishTime`,`checklistName`,`rating`,`color`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompletedChecklistHistory value) {
        // Same binding as the REPLACE adapter. A new column must be added here, to the REPLACE and
        // update adapters and, if it is to be read, to the SELECT in getAllWithRoleName.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getRoleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRoleId());
        }
        if (value.getFinishTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFinishTime());
        }
        if (value.getChecklistName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChecklistName());
        }
        if (value.getRating() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRating());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
      }
    };
    this.__deletionAdapterOfCompletedChecklistHistory = new EntityDeletionOrUpdateAdapter<CompletedChecklistHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `completed_checklist_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompletedChecklistHistory value) {
        // The id is bound as is, with no nullif, so an item whose id is still 0 matches only a row
        // whose id is 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCompletedChecklistHistory = new EntityDeletionOrUpdateAdapter<CompletedChecklistHistory>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `completed_checklist_history` SET `id` = ?,`storeId` = ?,`userId` = ?,`userName` = ?,`roleId` = ?,`finishTime` = ?,`checklistName` = ?,`rating` = ?,`color` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CompletedChecklistHistory value) {
        // Unlike the inserts, the update binds id 0 literally rather than as NULL, so an item
        // holding id 0 updates only a row stored with id 0.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getStoreId());
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserName());
        }
        if (value.getRoleId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getRoleId());
        }
        if (value.getFinishTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getFinishTime());
        }
        if (value.getChecklistName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getChecklistName());
        }
        if (value.getRating() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRating());
        }
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        // Parameter 10 is the WHERE id, so for an item with id 42 the row with id 42 is rewritten
        // and keeps id 42.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM completed_checklist_history";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final CompletedChecklistHistory item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Writes the single item in its own transaction after the suspending-transaction check.
      __insertionAdapterOfCompletedChecklistHistory.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends CompletedChecklistHistory> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: a failure on any item rolls back those already
      // inserted.
      __insertionAdapterOfCompletedChecklistHistory.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final CompletedChecklistHistory item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, or -1 when the insert was ignored.
      long _result = __insertionAdapterOfCompletedChecklistHistory_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends CompletedChecklistHistory> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One result per item in input order, with -1 where the item was skipped.
      List<Long> _result = __insertionAdapterOfCompletedChecklistHistory_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CompletedChecklistHistory item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is dropped; an unknown id is a silent no-op.
      __deletionAdapterOfCompletedChecklistHistory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends CompletedChecklistHistory> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCompletedChecklistHistory.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CompletedChecklistHistory item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no stored row changes nothing, so update does not create rows.
      __updateAdapterOfCompletedChecklistHistory.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends CompletedChecklistHistory> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCompletedChecklistHistory.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final CompletedChecklistHistory item) {
    // The base class logic runs inside this transaction, so whatever it writes commits or rolls
    // back as one unit.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends CompletedChecklistHistory> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public List<ChecklistOfProblemStoreWithRoleName> getAllWithRoleName() {
    // Only problems of stores that are in the store table are returned. The role name comes
    // from order_role_relation and stays NULL for a role it does not list.
    final String _sql = "\n"
            + "        SELECT c.storeId, c.userId, c.userName, c.roleId, c.finishTime, c.checklistName, c.rating,\n"
            + "        r.roleName\n"
            + "        FROM completed_checklist_history AS c\n"
            + "        INNER JOIN store AS s ON s.id = c.storeId\n"
            + "        LEFT JOIN order_role_relation AS r ON r.roleId = c.roleId\n"
            + "    ";
    // Zero argument slots; the pooled query is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position in the SELECT list, storeId at 0 through roleName at 7, not
      // by name. Reordering or inserting a column in the SELECT shifts every index after it. color
      // is not selected and is never set on the results.
      final int _cursorIndexOfStoreId = 0;
      final int _cursorIndexOfUserId = 1;
      final int _cursorIndexOfUserName = 2;
      final int _cursorIndexOfRoleId = 3;
      final int _cursorIndexOfFinishTime = 4;
      final int _cursorIndexOfChecklistName = 5;
      final int _cursorIndexOfRating = 6;
      final int _cursorIndexOfRoleName = 7;
      final List<ChecklistOfProblemStoreWithRoleName> _result = new ArrayList<ChecklistOfProblemStoreWithRoleName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistOfProblemStoreWithRoleName _item;
        // Built with the no-argument constructor and filled by setters; each nullable column maps
        // to null when its cell is NULL.
        _item = new ChecklistOfProblemStoreWithRoleName();
        final long _tmpStoreId;
        // storeId is read as a primitive long; it always has a value here because the inner join
        // matched it to store.id.
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmpUserName;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUserName = null;
        } else {
          _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        }
        _item.setUserName(_tmpUserName);
        final Integer _tmpRoleId;
        if (_cursor.isNull(_cursorIndexOfRoleId)) {
          _tmpRoleId = null;
        } else {
          // roleId is read with getInt and boxed as Integer to fit the setter's type.
          _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        }
        _item.setRoleId(_tmpRoleId);
        final Long _tmpFinishTime;
        if (_cursor.isNull(_cursorIndexOfFinishTime)) {
          _tmpFinishTime = null;
        } else {
          _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        }
        _item.setFinishTime(_tmpFinishTime);
        final String _tmpChecklistName;
        if (_cursor.isNull(_cursorIndexOfChecklistName)) {
          _tmpChecklistName = null;
        } else {
          _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
        }
        _item.setChecklistName(_tmpChecklistName);
        final Double _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          // rating is read as a double; a NULL cell stays null rather than becoming 0.
          _tmpRating = _cursor.getDouble(_cursorIndexOfRating);
        }
        _item.setRating(_tmpRating);
        final String _tmpRoleName;
        if (_cursor.isNull(_cursorIndexOfRoleName)) {
          _tmpRoleName = null;
        } else {
          _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
        }
        _item.setRoleName(_tmpRoleName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getStoreIds() {
    // Returns one entry per store, ordered by finishTime: rows (store 5, finishTime 20) and (store
    // 7, finishTime 10) give [7, 5].
    final String _sql = "SELECT DISTINCT storeId FROM completed_checklist_history ORDER BY finishTime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Only column 0 is selected; a NULL cell becomes a null element rather than being skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // All columns are primitives, boxed numbers or Strings, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
