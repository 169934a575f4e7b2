/*
 * Reads and writes the order_role_relation table, whose rows are keyed by roleId and hold a
 * nullable roleName and an order number. The constructor prepares one statement adapter per kind
 * of write (replace, ignore, delete, update, clear) and keeps them for the DAO's lifetime. Each
 * write method wraps its adapter call in its own transaction. insertOrUpdate runs the superclass
 * logic inside one transaction, and getAll maps every row back into an OrderRoleRelation.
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

import ru.telnelor.mrm.data.model.store.OrderRoleRelation;

@SuppressWarnings("unchecked")
public final class OrderRoleRelationDao_Impl extends OrderRoleRelationDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter with REPLACE conflict handling: a row whose roleId already exists is dropped
   * and the new values are inserted in its place.
   */
  private final EntityInsertionAdapter<OrderRoleRelation> __insertionAdapterOfOrderRoleRelation;

  /**
   * Insert adapter with IGNORE conflict handling, so a duplicate roleId leaves the stored row
   * unchanged.
   */
  private final EntityInsertionAdapter<OrderRoleRelation> __insertionAdapterOfOrderRoleRelation_ignore;

  private final EntityDeletionOrUpdateAdapter<OrderRoleRelation> __deletionAdapterOfOrderRoleRelation;

  private final EntityDeletionOrUpdateAdapter<OrderRoleRelation> __updateAdapterOfOrderRoleRelation;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public OrderRoleRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOrderRoleRelation = new EntityInsertionAdapter<OrderRoleRelation>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order (roleId, roleName, order) must match the bind indexes 1 to 3 below.
        return "INSERT OR REPLACE INTO `order_role_relation` (`roleId`,`roleName`,`order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderRoleRelation value) {
        stmt.bindLong(1, value.getRoleId());
        // roleName is the only nullable column, so a null name is stored as SQL NULL rather than
        // passed to bindString.
        if (value.getRoleName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoleName());
        }
        stmt.bindLong(3, value.getOrder());
      }
    };
    this.__insertionAdapterOfOrderRoleRelation_ignore = new EntityInsertionAdapter<OrderRoleRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `order_role_relation` (`roleId`,`roleName`,`order`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderRoleRelation value) {
        stmt.bindLong(1, value.getRoleId());
        if (value.getRoleName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoleName());
        }
        stmt.bindLong(3, value.getOrder());
      }
    };
    // Deletion matches on roleId alone, so roleName and order of the passed object play no part in
    // which row is removed.
    this.__deletionAdapterOfOrderRoleRelation = new EntityDeletionOrUpdateAdapter<OrderRoleRelation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `order_role_relation` WHERE `roleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderRoleRelation value) {
        stmt.bindLong(1, value.getRoleId());
      }
    };
    this.__updateAdapterOfOrderRoleRelation = new EntityDeletionOrUpdateAdapter<OrderRoleRelation>(__db) {
      @Override
      public String createQuery() {
        // roleId is bound twice: as the new value (1) and as the WHERE key (4). An update can
        // therefore never move a row to a different roleId; an object whose roleId is not stored
        // changes nothing.
        return "UPDATE OR ABORT `order_role_relation` SET `roleId` = ?,`roleName` = ?,`order` = ? WHERE `roleId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OrderRoleRelation value) {
        stmt.bindLong(1, value.getRoleId());
        if (value.getRoleName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRoleName());
        }
        stmt.bindLong(3, value.getOrder());
        stmt.bindLong(4, value.getRoleId());
      }
    };
    // The clear statement is shared and reused; each use must pair acquire with release.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM order_role_relation";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends OrderRoleRelation> entity) {
    // Checks that the caller is not inside a coroutine-based transaction before starting this
    // blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if every insert succeeds, so endTransaction commits
    // the whole list or rolls all of it back on an exception.
    try {
      __insertionAdapterOfOrderRoleRelation.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final OrderRoleRelation entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOrderRoleRelation.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final OrderRoleRelation entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when IGNORE skipped the row because its roleId already
      // exists.
      long _result = __insertionAdapterOfOrderRoleRelation_ignore.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends OrderRoleRelation> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the list's order, with -1 at each position whose row was skipped as a
      // duplicate.
      List<Long> _result = __insertionAdapterOfOrderRoleRelation_ignore.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final OrderRoleRelation data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfOrderRoleRelation.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends OrderRoleRelation> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is deleted by its roleId; the count of removed rows is not returned.
      __deletionAdapterOfOrderRoleRelation.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final OrderRoleRelation data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOrderRoleRelation.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends OrderRoleRelation> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfOrderRoleRelation.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final OrderRoleRelation entity) {
    // No suspending-transaction check here; the superclass body and any DAO calls it makes all run
    // inside this one transaction.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends OrderRoleRelation> entity) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released in finally after it ends, so the shared
    // statement goes back for reuse even when the delete fails.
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
  public List<OrderRoleRelation> getAll() {
    final String _sql = "SELECT * FROM order_role_relation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "roleId");
      final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "roleName");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      // The list is presized to the row count, so an empty table yields an empty list.
      final List<OrderRoleRelation> _result = new ArrayList<OrderRoleRelation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OrderRoleRelation _item;
        final int _tmpRoleId;
        _tmpRoleId = _cursor.getInt(_cursorIndexOfRoleId);
        final String _tmpRoleName;
        if (_cursor.isNull(_cursorIndexOfRoleName)) {
          _tmpRoleName = null;
        } else {
          _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
        }
        final int _tmpOrder;
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        _item = new OrderRoleRelation(_tmpRoleId,_tmpRoleName,_tmpOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor first, then releasing the query, returns the pooled query object for
      // reuse.
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps directly to int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
