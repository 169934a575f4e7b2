/*
 * Keeps NotificationStore links between a store and a checklist, with a deleted flag, in the
 * notification_store table. Rows are identified by the pair (storeId, checklistId): delete and
 * update match on both values, while deleteBy clears every row of one checklist. The constructor
 * compiles the adapters and two shared DELETE statements. Each write method runs inside its own
 * transaction. The shared statements are acquired before each use and released after it.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.notification.NotificationStore;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationStoreDao_Impl extends NotificationStoreDao {
  // Database behind every adapter, shared statement and transaction here.
  private final RoomDatabase __db;

  // REPLACE writer: a row with the same key is overwritten, deleted flag included.
  private final EntityInsertionAdapter<NotificationStore> __insertionAdapterOfNotificationStore;

  // IGNORE writer: a row with the same key stays as it is.
  private final EntityInsertionAdapter<NotificationStore> __insertionAdapterOfNotificationStore_1;

  private final EntityDeletionOrUpdateAdapter<NotificationStore> __deletionAdapterOfNotificationStore;

  private final EntityDeletionOrUpdateAdapter<NotificationStore> __updateAdapterOfNotificationStore;

  // Reusable statement that empties the whole table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes by checklistId, whatever the storeId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  public NotificationStoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationStore = new EntityInsertionAdapter<NotificationStore>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `notification_store` (`storeId`,`checklistId`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationStore value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getChecklistId());
        // deleted is bound as an integer, like the two ids.
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__insertionAdapterOfNotificationStore_1 = new EntityInsertionAdapter<NotificationStore>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `notification_store` (`storeId`,`checklistId`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationStore value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getChecklistId());
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__deletionAdapterOfNotificationStore = new EntityDeletionOrUpdateAdapter<NotificationStore>(__db) {
      @Override
      public String createQuery() {
        // Both key parts have to match; a link (1, 7) does not delete (1, 8) or (2, 7).
        return "DELETE FROM `notification_store` WHERE `storeId` = ? AND `checklistId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationStore value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getChecklistId());
      }
    };
    this.__updateAdapterOfNotificationStore = new EntityDeletionOrUpdateAdapter<NotificationStore>(__db) {
      @Override
      public String createQuery() {
        // Both key parts are set to the values used in the WHERE clause, so an update only
        // rewrites deleted; for (3, 9, 1) the bindings are 3, 9, 1, 3, 9.
        return "UPDATE OR ABORT `notification_store` SET `storeId` = ?,`checklistId` = ?,`deleted` = ? WHERE `storeId` = ? AND `checklistId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationStore value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getChecklistId());
        stmt.bindLong(3, value.getDeleted());
        stmt.bindLong(4, value.getStoreId());
        stmt.bindLong(5, value.getChecklistId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification_store";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification_store WHERE checklistId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends NotificationStore> list) {
    // Throws when called from inside a suspending (coroutine) Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationStore.insert(list);
      // Reached only if every element was inserted; otherwise endTransaction rolls back the whole
      // list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final NotificationStore notificationStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationStore.insert(notificationStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the new rowid, or -1 when a row with the same key made the insert be ignored.
  @Override
  public long insertOrIgnore(final NotificationStore notificationStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationStore_1.insertAndReturnId(notificationStore);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends NotificationStore> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per element, in order; existing links give -1 in their positions.
      List<Long> _result =__insertionAdapterOfNotificationStore_1.insertAndReturnIdsList(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NotificationStore notificationStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNotificationStore.handle(notificationStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends NotificationStore> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each link is deleted by its own key pair inside one transaction, so a failure undoes the
      // deletions before it.
      __deletionAdapterOfNotificationStore.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationStore notificationStore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNotificationStore.handle(notificationStore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends NotificationStore> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One aborted update rolls back every update already applied in this list.
      __updateAdapterOfNotificationStore.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final NotificationStore stores) {
    // The base class's work runs inside this transaction and is committed only if it returns
    // without throwing.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(stores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends NotificationStore> list) {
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
    // The statement is taken from the shared pool before the transaction begins.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back after endTransaction, even on failure, so later calls can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // With rows (1, 7), (2, 7) and (2, 8), deleteBy(7) leaves only (2, 8).
  @Override
  public void deleteBy(final long checklistId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    int _argIndex = 1;
    // The checklist id is bound to the single placeholder before the transaction opens.
    _stmt.bindLong(_argIndex, checklistId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether it committed or rolled back.
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  // All three columns are plain longs, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
