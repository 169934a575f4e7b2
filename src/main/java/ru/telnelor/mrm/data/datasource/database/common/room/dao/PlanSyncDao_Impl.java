/*
 * Keeps a log of plan changes in the plan_sync table, each row holding a store, a plan time, a
 * nullable action and a created value. Writes go through adapters built once in the constructor
 * and each runs in its own transaction; deletes and updates match rows on storeId, plantime and
 * created. getForSync reduces the log to the newest entry for each store and plan time, and
 * deleteByCreated trims every entry at or below a given created value, so entries logged after
 * that cut-off survive.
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

import ru.telnelor.mrm.data.model.plan.PlanSync;

public final class PlanSyncDao_Impl extends PlanSyncDao {
  private final RoomDatabase __db;

  /**
   * Used by insertOrReplace; a row clashing with an existing key is replaced by the new one.
   */
  private final EntityInsertionAdapter<PlanSync> __insertionAdapterOfPlanSync;

  /**
   * Used by insertOrIgnore; a clashing row is skipped and the stored one kept.
   */
  private final EntityInsertionAdapter<PlanSync> __insertionAdapterOfPlanSyncIgnore;

  private final EntityDeletionOrUpdateAdapter<PlanSync> __deletionAdapterOfPlanSync;

  private final EntityDeletionOrUpdateAdapter<PlanSync> __updateAdapterOfPlanSync;

  /**
   * One compiled DELETE reused across deleteByCreated calls; it is borrowed with acquire and must
   * be handed back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCreated;

  public PlanSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlanSync = new EntityInsertionAdapter<PlanSync>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `plan_sync` (`storeId`,`plantime`,`action`,`created`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanSync value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        // A null action is stored as SQL NULL, since bindString does not accept null.
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
        stmt.bindLong(4, value.getCreated());
      }
    };
    this.__insertionAdapterOfPlanSyncIgnore = new EntityInsertionAdapter<PlanSync>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `plan_sync` (`storeId`,`plantime`,`action`,`created`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanSync value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
        stmt.bindLong(4, value.getCreated());
      }
    };
    this.__deletionAdapterOfPlanSync = new EntityDeletionOrUpdateAdapter<PlanSync>(__db) {
      @Override
      public String createQuery() {
        // action plays no part in matching, so deleting one entry also removes any row with the
        // same storeId, plantime and created but another action.
        return "DELETE FROM `plan_sync` WHERE `storeId` = ? AND `plantime` = ? AND `created` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanSync value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        stmt.bindLong(3, value.getCreated());
      }
    };
    this.__updateAdapterOfPlanSync = new EntityDeletionOrUpdateAdapter<PlanSync>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `plan_sync` SET `storeId` = ?,`plantime` = ?,`action` = ?,`created` = ? WHERE `storeId` = ? AND `plantime` = ? AND `created` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlanSync value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        if (value.getAction() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAction());
        }
        stmt.bindLong(4, value.getCreated());
        // Placeholders 5 to 7 take the key from the same entity as 1, 2 and 4, so in effect only
        // action can change.
        stmt.bindLong(5, value.getStoreId());
        stmt.bindLong(6, value.getPlantime());
        stmt.bindLong(7, value.getCreated());
      }
    };
    this.__preparedStmtOfDeleteByCreated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Inclusive bound: with rows created 10, 20 and 30, a call with 20 removes the first two
        // and keeps 30.
        final String _query = "DELETE FROM `plan_sync` WHERE created <= ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends PlanSync> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanSync.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final PlanSync entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanSync.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final PlanSync entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when the row was skipped.
      long _result = __insertionAdapterOfPlanSyncIgnore.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends PlanSync> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per entity in input order, with -1 marking each skipped one.
      List<Long> _result = __insertionAdapterOfPlanSyncIgnore.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PlanSync entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlanSync.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends PlanSync> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the statement once per entity within this one transaction, so a failure midway undoes
      // earlier deletions.
      __deletionAdapterOfPlanSync.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PlanSync entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlanSync.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends PlanSync> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlanSync.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final PlanSync entity) {
    // Lacks the suspension check; the inherited insertOrUpdate runs inside this transaction, so
    // its writes commit or roll back as one.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends PlanSync> entities) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCreated(final long created) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in finally even on failure,
    // so the shared instance is handed back for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCreated.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, created);
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCreated.release(_stmt);
    }
  }

  @Override
  public List<PlanSync> getForSync() {
    // Groups by storeId and plantime and keeps the largest created; SQLite takes the bare action
    // column from the row holding that maximum. For example rows (5, 100, add, 10) and (5, 100,
    // remove, 20) give one PlanSync(5, 100, remove, 20).
    final String _sql = "SELECT storeId, plantime, `action`, MAX(created) as created FROM `plan_sync` GROUP BY storeId, plantime";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreId = 0;
      final int _cursorIndexOfPlantime = 1;
      final int _cursorIndexOfAction = 2;
      final int _cursorIndexOfCreated = 3;
      // An empty table gives an empty list.
      final List<PlanSync> _result = new ArrayList<PlanSync>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlanSync _item;
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpPlantime;
        _tmpPlantime = _cursor.getLong(_cursorIndexOfPlantime);
        final String _tmpAction;
        // action may be NULL in the table, so it is mapped to a null String.
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item = new PlanSync(_tmpStoreId,_tmpPlantime,_tmpAction,_tmpCreated);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because all columns map to long or String.
    return Collections.emptyList();
  }
}
