/*
 * Stores and reads rows of the plan_employee table through the Room database handed to the
 * constructor. Four statement adapters built once in the constructor do the writes:
 * replace-inserts, ignore-inserts, and deletes and updates matched on storeId, userId and
 * plantime. Each public write runs inside its own transaction that commits only if no exception
 * escapes, so a list call either applies every row or none. The one query merges employee plan
 * rows with store plans for the same local day and attaches each employee's name and role
 * abbreviation.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.plan.PlanEmployee;
import ru.telnelor.mrm.data.model.plan.PlanWithEmployee;

public final class PlanEmployeeDao_Impl extends PlanEmployeeDao {
  /**
   * Database whose transactions wrap every operation below and whose connection compiles the
   * adapter statements.
   */
  private final RoomDatabase __db;

  /**
   * Used by insertOrReplace; a row clashing with an existing key is removed and written anew with
   * all four columns.
   */
  private final EntityInsertionAdapter<PlanEmployee> __insertionAdapterOfPlanEmployee;

  /**
   * Used by insertOrIgnore; a clashing row is skipped, leaving the stored row unchanged.
   */
  private final EntityInsertionAdapter<PlanEmployee> __insertionAdapterOfPlanEmployeeIgnore;

  private final EntityDeletionOrUpdateAdapter<PlanEmployee> __deletionAdapterOfPlanEmployee;

  private final EntityDeletionOrUpdateAdapter<PlanEmployee> __updateAdapterOfPlanEmployee;

  public PlanEmployeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanEmployee = new EntityInsertionAdapter<PlanEmployee>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `plan_employee` (`userId`,`storeId`,`plantime`,`deleted`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanEmployee value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getPlantime());
        stmt.bindLong(4, value.getDeleted());
      }
    };
    this.__insertionAdapterOfPlanEmployeeIgnore = new EntityInsertionAdapter<PlanEmployee>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `plan_employee` (`userId`,`storeId`,`plantime`,`deleted`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanEmployee value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getPlantime());
        stmt.bindLong(4, value.getDeleted());
      }
    };
    this.__deletionAdapterOfPlanEmployee = new EntityDeletionOrUpdateAdapter<PlanEmployee>(__db) {
      @Override
      public String createQuery() {
        // Matches on storeId, userId and plantime only; the deleted flag takes no part in finding
        // the row.
        return "DELETE FROM `plan_employee` WHERE `storeId` = ? AND `userId` = ? AND `plantime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanEmployee value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getPlantime());
      }
    };
    this.__updateAdapterOfPlanEmployee = new EntityDeletionOrUpdateAdapter<PlanEmployee>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `plan_employee` SET `userId` = ?,`storeId` = ?,`plantime` = ?,`deleted` = ? WHERE `storeId` = ? AND `userId` = ? AND `plantime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanEmployee value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getPlantime());
        stmt.bindLong(4, value.getDeleted());
        // Placeholders 5 to 7 feed the WHERE clause from the same entity as 1 to 3, so the key
        // columns are rewritten with their own values and in effect only deleted changes; OR ABORT
        // undoes the statement on a constraint clash.
        stmt.bindLong(5, value.getStoreId());
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.getPlantime());
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends PlanEmployee> entities) {
    // Throws if the calling thread is inside a suspending (coroutine) transaction; the same check
    // opens every write below except insertOrUpdate.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row fails, the exception skips setTransactionSuccessful and endTransaction rolls
      // back the rows already written.
      __insertionAdapterOfPlanEmployee.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final PlanEmployee entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanEmployee.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final PlanEmployee entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the row was skipped because of a clash.
      long _result = __insertionAdapterOfPlanEmployeeIgnore.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends PlanEmployee> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per entity in input order, with -1 for each skipped entity; for example two inputs
      // where the second clashes give [id, -1].
      List<Long> _result = __insertionAdapterOfPlanEmployeeIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlanEmployee entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlanEmployee.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends PlanEmployee> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per entity; an entity with no matching row changes nothing and raises
      // no error.
      __deletionAdapterOfPlanEmployee.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PlanEmployee entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlanEmployee.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends PlanEmployee> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlanEmployee.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PlanEmployee entity) {
    // No suspension check here; the inherited insertOrUpdate runs inside this transaction, so its
    // writes commit or roll back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends PlanEmployee> entities) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PlanWithEmployee> getUnionPlansWithEmployeeName(final long employeeId,
      final long planTime) {
    // The first branch takes live employee plans whose plantime falls on the same local calendar
    // day as planTime; the second takes live store plans of that day and pairs each store with
    // employeeId. UNION drops duplicate (storeId, userId) pairs, so a store both planned and
    // assigned to that employee appears once. Both timestamps are read as Unix seconds; for
    // example plantime 1000 and planTime 5000 match unless a local midnight lies between them.
    final String _sql = "\n"
            + "        SELECT plans.userId, plans.storeId, employees.name as employeeName, roles.abbr as employeeRoleAbbr FROM (\n"
            + "            SELECT pe.storeId, pe.userId\n"
            + "                FROM plan_employee pe\n"
            + "                WHERE pe.deleted = 0 AND date(pe.plantime, 'unixepoch', 'localtime') = date(?, 'unixepoch', 'localtime')\n"
            + "            UNION\n"
            + "            SELECT p.storeId, ?\n"
            + "                FROM `plan` p\n"
            + "                WHERE p.deleted = 0 AND date(p.plantime, 'unixepoch', 'localtime') = date(?, 'unixepoch', 'localtime')\n"
            + "        ) AS plans\n"
            + "        LEFT JOIN employees ON employees.id = plans.userId\n"
            + "        LEFT JOIN employee_roles roles ON employees.role = roles.id\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments follow the order of the placeholders in the query
    int _argIndex = 1;
    // Placeholders 1 and 3 are the two date comparisons and 2 is the user id given to every store
    // plan row.
    _statement.bindLong(_argIndex, planTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, employeeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, planTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fixed indexes follow the outer SELECT order, which lists userId before storeId even though
      // the inner branches list storeId first.
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfStoreId = 1;
      final int _cursorIndexOfEmployeeName = 2;
      final int _cursorIndexOfEmployeeRoleAbbr = 3;
      // Sized by the row count; a day with no plans yields an empty list, not null.
      final List<PlanWithEmployee> _result = new ArrayList<PlanWithEmployee>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlanWithEmployee item;
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final String _tmpEmployeeName;
        // The LEFT JOINs keep a plan whose user has no employees row, or whose employee has no
        // role, with these columns null.
        if (_cursor.isNull(_cursorIndexOfEmployeeName)) {
          _tmpEmployeeName = null;
        } else {
          _tmpEmployeeName = _cursor.getString(_cursorIndexOfEmployeeName);
        }
        final String _tmpEmployeeRoleAbbr;
        if (_cursor.isNull(_cursorIndexOfEmployeeRoleAbbr)) {
          _tmpEmployeeRoleAbbr = null;
        } else {
          _tmpEmployeeRoleAbbr = _cursor.getString(_cursorIndexOfEmployeeRoleAbbr);
        }
        item = new PlanWithEmployee(_tmpUserId,_tmpStoreId,_tmpEmployeeName,_tmpEmployeeRoleAbbr);
        _result.add(item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every mapped column is a long or a String.
    return Collections.emptyList();
  }
}
