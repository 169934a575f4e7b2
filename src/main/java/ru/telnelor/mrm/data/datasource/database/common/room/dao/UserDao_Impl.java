/*
 * Persists User records, with a local key, a numeric id, domain login, display name, token and
 * device, in the user table and reads one back. The constructor's four adapters bind a User's six
 * fields to fixed SQL; each write method runs one adapter call inside its own transaction. The
 * insertOrUpdate overloads run the base class's logic inside a transaction. getUser builds the
 * result with a no-argument constructor and setters, and yields null on an empty table.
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

import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.user.User;

/**
 * Room data access for the user table. The signed-in user is kept under localId 1;
 * getUser returns null while the table is empty.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl extends UserDao {
  // Shared by every adapter and by getUser; all transactions and cursors here are opened on it.
  private final RoomDatabase __db;

  // Replace semantics keyed by localId: writing a User whose localId exists overwrites all six
  // columns, including those left null in the new object.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Ignore semantics: a User whose localId already exists is skipped and the stored row stays as
  // it was.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser_1;

  // Deletes by localId only; the id and string fields of the passed User do not select the row.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Update keyed by localId, matched through the seventh placeholder.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user` (`localId`,`id`,`domainLogin`,`displayName`,`token`,`device`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // localId and id go through bindLong; each of the four strings is checked for null so a
        // missing value is stored as SQL NULL.
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getDomainLogin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomainLogin());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        // A null token is stored as NULL, and getUser turns it back into null rather than an empty
        // string.
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevice());
        }
      }
    };
    this.__insertionAdapterOfUser_1 = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `user` (`localId`,`id`,`domainLogin`,`displayName`,`token`,`device`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getDomainLogin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomainLogin());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevice());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getLocalId());
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user` SET `localId` = ?,`id` = ?,`domainLogin` = ?,`displayName` = ?,`token` = ?,`device` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getLocalId());
        stmt.bindLong(2, value.getId());
        if (value.getDomainLogin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomainLogin());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDisplayName());
        }
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        if (value.getDevice() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDevice());
        }
        // The WHERE key comes from the same getLocalId as placeholder 1, so localId never changes;
        // a User with a new id but the same localId updates the same row.
        stmt.bindLong(7, value.getLocalId());
      }
    };
  }

  @Override
  public void insertOrReplace(final User item) {
    // Room throws here when a suspending transaction is open and this blocking call arrives from a
    // different coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(item);
      // Reached only if insert returns normally; otherwise endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends User> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All list elements share one transaction, so an exception on any element undoes the earlier
      // inserts.
      __insertionAdapterOfUser.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final User item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row id of the inserted user, or -1 when OR IGNORE skipped a duplicate localId.
      long _result = __insertionAdapterOfUser_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends User> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One value per element in list order, -1 for each skipped element.
      List<Long> _result = __insertionAdapterOfUser_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded; an unknown localId deletes nothing.
      __deletionAdapterOfUser.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends User> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is deleted by its own localId within the single transaction.
      __deletionAdapterOfUser.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT throws on a constraint violation, so the success mark is skipped and the
      // update rolls back.
      __updateAdapterOfUser.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends User> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any element undoes the updates to earlier elements.
      __updateAdapterOfUser.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final User item) {
    // Write methods called by the base logic nest their transactions inside this one, so all its
    // statements commit or roll back together.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends User> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public User getUser() {
    // LIMIT 1 with no ORDER BY: with several rows, which one is returned is left to SQLite; with
    // none, the method returns null.
    final String _sql = "SELECT * FROM user LIMIT 1";
    // Pooled query object with no bind slots, returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All six column indexes are resolved before reading; a missing column throws rather than
      // leaving a field unset.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDomainLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "domainLogin");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final User _result;
      // moveToFirst is false only on an empty result, which selects the null branch below.
      if(_cursor.moveToFirst()) {
        // The object is created only when a row exists and is filled one field at a time through
        // setters.
        _result = new User();
        final int _tmpLocalId;
        // localId is read with getInt while id is read with getLong.
        _tmpLocalId = _cursor.getInt(_cursorIndexOfLocalId);
        _result.setLocalId(_tmpLocalId);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDomainLogin;
        // Each string column is checked with isNull first, so a stored NULL becomes Java null.
        if (_cursor.isNull(_cursorIndexOfDomainLogin)) {
          _tmpDomainLogin = null;
        } else {
          _tmpDomainLogin = _cursor.getString(_cursorIndexOfDomainLogin);
        }
        _result.setDomainLogin(_tmpDomainLogin);
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        _result.setDisplayName(_tmpDisplayName);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final String _tmpDevice;
        if (_cursor.isNull(_cursorIndexOfDevice)) {
          _tmpDevice = null;
        } else {
          _tmpDevice = _cursor.getString(_cursorIndexOfDevice);
        }
        _result.setDevice(_tmpDevice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to an int, long or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
