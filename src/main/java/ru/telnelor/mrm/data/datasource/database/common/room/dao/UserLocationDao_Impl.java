/*
 * Keeps location fixes, each a time, latitude, longitude, provider and accuracy, in user_location,
 * keyed by time. Writes go through four adapters built in the constructor, each write method
 * wrapping one adapter call in a transaction. Reads cover all rows, the newest three, rows after a
 * given time, a row count, a limited batch, and a Flow that re-emits the newest fix whenever the
 * table changes. Every blocking reader acquires a pooled query, maps cursor rows to new
 * UserLocation objects and releases cursor and query in finally.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlinx.coroutines.flow.Flow;

import ru.telnelor.mrm.data.model.user.UserLocation;

/**
 * Room data access for the user_location table, keyed by the fix time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLocationDao_Impl extends UserLocationDao {
  // Shared by all adapters and readers, and handed to the Flow so Room can watch user_location on
  // it.
  private final RoomDatabase __db;

  // Replace semantics keyed by time: two fixes with the same time leave only the later write.
  private final EntityInsertionAdapter<UserLocation> __insertionAdapterOfUserLocation;

  // Ignore semantics: the first fix stored for a time is kept and later ones for that time are
  // skipped.
  private final EntityInsertionAdapter<UserLocation> __insertionAdapterOfUserLocation_1;

  // Deletes by time alone; coordinates, provider and accuracy do not select the row.
  private final EntityDeletionOrUpdateAdapter<UserLocation> __deletionAdapterOfUserLocation;

  // Update keyed by time, matched through the sixth placeholder.
  private final EntityDeletionOrUpdateAdapter<UserLocation> __updateAdapterOfUserLocation;

  public UserLocationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserLocation = new EntityInsertionAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `user_location` (`time`,`latitude`,`longitude`,`provider`,`accuracy`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        // time goes through bindLong, latitude and longitude through bindDouble, and the float
        // accuracy is widened to double by bindDouble.
        stmt.bindLong(1, value.getTime());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        // A null provider is stored as SQL NULL; the readers turn it back into null.
        if (value.getProvider() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProvider());
        }
        stmt.bindDouble(5, value.getAccuracy());
      }
    };
    this.__insertionAdapterOfUserLocation_1 = new EntityInsertionAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `user_location` (`time`,`latitude`,`longitude`,`provider`,`accuracy`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        if (value.getProvider() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProvider());
        }
        stmt.bindDouble(5, value.getAccuracy());
      }
    };
    this.__deletionAdapterOfUserLocation = new EntityDeletionOrUpdateAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_location` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        stmt.bindLong(1, value.getTime());
      }
    };
    this.__updateAdapterOfUserLocation = new EntityDeletionOrUpdateAdapter<UserLocation>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `user_location` SET `time` = ?,`latitude` = ?,`longitude` = ?,`provider` = ?,`accuracy` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserLocation value) {
        stmt.bindLong(1, value.getTime());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        if (value.getProvider() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProvider());
        }
        stmt.bindDouble(5, value.getAccuracy());
        // The WHERE key comes from the same getTime as placeholder 1, so an update never changes a
        // fix's time; a time with no row updates nothing.
        stmt.bindLong(6, value.getTime());
      }
    };
  }

  @Override
  public void insertOrReplace(final UserLocation item) {
    // Room throws here when a suspending transaction is open and this blocking call arrives from a
    // different coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserLocation.insert(item);
      // Skipped if insert throws, and endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final List<? extends UserLocation> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All fixes in the list share one transaction; an exception on one undoes the earlier
      // inserts.
      __insertionAdapterOfUserLocation.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final UserLocation item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // New row id, or -1 when a fix with the same time already exists and OR IGNORE skipped it.
      long _result = __insertionAdapterOfUserLocation_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends UserLocation> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One value per element in list order, -1 for each time already present.
      List<Long> _result = __insertionAdapterOfUserLocation_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserLocation item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded; an unknown time deletes nothing.
      __deletionAdapterOfUserLocation.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends UserLocation> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is deleted by its own time within one transaction.
      __deletionAdapterOfUserLocation.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserLocation item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // UPDATE OR ABORT throws on a constraint violation, so the success mark is skipped and the
      // update rolls back.
      __updateAdapterOfUserLocation.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends UserLocation> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any element undoes updates already made to earlier elements.
      __updateAdapterOfUserLocation.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final UserLocation item) {
    // Write methods called by the base logic nest their transactions in this one, so its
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
  public void insertOrUpdate(final List<? extends UserLocation> list) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserLocation> getAll() {
    // No ORDER BY, so rows arrive in SQLite's scan order; an empty table yields an empty list.
    final String _sql = "SELECT * FROM user_location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes resolved once before the loop; a missing column throws.
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      // Sized to the row count so the list does not grow while rows are added.
      final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLocation _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final float _tmpAccuracy;
        // Accuracy is read with getFloat, matching the float the UserLocation constructor takes.
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item = new UserLocation(_tmpTime,_tmpLatitude,_tmpLongitude,_tmpProvider,_tmpAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<UserLocation> getAllUserLocation() {
    // Sorting by time descending and keeping one row yields only the newest fix, despite the
    // method's name.
    final String _sql = "SELECT * FROM user_location ORDER BY time DESC LIMIT 1";
    // Acquired once outside the Callable and reused on every re-run, so it is released in finalize
    // rather than after a single query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the Callable and emits its result each time a write invalidates user_location;
    // false means the query is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"user_location"}, new Callable<UserLocation>() {
      @Override
      public UserLocation call() throws Exception {
        // Runs once per emission; each run opens a fresh cursor on the shared statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
          final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
          final UserLocation _result;
          // An empty table makes moveToFirst false, so the Flow emits null.
          if(_cursor.moveToFirst()) {
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpProvider;
            if (_cursor.isNull(_cursorIndexOfProvider)) {
              _tmpProvider = null;
            } else {
              _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
            }
            final float _tmpAccuracy;
            _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
            _result = new UserLocation(_tmpTime,_tmpLatitude,_tmpLongitude,_tmpProvider,_tmpAccuracy);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for the next re-query.
          _cursor.close();
        }
      }

      // No single run owns the statement, so it goes back to the pool when the Callable object is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<UserLocation> getLatThreeLocation() {
    // Newest first and at most three rows; a table with fewer fixes returns all of them, and an
    // empty one an empty list.
    final String _sql = "SELECT * FROM user_location ORDER BY time DESC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLocation _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item = new UserLocation(_tmpTime,_tmpLatitude,_tmpLongitude,_tmpProvider,_tmpAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserLocation> getLastThreeMinutesLocation(final long time) {
    // Strictly greater than: with time 1000, a fix at 1000 is excluded and one at 1001 included;
    // with no ORDER BY, row order is left to SQLite.
    final String _sql = "SELECT * FROM user_location WHERE time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The one placeholder takes the lower bound.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLocation _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item = new UserLocation(_tmpTime,_tmpLatitude,_tmpLongitude,_tmpProvider,_tmpAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getLocationsCount() {
    // COUNT always produces exactly one row, so the else branch below only guards an empty cursor.
    final String _sql = "SELECT COUNT (*) FROM user_location";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // The count is the single unnamed result column, so it is read by index 0 instead of by
        // name.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserLocation> getLocations(final int count) {
    // LIMIT without ORDER BY: which rows come back is left to SQLite; a count of 0 returns an
    // empty list, and in SQLite a negative limit means no upper bound.
    final String _sql = "SELECT * FROM user_location LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int count is widened to long by bindLong.
    _statement.bindLong(_argIndex, count);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "accuracy");
      final List<UserLocation> _result = new ArrayList<UserLocation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserLocation _item;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpProvider;
        if (_cursor.isNull(_cursorIndexOfProvider)) {
          _tmpProvider = null;
        } else {
          _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        }
        final float _tmpAccuracy;
        _tmpAccuracy = _cursor.getFloat(_cursorIndexOfAccuracy);
        _item = new UserLocation(_tmpTime,_tmpLatitude,_tmpLongitude,_tmpProvider,_tmpAccuracy);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a long, double, String or float.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
