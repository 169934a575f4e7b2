/*
 * Stores, changes and reads `store` rows in SQLite through the Room library, and builds several
 * joined summaries of each store from the plan, history, checklist-status and notification tables.
 * Writes go through four statement adapters made once in the constructor. Each write runs inside
 * its own transaction on the shared database handle, so a failure part-way through a list rolls
 * the whole call back. Reads build a SQL string and bind its placeholders in the order they appear
 * in the text. They then walk the cursor and copy each row into a model object, turning SQL NULL
 * into Java null for nullable columns. Cursor and statement are always freed in a finally block.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.telnelor.mrm.data.model.store.Store;
import ru.telnelor.mrm.data.model.store.StoreWithHistory;
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans;
import ru.telnelor.mrm.data.model.store.StoreWithNotification;

/**
 * Concrete DAO for `store`; it implements the abstract query methods of StoreDao and wraps the
 * base class's insertOrUpdate logic in transactions, with every method sharing the single database
 * handle below.
 */
@SuppressWarnings("unchecked")
public final class StoreDao_Impl extends StoreDao {
  /**
   * Database handle shared by all adapters and queries; every transaction begin/end and every
   * cursor query in this class goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Store with INSERT OR REPLACE; used by both insertOrReplace overloads.
   */
  private final EntityInsertionAdapter<Store> __insertionAdapterOfStore;

  /**
   * Writes a whole Store with INSERT OR IGNORE and can report row ids; used by both insertOrIgnore
   * overloads.
   */
  private final EntityInsertionAdapter<Store> __insertionAdapterOfStoreIgnore;

  /**
   * Deletes a row matched only by the Store's id; used by both delete overloads.
   */
  private final EntityDeletionOrUpdateAdapter<Store> __deletionAdapterOfStore;

  /**
   * Rewrites every column of the row whose id matches the Store's id; used by both update
   * overloads.
   */
  private final EntityDeletionOrUpdateAdapter<Store> __updateAdapterOfStore;

