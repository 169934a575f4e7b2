/*
 * Maps ChecklistRelation objects to rows of checklist_relation; delete and update match rows by
 * the pair checklistId and filialId. Every write wraps one adapter call in its own transaction, so
 * a list call stores all elements or rolls them all back. The insertOrUpdate methods run the
 * superclass logic inside a single transaction. All three columns are numeric and bound as long,
 * so no null handling is needed.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.checklist.ChecklistRelation;

@SuppressWarnings("unchecked")
public final class ChecklistRelationDao_Impl extends ChecklistRelationDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE: a row colliding on a key or unique column is replaced by the new one.
   */
  private final EntityInsertionAdapter<ChecklistRelation> __insertionAdapterOfChecklistRelation;

  /**
   * OR IGNORE variant with identical binding, used only by insertOrIgnore; a conflicting row is
   * kept and the new one is dropped.
   */
  private final EntityInsertionAdapter<ChecklistRelation> __insertionAdapterOfChecklistRelation_1;

  private final EntityDeletionOrUpdateAdapter<ChecklistRelation> __deletionAdapterOfChecklistRelation;

  private final EntityDeletionOrUpdateAdapter<ChecklistRelation> __updateAdapterOfChecklistRelation;

  public ChecklistRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChecklistRelation = new EntityInsertionAdapter<ChecklistRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `checklist_relation` (`checklistId`,`filialId`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistRelation value) {
        // Binding order follows the column list: checklistId, filialId, deleted, with deleted
        // stored as a long.
        stmt.bindLong(1, value.getChecklistId());
        stmt.bindLong(2, value.getFilialId());
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__insertionAdapterOfChecklistRelation_1 = new EntityInsertionAdapter<ChecklistRelation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `checklist_relation` (`checklistId`,`filialId`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistRelation value) {
        stmt.bindLong(1, value.getChecklistId());
        stmt.bindLong(2, value.getFilialId());
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__deletionAdapterOfChecklistRelation = new EntityDeletionOrUpdateAdapter<ChecklistRelation>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are bound, so the deleted value plays no part in choosing the
        // row.
        return "DELETE FROM `checklist_relation` WHERE `checklistId` = ? AND `filialId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistRelation value) {
        stmt.bindLong(1, value.getChecklistId());
        stmt.bindLong(2, value.getFilialId());
      }
    };
    this.__updateAdapterOfChecklistRelation = new EntityDeletionOrUpdateAdapter<ChecklistRelation>(__db) {
      @Override
      public String createQuery() {
        // Positions 4 and 5 repeat the key for WHERE; for example, checklistId 3 and filialId 9
        // update only that row, keeping its key and setting deleted to the new value. OR ABORT
        // throws on a constraint violation.
        return "UPDATE OR ABORT `checklist_relation` SET `checklistId` = ?,`filialId` = ?,`deleted` = ? WHERE `checklistId` = ? AND `filialId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistRelation value) {
        stmt.bindLong(1, value.getChecklistId());
        stmt.bindLong(2, value.getFilialId());
        stmt.bindLong(3, value.getDeleted());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getFilialId());
      }
    };
  }

  @Override
  public void insertOrReplace(List<? extends ChecklistRelation> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChecklistRelation.insert(entities);
      // Reached only when every element was written; otherwise endTransaction rolls back the
      // batch.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(ChecklistRelation entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChecklistRelation.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(ChecklistRelation value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the inserted row, or -1 if a conflicting row existed and the
      // insert was ignored.
      long _result = __insertionAdapterOfChecklistRelation_1.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(List<? extends ChecklistRelation> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Holds one rowid or -1 per element, in input order.
      List<Long> _result = __insertionAdapterOfChecklistRelation_1.insertAndReturnIdsList(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(ChecklistRelation entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChecklistRelation.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends ChecklistRelation> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each element by its key pair; pairs with no matching row are skipped without
      // error.
      __deletionAdapterOfChecklistRelation.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(ChecklistRelation value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChecklistRelation.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<? extends ChecklistRelation> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChecklistRelation.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(ChecklistRelation value) {
    // This transaction encloses all writes of the superclass implementation, so they commit or
    // roll back together; unlike the other writes, there is no suspending-transaction check here.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<? extends ChecklistRelation> values) {
    // Same enclosing transaction as the one-object version, covering the whole list.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empty because every column is a plain number, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
