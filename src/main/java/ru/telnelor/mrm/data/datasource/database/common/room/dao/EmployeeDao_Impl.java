/*
 * Reads and writes Employee rows in the employees table through one RoomDatabase. The constructor
 * builds four statement adapters, each pairing fixed SQL with a bind method that copies an
 * Employee's id, name, role and deleted value into numbered placeholders. Each write method wraps
 * one adapter call in a transaction, so a single item or a whole list commits or rolls back as one
 * unit. getAll maps every row back into a new Employee, and the insertOrUpdate overloads run the
 * base class's logic inside a transaction.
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

import ru.telnelor.mrm.data.model.employee.Employee;

/**
 * Room data access for the employees table, keyed by the employee id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EmployeeDao_Impl extends EmployeeDao {
  // Shared by all four adapters and by getAll; every transaction and cursor in this class is
  // opened on it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE: when a row with the same id exists, SQLite deletes it and inserts the new
  // values, so a key conflict does not raise an error.
  private final EntityInsertionAdapter<Employee> __insertionAdapterOfEmployee;

  // Same columns and binding as the adapter above but INSERT OR IGNORE, so an existing row with
  // that id is left untouched; only the insertOrIgnore overloads use it.
  private final EntityInsertionAdapter<Employee> __insertionAdapterOfEmployee_1;

  // Matches by id alone; name, role and deleted of the passed Employee play no part in which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<Employee> __deletionAdapterOfEmployee;

  private final EntityDeletionOrUpdateAdapter<Employee> __updateAdapterOfEmployee;

  public EmployeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployee = new EntityInsertionAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `employees` (`id`,`name`,`role`,`deleted`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        // Placeholders are 1-based and follow the column order of the SQL above; a null name is
        // written as SQL NULL through bindNull rather than bindString.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // role and deleted are written with bindLong, and getAll reads them back with getInt.
        stmt.bindLong(3, value.getRole());
        stmt.bindLong(4, value.getDeleted());
      }
    };
    this.__insertionAdapterOfEmployee_1 = new EntityInsertionAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `employees` (`id`,`name`,`role`,`deleted`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getRole());
        stmt.bindLong(4, value.getDeleted());
      }
    };
    this.__deletionAdapterOfEmployee = new EntityDeletionOrUpdateAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `employees` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEmployee = new EntityDeletionOrUpdateAdapter<Employee>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `employees` SET `id` = ?,`name` = ?,`role` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Employee value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getRole());
        stmt.bindLong(4, value.getDeleted());
        // Placeholder 5 is the WHERE key and comes from the same getId as placeholder 1, so this
        // statement never moves a row to another id; an Employee whose id has no row updates
        // nothing and raises no error.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public void insertOrReplace(final Employee item) {
    // Room throws here when a suspending transaction is open and this blocking call arrives from a
    // different coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmployee.insert(item);
      // Reached only if insert returns normally; if insert throws, endTransaction in finally rolls
      // the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends Employee> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if any element's statement throws, none of the
      // earlier rows remain.
      __insertionAdapterOfEmployee.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final Employee item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the new row id, or -1 when OR IGNORE skipped the row because its
      // id already exists.
      long _result = __insertionAdapterOfEmployee_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends Employee> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per element in list order, with -1 for each skipped element; inserting ids 5 and 7
      // when 5 already exists yields -1 followed by the row id of 7.
      List<Long> _result = __insertionAdapterOfEmployee_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Employee item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is discarded; deleting an Employee whose
      // id is absent does nothing.
      __deletionAdapterOfEmployee.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Employee> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployee.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Employee item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under UPDATE OR ABORT a constraint violation throws, the success mark is skipped and the
      // transaction rolls back.
      __updateAdapterOfEmployee.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Employee> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any element also rolls back the updates already applied to earlier elements
      // of the list.
      __updateAdapterOfEmployee.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Employee item) {
    // Any of this class's write methods called by the base logic begin their own transactions
    // nested in this one, so a failure in any of them rolls back the whole call.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends Employee> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Employee> getAll() {
    // No ORDER BY, so rows come in whatever order SQLite scans them; an empty table yields an
    // empty list, not null.
    final String _sql = "SELECT * FROM employees";
    // Takes a pooled query object with zero bind slots; release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // Capacity is the row count, so the list does not grow while rows are added.
      final List<Employee> _result = new ArrayList<Employee>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Employee _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpRole;
        _tmpRole = _cursor.getInt(_cursorIndexOfRole);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item = new Employee(_tmpId,_tmpName,_tmpRole,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on normal return and on exception
      // alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a long, int or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