  /**
   * Builds the four adapters once against the given database; each adapter compiles its SQL lazily
   * and binds one Store per execution, so they can be reused for single objects and lists alike.
   */
  public StoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStore = new EntityInsertionAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        // If the new row clashes with an existing one on a uniqueness constraint, SQLite deletes
        // the old row and inserts this one, so existing values are fully overwritten rather than
        // merged.
        return "INSERT OR REPLACE INTO `store` (`id`,`formatName`,`cityName`,`shortAddress`,`name`,`latitude`,`longitude`,`filialId`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        // Placeholder positions 1 to 9 follow the column list in createQuery exactly; adding or
        // reordering a column means changing both the query text and every bind index here.
        stmt.bindLong(1, value.getId());
        // Nullable text fields are bound as SQL NULL when absent, since bindString cannot take a
        // null value; the same pattern repeats for columns 3, 4 and 5.
        if (value.getFormatName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormatName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityName());
        }
        if (value.getShortAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // Coordinates and the numeric fields are primitives, so they are bound directly with no
        // null branch; a Store can never store NULL in columns 6 to 9.
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        stmt.bindLong(8, value.getFilialId());
        // The deleted flag is stored as an integer; the read queries below treat 0 as a live store
        // and filter everything else out.
        stmt.bindLong(9, value.getDeleted());
      }
    };
    this.__insertionAdapterOfStoreIgnore = new EntityInsertionAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        // On a constraint clash SQLite skips the row silently and keeps the existing data
        // unchanged, unlike the replace adapter above.
        return "INSERT OR IGNORE INTO `store` (`id`,`formatName`,`cityName`,`shortAddress`,`name`,`latitude`,`longitude`,`filialId`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        // Same binding layout as the replace adapter, so both statements write identical column
        // values for the same Store.
        stmt.bindLong(1, value.getId());
        if (value.getFormatName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormatName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityName());
        }
        if (value.getShortAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        stmt.bindLong(8, value.getFilialId());
        stmt.bindLong(9, value.getDeleted());
      }
    };
    this.__deletionAdapterOfStore = new EntityDeletionOrUpdateAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        // Only the key is used to find the row, so the other fields of the Store passed in do not
        // affect which row is removed.
        return "DELETE FROM `store` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        // A Store whose id matches no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfStore = new EntityDeletionOrUpdateAdapter<Store>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement; because the calling
        // method has not yet marked the transaction successful, the whole call is then rolled
        // back.
        return "UPDATE OR ABORT `store` SET `id` = ?,`formatName` = ?,`cityName` = ?,`shortAddress` = ?,`name` = ?,`latitude` = ?,`longitude` = ?,`filialId` = ?,`deleted` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Store value) {
        // The id is written as a new value and also used in the WHERE clause; since both come from
        // the same getter, the row keeps its id.
        stmt.bindLong(1, value.getId());
        if (value.getFormatName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFormatName());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCityName());
        }
        if (value.getShortAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindDouble(6, value.getLatitude());
        stmt.bindDouble(7, value.getLongitude());
        stmt.bindLong(8, value.getFilialId());
        stmt.bindLong(9, value.getDeleted());
        // Tenth placeholder is the WHERE id = ? match, separate from the SET value at position 1.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends Store> objs) {
    // Room throws here if this blocking call is made from inside a coroutine-based (suspending)
    // transaction, where blocking DAO calls are not allowed.
    __db.assertNotSuspendingTransaction();
    // All rows of the list are written in one transaction, so either all of them land or, if any
    // insert throws, none do.
    __db.beginTransaction();
    try {
      // The adapter runs its compiled statement once per element in list order; later elements
      // that clash replace earlier ones.
      __insertionAdapterOfStore.insert(objs);
      // Marking success must come after the last write and before endTransaction; skipping it
      // would make endTransaction roll everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, which ends the transaction and discards its changes
      // because success was never marked.
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Store obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of the replace insert; it runs in its own transaction so it can also join
      // an outer one opened by a caller.
      __insertionAdapterOfStore.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final Store supermarket) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // SQLite's insert reports -1 when OR IGNORE skips the row, so a negative result tells the
      // caller the store already existed; otherwise it is the new rowid.
      long _result = __insertionAdapterOfStoreIgnore.insertAndReturnId(supermarket);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends Store> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the input list, one per element, with -1 in the places
      // where a row was ignored.
      List<Long> _result = __insertionAdapterOfStoreIgnore.insertAndReturnIdsList(objs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Store obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded, so callers cannot tell whether a row was
      // actually removed.
      __deletionAdapterOfStore.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Store> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each element by id within one transaction; an exception on any element rolls back
      // the deletions already made in this call.
      __deletionAdapterOfStore.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Store obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An object whose id is not in the table updates nothing and raises no error; the count of
      // changed rows is not returned.
      __updateAdapterOfStore.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Store> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates every listed Store within one transaction, so a constraint abort on one element
      // undoes the others too.
      __updateAdapterOfStore.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Store obj) {
    // The base-class logic runs inside this transaction; inner DAO calls that begin their own
    // transactions nest into it, so their writes only commit when this outer transaction ends
    // successfully.
    __db.beginTransaction();
    try {
      // Delegates to StoreDao's own insertOrUpdate; any exception it throws skips
      // setTransactionSuccessful and rolls back all of its writes.
      StoreDao_Impl.super.insertOrUpdate(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends Store> objs) {
    __db.beginTransaction();
    try {
      // List form of the same wrapper: the whole list is handled as a single all-or-nothing
      // transaction.
      StoreDao_Impl.super.insertOrUpdate(objs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Store> getAll() {
    // Only live rows (deleted = 0) are returned, sorted by name; stores flagged as deleted are
    // never returned here.
    final String _sql = "SELECT * FROM store WHERE deleted = 0 ORDER BY name";
    // The statement comes from Room's shared pool with zero bind arguments, and must be handed
    // back with release once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database; the false flag asks Room not to copy the cursor
    // into memory first, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name because the query uses SELECT *, so the result does not depend
      // on the physical column order of the table; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormatName = CursorUtil.getColumnIndexOrThrow(_cursor, "formatName");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfShortAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shortAddress");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFilialId = CursorUtil.getColumnIndexOrThrow(_cursor, "filialId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The list is pre-sized to the cursor's row count; an empty table yields an empty list,
      // never null.
      final List<Store> _result = new ArrayList<Store>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Store _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFormatName;
        // isNull is checked first because a NULL text column would otherwise be mapped without
        // telling a missing value apart from an empty string.
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortAddress;
        if (_cursor.isNull(_cursorIndexOfShortAddress)) {
          _tmpShortAddress = null;
        } else {
          _tmpShortAddress = _cursor.getString(_cursorIndexOfShortAddress);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpLatitude;
        // Coordinates go into primitive doubles, so a NULL there would come back as 0.0.
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpFilialId;
        _tmpFilialId = _cursor.getLong(_cursorIndexOfFilialId);
        final long _tmpDeleted;
        _tmpDeleted = _cursor.getLong(_cursorIndexOfDeleted);
        // Constructor arguments follow the table's column order; a new column needs a new index
        // lookup above and a matching argument here.
        _item = new Store(_tmpId,_tmpFormatName,_tmpCityName,_tmpShortAddress,_tmpName,_tmpLatitude,_tmpLongitude,_tmpFilialId,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled statement happen whether the loop finishes or
      // throws; after release the statement must not be reused.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Store> getByIds(final Set<Long> ids) {
    // The IN list length depends on the set size, so the SQL text is built at call time instead of
    // being a fixed string.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM store WHERE id IN (");
    final int _inputSize = ids.size();
    // Appends one comma-separated placeholder per id, for example a set of 3 and 7 gives "IN
    // (?,?)"; an empty set gives "IN ()", which SQLite accepts and matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY name");
    final String _sql = _stringBuilder.toString();
    // Bind-argument count equals the number of ids, since the query has no other placeholders;
    // this must match the placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which never equals any id, so it simply matches nothing;
      // bind positions follow the set's iteration order, which does not matter for IN.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Unlike getAll, this query does not filter on deleted, so soft-deleted stores whose ids are
    // requested are returned as well.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormatName = CursorUtil.getColumnIndexOrThrow(_cursor, "formatName");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfShortAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shortAddress");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFilialId = CursorUtil.getColumnIndexOrThrow(_cursor, "filialId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // Results are ordered by name in SQL, not by the order of the requested ids, and ids with no
      // matching row are silently absent.
      final List<Store> _result = new ArrayList<Store>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Store _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortAddress;
        if (_cursor.isNull(_cursorIndexOfShortAddress)) {
          _tmpShortAddress = null;
        } else {
          _tmpShortAddress = _cursor.getString(_cursorIndexOfShortAddress);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpFilialId;
        _tmpFilialId = _cursor.getLong(_cursorIndexOfFilialId);
        final long _tmpDeleted;
        _tmpDeleted = _cursor.getLong(_cursorIndexOfDeleted);
        _item_1 = new Store(_tmpId,_tmpFormatName,_tmpCityName,_tmpShortAddress,_tmpName,_tmpLatitude,_tmpLongitude,_tmpFilialId,_tmpDeleted);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Store getById(final long id) {
    // Writing the condition as "? = id" is equivalent to "id = ?"; it still looks up by id and
    // also returns stores marked deleted.
    final String _sql = "SELECT * FROM store WHERE ? = id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFormatName = CursorUtil.getColumnIndexOrThrow(_cursor, "formatName");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfShortAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shortAddress");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfFilialId = CursorUtil.getColumnIndexOrThrow(_cursor, "filialId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Store _result;
      // Only the first row is read; a missing id leaves the cursor empty and the method returns
      // null rather than throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpShortAddress;
        if (_cursor.isNull(_cursorIndexOfShortAddress)) {
          _tmpShortAddress = null;
        } else {
          _tmpShortAddress = _cursor.getString(_cursorIndexOfShortAddress);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final long _tmpFilialId;
        _tmpFilialId = _cursor.getLong(_cursorIndexOfFilialId);
        final long _tmpDeleted;
        _tmpDeleted = _cursor.getLong(_cursorIndexOfDeleted);
        _result = new Store(_tmpId,_tmpFormatName,_tmpCityName,_tmpShortAddress,_tmpName,_tmpLatitude,_tmpLongitude,_tmpFilialId,_tmpDeleted);
      } else {
        // Callers must handle null when no store has this id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<StoreWithHistoryAndPlans> getWithHistoryAndPlans(final int plansFilling) {
    // One row per live store, built from LEFT JOINs so stores with no plans, history, status or
    // problem record still appear with NULLs. lastVisitBeginDate turns history.date (unix seconds)
    // into the start of that UTC day in seconds, for example 1700000000 gives 1699920000, so all
    // visits on one day sort together. NULLs sort first, so never-visited stores lead. The plan
    // join keeps only non-deleted plans from today's UTC midnight onward, and min picks the
    // earliest. As min is the only aggregate, SQLite takes the other columns from the row holding
    // that minimum. The color falls back to the fixed literal when no completed-checklist row
    // exists.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            store.formatName,\n"
            + "            store.cityName,\n"
            + "            store.id as storeId,\n"
            + "            store.name as storeName,\n"
            + "            store.shortAddress as storeAddress,\n"
            + "            history.date as lastVisitDate,\n"
            + "            strftime('%s', history.date, 'unixepoch', 'start of day') as lastVisitBeginDate,\n"
            + "            history.checklistName as lastChecklistName,\n"
            + "            history.rating as lastChecklistRating,\n"
            + "            history.visitCount,\n"
            + "            min(`plan`.plantime) as lastPlantime,\n"
            + "            checklists_status.checklistId is not null as isChecklistFilling,\n"
            + "            IFNULL(problem_stores.color, '#00ff00') AS color\n"
            + "        FROM store\n"
            + "        LEFT JOIN `plan` ON `plan`.storeId = store.id\n"
            + "        AND `plan`.deleted = 0\n"
            + "        AND `plan`.plantime >= strftime('%s', 'now', 'start of day')\n"
            + "        LEFT JOIN history ON history.storeId = store.id\n"
            + "        LEFT JOIN checklists_status ON store.id = checklists_status.storeId AND checklists_status.status = ?\n"
            + "        LEFT JOIN (SELECT * FROM completed_checklist_history GROUP BY storeId) AS problem_stores\n"
            + "        ON store.id = problem_stores.storeId\n"
            + "        WHERE store.deleted = 0\n"
            + "        GROUP BY store.id\n"
            + "        ORDER BY lastVisitBeginDate, store.name\n"
            + "    ";
    // The query has a single placeholder, the checklist status compared in the checklists_status
    // join.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Rows in checklists_status with any other status do not join, so isChecklistFilling is true
    // only for stores with a checklist in this exact status.
    _statement.bindLong(_argIndex, plansFilling);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are fixed positions in the SELECT list instead of name lookups, so the
      // column order in the SQL text above must not change without changing these numbers.
      final int _cursorIndexOfFormatName = 0;
      final int _cursorIndexOfCityName = 1;
      final int _cursorIndexOfStoreId = 2;
      final int _cursorIndexOfStoreName = 3;
      final int _cursorIndexOfStoreAddress = 4;
      final int _cursorIndexOfLastVisitDate = 5;
      // Position 6, lastVisitBeginDate, is deliberately skipped: it exists only to drive ORDER BY
      // and has no field in the result object.
      final int _cursorIndexOfLastChecklistName = 7;
      final int _cursorIndexOfLastChecklistRating = 8;
      final int _cursorIndexOfVisitCount = 9;
      final int _cursorIndexOfLastPlantime = 10;
      final int _cursorIndexOfIsChecklistFilling = 11;
      final int _cursorIndexOfColor = 12;
      // One object per live store; the GROUP BY on store.id keeps joins to several plans or
      // history rows from producing duplicates.
      final List<StoreWithHistoryAndPlans> _result = new ArrayList<StoreWithHistoryAndPlans>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreWithHistoryAndPlans _item;
        _item = new StoreWithHistoryAndPlans();
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        _item.setFormatName(_tmpFormatName);
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        _item.setCityName(_tmpCityName);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        _item.setStoreName(_tmpStoreName);
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        _item.setStoreAddress(_tmpStoreAddress);
        // Boxed Long is used because the history columns are NULL for stores with no history row,
        // and that must stay distinct from 0.
        final Long _tmpLastVisitDate;
        if (_cursor.isNull(_cursorIndexOfLastVisitDate)) {
          _tmpLastVisitDate = null;
        } else {
          _tmpLastVisitDate = _cursor.getLong(_cursorIndexOfLastVisitDate);
        }
        _item.setLastVisitDate(_tmpLastVisitDate);
        final String _tmpLastChecklistName;
        if (_cursor.isNull(_cursorIndexOfLastChecklistName)) {
          _tmpLastChecklistName = null;
        } else {
          _tmpLastChecklistName = _cursor.getString(_cursorIndexOfLastChecklistName);
        }
        _item.setLastChecklistName(_tmpLastChecklistName);
        // The rating is a Double so a missing history row shows up as null instead of 0.0.
        final Double _tmpLastChecklistRating;
        if (_cursor.isNull(_cursorIndexOfLastChecklistRating)) {
          _tmpLastChecklistRating = null;
        } else {
          _tmpLastChecklistRating = _cursor.getDouble(_cursorIndexOfLastChecklistRating);
        }
        _item.setLastChecklistRating(_tmpLastChecklistRating);
        final Long _tmpVisitCount;
        if (_cursor.isNull(_cursorIndexOfVisitCount)) {
          _tmpVisitCount = null;
        } else {
          _tmpVisitCount = _cursor.getLong(_cursorIndexOfVisitCount);
        }
        _item.setVisitCount(_tmpVisitCount);
        // Holds the earliest plan time found by min over the filtered plan rows; it is null when
        // the store has no non-deleted plan from today onward.
        final Long _tmpLastPlantime;
        if (_cursor.isNull(_cursorIndexOfLastPlantime)) {
          _tmpLastPlantime = null;
        } else {
          _tmpLastPlantime = _cursor.getLong(_cursorIndexOfLastPlantime);
        }
        _item.setLastPlantime(_tmpLastPlantime);
        final boolean _tmpIsChecklistFilling;
        final int _tmp;
        // The "is not null" expression yields 1 or 0 in SQLite, and any non-zero value maps to
        // true.
        _tmp = _cursor.getInt(_cursorIndexOfIsChecklistFilling);
        _tmpIsChecklistFilling = _tmp != 0;
        _item.setChecklistFilling(_tmpIsChecklistFilling);
        // Because of the IFNULL in SQL, this is null only if the joined completed-checklist row
        // itself holds a NULL color.
        final String _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getString(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<StoreWithHistory> getAllWithHistoryAlphabeticSort(final int[] plansFilling) {
    // Built with a StringBuilder because the number of status placeholders depends on the array
    // length passed in.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.formatName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.cityName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.id as storeId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.name as storeName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.date as lastVisitDate,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.checklistName as lastChecklistName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.rating as lastChecklistRating,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.visitCount,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            min(`plan`.plantime) as lastPlantime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklists_status.checklistId is not null as isChecklistFilling");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM store");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN `plan` ON `plan`.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND `plan`.deleted = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND `plan`.plantime >= strftime('%s', 'now', 'start of day')");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN history ON history.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN checklists_status ON store.id = checklists_status.storeId");
    _stringBuilder.append("\n");
    // Here the status condition accepts any of several statuses, where getWithHistoryAndPlans
    // accepts just one.
    _stringBuilder.append("        AND checklists_status.status IN (");
    final int _inputSize = plansFilling.length;
    // One placeholder per status, for example {2, 5} gives "IN (?,?)"; an empty array gives "IN
    // ()", so no status row ever joins and every store reports false for isChecklistFilling.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE store.deleted = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("        GROUP BY store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY store.name");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // These placeholders are the only bind arguments in this query, so the count is just the array
    // length.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Statuses are bound in array order starting at position 1, matching where their placeholders
    // sit in the text.
    for (int _item : plansFilling) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // This SELECT has no lastVisitBeginDate column, so the indexes run 0 to 10 with no gap,
      // unlike the two history queries that skip position 6.
      final int _cursorIndexOfFormatName = 0;
      final int _cursorIndexOfCityName = 1;
      final int _cursorIndexOfStoreId = 2;
      final int _cursorIndexOfStoreName = 3;
      final int _cursorIndexOfStoreAddress = 4;
      final int _cursorIndexOfLastVisitDate = 5;
      final int _cursorIndexOfLastChecklistName = 6;
      final int _cursorIndexOfLastChecklistRating = 7;
      final int _cursorIndexOfVisitCount = 8;
      final int _cursorIndexOfLastPlantime = 9;
      final int _cursorIndexOfIsChecklistFilling = 10;
      // Sorted purely by store name; stores without history or plans are still included through
      // the LEFT JOINs.
      final List<StoreWithHistory> _result = new ArrayList<StoreWithHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreWithHistory _item_1;
        _item_1 = new StoreWithHistory();
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        _item_1.setFormatName(_tmpFormatName);
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        _item_1.setCityName(_tmpCityName);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item_1.setStoreId(_tmpStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        _item_1.setStoreName(_tmpStoreName);
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        _item_1.setStoreAddress(_tmpStoreAddress);
        final Long _tmpLastVisitDate;
        if (_cursor.isNull(_cursorIndexOfLastVisitDate)) {
          _tmpLastVisitDate = null;
        } else {
          _tmpLastVisitDate = _cursor.getLong(_cursorIndexOfLastVisitDate);
        }
        _item_1.setLastVisitDate(_tmpLastVisitDate);
        final String _tmpLastChecklistName;
        if (_cursor.isNull(_cursorIndexOfLastChecklistName)) {
          _tmpLastChecklistName = null;
        } else {
          _tmpLastChecklistName = _cursor.getString(_cursorIndexOfLastChecklistName);
        }
        _item_1.setLastChecklistName(_tmpLastChecklistName);
        final Double _tmpLastChecklistRating;
        if (_cursor.isNull(_cursorIndexOfLastChecklistRating)) {
          _tmpLastChecklistRating = null;
        } else {
          _tmpLastChecklistRating = _cursor.getDouble(_cursorIndexOfLastChecklistRating);
        }
        _item_1.setLastChecklistRating(_tmpLastChecklistRating);
        final Long _tmpVisitCount;
        if (_cursor.isNull(_cursorIndexOfVisitCount)) {
          _tmpVisitCount = null;
        } else {
          _tmpVisitCount = _cursor.getLong(_cursorIndexOfVisitCount);
        }
        _item_1.setVisitCount(_tmpVisitCount);
        final Long _tmpLastPlantime;
        if (_cursor.isNull(_cursorIndexOfLastPlantime)) {
          _tmpLastPlantime = null;
        } else {
          _tmpLastPlantime = _cursor.getLong(_cursorIndexOfLastPlantime);
        }
        _item_1.setLastPlantime(_tmpLastPlantime);
        final boolean _tmpIsChecklistFilling;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecklistFilling);
        // Any non-zero result of the "is not null" test counts as a store having a checklist in
        // one of the given statuses.
        _tmpIsChecklistFilling = _tmp != 0;
        _item_1.setChecklistFilling(_tmpIsChecklistFilling);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<StoreWithHistory> getAllWithHistoryAlphabeticSort(final long planStartTime,
      final int[] plansFilling) {
    // Variant of the method above that keeps only stores with a plan on the calendar day of
    // planStartTime.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.formatName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.cityName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.id as storeId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.name as storeName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.date as lastVisitDate,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.checklistName as lastChecklistName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.rating as lastChecklistRating,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.visitCount,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            min(`plan`.plantime) as lastPlantime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklists_status.checklistId is not null as isChecklistFilling");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM store");
    _stringBuilder.append("\n");
    // The plan join here has no time-of-day cutoff; which plans count is decided by the date
    // condition in the WHERE clause instead.
    _stringBuilder.append("        LEFT JOIN `plan` ON `plan`.storeId = store.id AND `plan`.deleted = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN history ON history.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN checklists_status ON store.id = checklists_status.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND checklists_status.status IN (");
    final int _inputSize = plansFilling.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE store.deleted = 0");
    _stringBuilder.append("\n");
    // The plan time and planStartTime are both turned into local-time calendar dates before
    // comparing. A store with no plan on that day has a NULL plantime, and the equality is then
    // not true, so such stores are dropped from the result even though the join is a LEFT JOIN.
    _stringBuilder.append("        AND date(`plan`.plantime, 'unixepoch', 'localtime') = date(");
    _stringBuilder.append("?");
    _stringBuilder.append(", 'unixepoch', 'localtime')");
    _stringBuilder.append("\n");
    _stringBuilder.append("        GROUP BY store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY store.name");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // One extra argument beyond the status list, for the date placeholder; with {2, 5} the count
    // is 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Status placeholders come earlier in the SQL text than the date placeholder, so they take
    // positions 1 to n.
    for (int _item : plansFilling) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // planStartTime goes last, at position n + 1, even though it is the first method parameter;
    // with two statuses it is bound at position 3.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, planStartTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormatName = 0;
      final int _cursorIndexOfCityName = 1;
      final int _cursorIndexOfStoreId = 2;
      final int _cursorIndexOfStoreName = 3;
      final int _cursorIndexOfStoreAddress = 4;
      final int _cursorIndexOfLastVisitDate = 5;
      final int _cursorIndexOfLastChecklistName = 6;
      final int _cursorIndexOfLastChecklistRating = 7;
      final int _cursorIndexOfVisitCount = 8;
      final int _cursorIndexOfLastPlantime = 9;
      final int _cursorIndexOfIsChecklistFilling = 10;
      final List<StoreWithHistory> _result = new ArrayList<StoreWithHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreWithHistory _item_1;
        _item_1 = new StoreWithHistory();
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        _item_1.setFormatName(_tmpFormatName);
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        _item_1.setCityName(_tmpCityName);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item_1.setStoreId(_tmpStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        _item_1.setStoreName(_tmpStoreName);
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        _item_1.setStoreAddress(_tmpStoreAddress);
        final Long _tmpLastVisitDate;
        if (_cursor.isNull(_cursorIndexOfLastVisitDate)) {
          _tmpLastVisitDate = null;
        } else {
          _tmpLastVisitDate = _cursor.getLong(_cursorIndexOfLastVisitDate);
        }
        _item_1.setLastVisitDate(_tmpLastVisitDate);
        final String _tmpLastChecklistName;
        if (_cursor.isNull(_cursorIndexOfLastChecklistName)) {
          _tmpLastChecklistName = null;
        } else {
          _tmpLastChecklistName = _cursor.getString(_cursorIndexOfLastChecklistName);
        }
        _item_1.setLastChecklistName(_tmpLastChecklistName);
        final Double _tmpLastChecklistRating;
        if (_cursor.isNull(_cursorIndexOfLastChecklistRating)) {
          _tmpLastChecklistRating = null;
        } else {
          _tmpLastChecklistRating = _cursor.getDouble(_cursorIndexOfLastChecklistRating);
        }
        _item_1.setLastChecklistRating(_tmpLastChecklistRating);
        final Long _tmpVisitCount;
        if (_cursor.isNull(_cursorIndexOfVisitCount)) {
          _tmpVisitCount = null;
        } else {
          _tmpVisitCount = _cursor.getLong(_cursorIndexOfVisitCount);
        }
        _item_1.setVisitCount(_tmpVisitCount);
        final Long _tmpLastPlantime;
        if (_cursor.isNull(_cursorIndexOfLastPlantime)) {
          _tmpLastPlantime = null;
        } else {
          _tmpLastPlantime = _cursor.getLong(_cursorIndexOfLastPlantime);
        }
        _item_1.setLastPlantime(_tmpLastPlantime);
        final boolean _tmpIsChecklistFilling;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecklistFilling);
        _tmpIsChecklistFilling = _tmp != 0;
        _item_1.setChecklistFilling(_tmpIsChecklistFilling);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public List<StoreWithHistory> getAllWithHistory(final long planStartTime,
      final int plansFilling) {
    // Single-status version of the day-filtered query, ordered like getWithHistoryAndPlans by the
    // start of the last visit day, with never-visited stores first and then by name. Only stores
    // with at least one non-deleted plan on the same local date as planStartTime survive the WHERE
    // clause, and lastPlantime is the earliest such plan.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            store.formatName,\n"
            + "            store.cityName,\n"
            + "            store.id as storeId,\n"
            + "            store.name as storeName,\n"
            + "            store.shortAddress as storeAddress,\n"
            + "            history.date as lastVisitDate,\n"
            + "            strftime('%s', history.date, 'unixepoch', 'start of day') as lastVisitBeginDate,\n"
            + "            history.checklistName as lastChecklistName,\n"
            + "            history.rating as lastChecklistRating,\n"
            + "            history.visitCount,\n"
            + "            min(`plan`.plantime) as lastPlantime,\n"
            + "            checklists_status.checklistId is not null as isChecklistFilling\n"
            + "        FROM store\n"
            + "        LEFT JOIN `plan` ON `plan`.storeId = store.id AND `plan`.deleted = 0\n"
            + "        LEFT JOIN history ON history.storeId = store.id\n"
            + "        LEFT JOIN checklists_status ON store.id = checklists_status.storeId\n"
            + "        AND checklists_status.status = ?\n"
            + "        WHERE store.deleted = 0\n"
            + "        AND date(`plan`.plantime, 'unixepoch', 'localtime') = date(?, 'unixepoch','localtime')\n"
            + "        GROUP BY store.id\n"
            + "        ORDER BY lastVisitBeginDate, store.name\n"
            + "    ";
    // Exactly two bind arguments: the status inside the join and the timestamp in the WHERE
    // clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The status placeholder appears first in the SQL text, so plansFilling takes position 1
    // although it is the second method parameter.
    _statement.bindLong(_argIndex, plansFilling);
    _argIndex = 2;
    // The date placeholder is the second one in the text; swapping these two binds would compare
    // dates against the status value.
    _statement.bindLong(_argIndex, planStartTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFormatName = 0;
      final int _cursorIndexOfCityName = 1;
      final int _cursorIndexOfStoreId = 2;
      final int _cursorIndexOfStoreName = 3;
      final int _cursorIndexOfStoreAddress = 4;
      final int _cursorIndexOfLastVisitDate = 5;
      // Index 6 is skipped again because lastVisitBeginDate is selected only for sorting.
      final int _cursorIndexOfLastChecklistName = 7;
      final int _cursorIndexOfLastChecklistRating = 8;
      final int _cursorIndexOfVisitCount = 9;
      final int _cursorIndexOfLastPlantime = 10;
      final int _cursorIndexOfIsChecklistFilling = 11;
      final List<StoreWithHistory> _result = new ArrayList<StoreWithHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreWithHistory _item;
        _item = new StoreWithHistory();
        final String _tmpFormatName;
        if (_cursor.isNull(_cursorIndexOfFormatName)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(_cursorIndexOfFormatName);
        }
        _item.setFormatName(_tmpFormatName);
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        _item.setCityName(_tmpCityName);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        _item.setStoreName(_tmpStoreName);
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        _item.setStoreAddress(_tmpStoreAddress);
        final Long _tmpLastVisitDate;
        if (_cursor.isNull(_cursorIndexOfLastVisitDate)) {
          _tmpLastVisitDate = null;
        } else {
          _tmpLastVisitDate = _cursor.getLong(_cursorIndexOfLastVisitDate);
        }
        _item.setLastVisitDate(_tmpLastVisitDate);
        final String _tmpLastChecklistName;
        if (_cursor.isNull(_cursorIndexOfLastChecklistName)) {
          _tmpLastChecklistName = null;
        } else {
          _tmpLastChecklistName = _cursor.getString(_cursorIndexOfLastChecklistName);
        }
        _item.setLastChecklistName(_tmpLastChecklistName);
        final Double _tmpLastChecklistRating;
        if (_cursor.isNull(_cursorIndexOfLastChecklistRating)) {
          _tmpLastChecklistRating = null;
        } else {
          _tmpLastChecklistRating = _cursor.getDouble(_cursorIndexOfLastChecklistRating);
        }
        _item.setLastChecklistRating(_tmpLastChecklistRating);
        final Long _tmpVisitCount;
        if (_cursor.isNull(_cursorIndexOfVisitCount)) {
          _tmpVisitCount = null;
        } else {
          _tmpVisitCount = _cursor.getLong(_cursorIndexOfVisitCount);
        }
        _item.setVisitCount(_tmpVisitCount);
        final Long _tmpLastPlantime;
        if (_cursor.isNull(_cursorIndexOfLastPlantime)) {
          _tmpLastPlantime = null;
        } else {
          _tmpLastPlantime = _cursor.getLong(_cursorIndexOfLastPlantime);
        }
        _item.setLastPlantime(_tmpLastPlantime);
        final boolean _tmpIsChecklistFilling;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChecklistFilling);
        _tmpIsChecklistFilling = _tmp != 0;
        _item.setChecklistFilling(_tmpIsChecklistFilling);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StoreWithNotification> getOrderedByNotification(final long checklistId) {
    // Lists every live store once, with the notification's checklist id when a non-deleted
    // notification_store row exists for this checklist. "notification.storeId is NULL" is 0 for
    // stores with such a row and 1 for the rest, so notified stores come first; for example stores
    // B (notified) and A (not) come out as B then A. Within each group they are sorted by name.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            store.id as storeId, store.name as storeName, store.cityName as storeCity,\n"
            + "            store.shortAddress as storeAddress, notification.checklistId\n"
            + "        FROM store\n"
            + "        LEFT JOIN notification_store notification ON store.id = notification.storeId\n"
            + "        AND notification.checklistId = ? AND notification.deleted = 0\n"
            + "        WHERE store.deleted = 0\n"
            + "        GROUP BY store.id\n"
            + "        ORDER BY notification.storeId is NULL, name\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The checklist id is bound inside the join condition, not in WHERE, so stores without a
    // matching notification are kept with a NULL checklistId.
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreId = 0;
      final int _cursorIndexOfStoreName = 1;
      final int _cursorIndexOfStoreCity = 2;
      final int _cursorIndexOfStoreAddress = 3;
      // Column 4 comes from the joined notification row and so may be NULL.
      final int _cursorIndexOfChecklistId = 4;
      final List<StoreWithNotification> _result = new ArrayList<StoreWithNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StoreWithNotification _item;
        _item = new StoreWithNotification();
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        _item.setStoreId(_tmpStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        _item.setStoreName(_tmpStoreName);
        final String _tmpStoreCity;
        if (_cursor.isNull(_cursorIndexOfStoreCity)) {
          _tmpStoreCity = null;
        } else {
          _tmpStoreCity = _cursor.getString(_cursorIndexOfStoreCity);
        }
        _item.setStoreCity(_tmpStoreCity);
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        _item.setStoreAddress(_tmpStoreAddress);
        final Long _tmpChecklistId;
        // A null checklistId in the result tells the caller that this store has no active
        // notification for the requested checklist.
        if (_cursor.isNull(_cursorIndexOfChecklistId)) {
          _tmpChecklistId = null;
        } else {
          _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        }
        _item.setChecklistId(_tmpChecklistId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for the type converters this DAO depends on; the list is empty because every column
   * maps straight to a primitive, a boxed number or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
