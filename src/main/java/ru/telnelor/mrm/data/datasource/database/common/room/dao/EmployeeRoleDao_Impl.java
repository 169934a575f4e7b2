/*
 * Maps EmployeeRole objects to rows of the employee_roles table (columns id, name, abbr) through
 * Room statement adapters. The constructor compiles one adapter per kind of write, and all of them
 * share the one database. Each write method opens its own transaction around its adapter call, so
 * a list is written as a whole or not at all. The insertOrUpdate pair hands the work to the base
 * class but still runs it inside a transaction opened here.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.employee.EmployeeRole;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmployeeRoleDao_Impl extends EmployeeRoleDao {
  // Database behind every adapter, shared statement and transaction in this class.
  private final RoomDatabase __db;

  // Writer for insertOrReplace: a row whose id already exists is replaced by the new values.
  private final EntityInsertionAdapter<EmployeeRole> __insertionAdapterOfEmployeeRole;

  // Writer for insertOrIgnore: a row whose id already exists is kept, and the new values are
  // dropped.
  private final EntityInsertionAdapter<EmployeeRole> __insertionAdapterOfEmployeeRole_1;

  // Deletes by id alone, so only getId matters on the object passed in.
  private final EntityDeletionOrUpdateAdapter<EmployeeRole> __deletionAdapterOfEmployeeRole;

  // Rewrites every column of the row that matches the object's id.
  private final EntityDeletionOrUpdateAdapter<EmployeeRole> __updateAdapterOfEmployeeRole;

  // One compiled DELETE that deleteAll reuses; it has to be acquired before use and released
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmployeeRoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployeeRole = new EntityInsertionAdapter<EmployeeRole>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `employee_roles` (`id`,`name`,`abbr`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRole value) {
        stmt.bindLong(1, value.getId());
        // Null name or abbr is bound as SQL NULL, because bindString does not accept null; for
        // example, (3, null, "HR") binds 3, NULL, "HR".
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbr());
        }
      }
    };
    this.__insertionAdapterOfEmployeeRole_1 = new EntityInsertionAdapter<EmployeeRole>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `employee_roles` (`id`,`name`,`abbr`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRole value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbr());
        }
      }
    };
    this.__deletionAdapterOfEmployeeRole = new EntityDeletionOrUpdateAdapter<EmployeeRole>(__db) {
      @Override
      public String createQuery() {
        // A role whose id has no row deletes nothing and raises no error.
        return "DELETE FROM `employee_roles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRole value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEmployeeRole = new EntityDeletionOrUpdateAdapter<EmployeeRole>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception, and that exception rolls back
        // the whole transaction around the call, including any list items already updated.
        return "UPDATE OR ABORT `employee_roles` SET `id` = ?,`name` = ?,`abbr` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRole value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAbbr() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbr());
        }
        // The id fills both SET and WHERE, so an update never changes an id; role 5 becomes SET
        // `id`=5, … WHERE `id`=5.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM employee_roles";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends EmployeeRole> list) {
    // Throws when called from inside a suspending (coroutine) Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeRole.insert(list);
      // Reached only if every row was written; if an exception skips it, endTransaction rolls back
      // the rows this call has already inserted.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final EmployeeRole employeeRole) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployeeRole.insert(employeeRole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new rowid, or -1 when an existing id made the insert be ignored.
  @Override
  public long insertOrIgnore(final EmployeeRole employeeRole) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEmployeeRole_1.insertAndReturnId(employeeRole);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends EmployeeRole> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Gives one id per element, in list order; three roles where the second already exists give
      // [r1, -1, r3].
      List<Long> _result =__insertionAdapterOfEmployeeRole_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EmployeeRole employeeRole) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployeeRole.handle(employeeRole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends EmployeeRole> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployeeRole.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final EmployeeRole employeeRole) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEmployeeRole.handle(employeeRole);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends EmployeeRole> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEmployeeRole.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the base class does here runs inside this transaction and is committed only if it
  // returns normally.
  @Override
  public void insertOrUpdate(final EmployeeRole roles) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(roles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends EmployeeRole> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block, after the transaction ends, so it comes back even when the
      // delete throws and the next deleteAll can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Every column maps straight to a long or a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
