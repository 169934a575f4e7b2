/*
 * Reads and writes the plan table, where each row pairs a storeId with a plantime in Unix seconds
 * and carries a deleted flag. Its writes behave like those of the other DAOs: each runs through a
 * prepared adapter inside its own transaction. The reads skip rows whose deleted flag is non-zero.
 * getPlansCountByDate sums plans per local calendar day over one month, joined against
 * checklists_status. getPlansWithHistory lists the stores planned for one local day, joined with
 * store, history and checklists_status. Both map cursor columns by position, so their SELECT order
 * and the reading code must stay in step.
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

import ru.telnelor.mrm.data.model.plan.Plan;
import ru.telnelor.mrm.data.model.plan.PlanWithHistory;
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate;

@SuppressWarnings("unchecked")
public final class PlanDao_Impl extends PlanDao {
  private final RoomDatabase __db;

  /**
   * REPLACE adapter: a row with the same (storeId, plantime) pair is overwritten, deleted flag
   * included.
   */
  private final EntityInsertionAdapter<Plan> __insertionAdapterOfPlan;

  /**
   * IGNORE adapter: a duplicate (storeId, plantime) pair keeps the existing row.
   */
  private final EntityInsertionAdapter<Plan> __insertionAdapterOfPlan_ignore;

  private final EntityDeletionOrUpdateAdapter<Plan> __deletionAdapterOfPlan;

  private final EntityDeletionOrUpdateAdapter<Plan> __updateAdapterOfPlan;

  public PlanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlan = new EntityInsertionAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `plan` (`storeId`,`plantime`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plan value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__insertionAdapterOfPlan_ignore = new EntityInsertionAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `plan` (`storeId`,`plantime`,`deleted`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plan value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        stmt.bindLong(3, value.getDeleted());
      }
    };
    this.__deletionAdapterOfPlan = new EntityDeletionOrUpdateAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        // Removes the row physically by its (storeId, plantime) key, whatever its deleted flag
        // holds; getAll filters by the flag.
        return "DELETE FROM `plan` WHERE `storeId` = ? AND `plantime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plan value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
      }
    };
    this.__updateAdapterOfPlan = new EntityDeletionOrUpdateAdapter<Plan>(__db) {
      @Override
      public String createQuery() {
        // Both key columns appear twice, as new values (1, 2) and as WHERE terms (4, 5). An update
        // can only change the deleted flag of an existing pair.
        return "UPDATE OR ABORT `plan` SET `storeId` = ?,`plantime` = ?,`deleted` = ? WHERE `storeId` = ? AND `plantime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Plan value) {
        stmt.bindLong(1, value.getStoreId());
        stmt.bindLong(2, value.getPlantime());
        stmt.bindLong(3, value.getDeleted());
        stmt.bindLong(4, value.getStoreId());
        stmt.bindLong(5, value.getPlantime());
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends Plan> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlan.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Plan entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlan.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final Plan entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when the (storeId, plantime) pair already exists and the
      // insert was skipped.
      long _result = __insertionAdapterOfPlan_ignore.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends Plan> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per plan in list order, with -1 where a duplicate pair was skipped.
      List<Long> _result = __insertionAdapterOfPlan_ignore.insertAndReturnIdsList(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Plan data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlan.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Plan> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlan.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Plan data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlan.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Plan> entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPlan.handleMultiple(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final Plan entity) {
    // The superclass logic runs inside this single transaction and commits only if it returns
    // normally.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends Plan> entity) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Plan> getAll() {
    // Only rows with deleted = 0 are returned, so soft-deleted plans stay in the table but are
    // hidden here.
    final String _sql = "SELECT * FROM `plan` WHERE deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfPlantime = CursorUtil.getColumnIndexOrThrow(_cursor, "plantime");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final List<Plan> _result = new ArrayList<Plan>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Plan _item;
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpPlantime;
        _tmpPlantime = _cursor.getLong(_cursorIndexOfPlantime);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item = new Plan(_tmpStoreId,_tmpPlantime,_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlansCountPerDate> getPlansCountByDate(final long plantime, final int status) {
    // Keeps plans in the same local month and year as the given plantime and groups them by local
    // day. count counts every plan row. finishedCount counts only rows where the LEFT JOIN found a
    // checklists_status row with the given status for the same store and local day, because count
    // of a column skips NULLs. Example: a day with 3 plans, 2 of whose stores have a matching
    // status row that day, gives count 3 and finishedCount 2. The plantime column comes from one
    // of the group's rows.
    final String _sql = "\n"
            + "        SELECT plantime, count(*) as count, count(checklists_status.status) as finishedCount\n"
            + "        FROM `plan`\n"
            + "        LEFT JOIN checklists_status ON checklists_status.storeId = `plan`.storeId\n"
            + "        AND checklists_status.status = ?\n"
            + "        AND date(checklists_status.startTime, 'unixepoch', 'localtime') = date(`plan`.plantime, 'unixepoch', 'localtime')\n"
            + "        WHERE strftime('%m-%Y', datetime(plantime, 'unixepoch', 'localtime')) = strftime('%m-%Y', datetime(?, 'unixepoch', 'localtime')) AND deleted = 0\n"
            + "        GROUP BY strftime('%d-%m-%Y', datetime(plantime, 'unixepoch', 'localtime'))\n"
            + "    ";
    // Binding follows the order of the placeholders in the text: status fills the first ? in the
    // JOIN condition, plantime the second in WHERE.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, plantime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlansCountPerDate> _result = new ArrayList<PlansCountPerDate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlansCountPerDate _item;
        _item = new PlansCountPerDate();
        final long _tmpPlantime;
        // Columns are read by position (0 plantime, 1 count, 2 finishedCount), so reordering the
        // SELECT list would mix up the fields.
        _tmpPlantime = _cursor.getLong(0);
        _item.setPlantime(_tmpPlantime);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(1);
        _item.setCount(_tmpCount);
        final int _tmpFinishedCount;
        _tmpFinishedCount = _cursor.getInt(2);
        _item.setFinishedCount(_tmpFinishedCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PlanWithHistory> getPlansWithHistory(final long plantime, final int[] status) {
    // The text is built at run time because the IN list needs one placeholder per status value,
    // and that count is known only from the array length.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.id as storeId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.formatName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.cityName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.name as storeName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.date as lastVisitDate,");
    _stringBuilder.append("\n");
    // Seconds of the UTC start of the last visit's day, as text; this column serves only the ORDER
    // BY and is never read into the result.
    _stringBuilder.append("            strftime('%s', history.date, 'unixepoch', 'start of day') as lastVisitBeginDate,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.checklistName as lastChecklistName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.rating as lastChecklistRating,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            history.visitCount,");
    _stringBuilder.append("\n");
    // Gives 1 when the joined checklists_status row exists, that is, a checklist for the store has
    // one of the given statuses; otherwise 0. After GROUP BY, it is taken from one row of the
    // store's group.
    _stringBuilder.append("            checklists_status.checklistId is not null as isChecklistFilling,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            `plan`.plantime");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM `plan`");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN store  ON store.id = `plan`.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN history ON history.storeId = `plan`.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN checklists_status ON store.id = checklists_status.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND checklists_status.status IN (");
    final int _inputSize = status.length;
    // Appends one comma-separated ? per status value; an empty array gives IN (), which SQLite
    // treats as matching nothing, so isChecklistFilling is then 0 for every store.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Selects plans on the same local calendar day as the plantime argument, whatever the time of
    // day.
    _stringBuilder.append("        WHERE date(plantime, 'unixepoch', 'localtime') = date(");
    _stringBuilder.append("?");
    _stringBuilder.append(", 'unixepoch', 'localtime')");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND store.deleted = 0 AND `plan`.deleted = 0");
    _stringBuilder.append("\n");
    // Collapses the rows to one per store, even when history or checklists_status hold several
    // rows for it. The non-aggregated history columns then come from one of those rows.
    _stringBuilder.append("        GROUP BY store.id");
    _stringBuilder.append("\n");
    // Stores without history have a NULL lastVisitBeginDate, which SQLite sorts first in ascending
    // order; ties are ordered by store name.
    _stringBuilder.append("        ORDER BY lastVisitBeginDate, store.name");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Example: status = {1, 2} gives 3 arguments, the statuses at indexes 1 and 2 and plantime at
    // 3, matching the IN list that comes before the date placeholder.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, plantime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<PlanWithHistory> _result = new ArrayList<PlanWithHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PlanWithHistory _item;
        _item = new PlanWithHistory();
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(0);
        _item.setStoreId(_tmpStoreId);
        final String _tmpFormatName;
        if (_cursor.isNull(1)) {
          _tmpFormatName = null;
        } else {
          _tmpFormatName = _cursor.getString(1);
        }
        _item.setFormatName(_tmpFormatName);
        final String _tmpCityName;
        if (_cursor.isNull(2)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(2);
        }
        _item.setCityName(_tmpCityName);
        final String _tmpStoreName;
        if (_cursor.isNull(3)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(3);
        }
        _item.setStoreName(_tmpStoreName);
        final String _tmpStoreAddress;
        if (_cursor.isNull(4)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(4);
        }
        _item.setStoreAddress(_tmpStoreAddress);
        final Long _tmpLastVisitDate;
        if (_cursor.isNull(5)) {
          _tmpLastVisitDate = null;
        } else {
          _tmpLastVisitDate = _cursor.getLong(5);
        }
        _item.setLastVisitDate(_tmpLastVisitDate);
        final String _tmpLastChecklistName;
        // Index 6 (lastVisitBeginDate) is skipped on purpose; index 7 is lastChecklistName.
        if (_cursor.isNull(7)) {
          _tmpLastChecklistName = null;
        } else {
          _tmpLastChecklistName = _cursor.getString(7);
        }
        _item.setLastChecklistName(_tmpLastChecklistName);
        final Double _tmpLastChecklistRating;
        // The rating and visit count are boxed and set to null when the store has no history row.
        if (_cursor.isNull(8)) {
          _tmpLastChecklistRating = null;
        } else {
          _tmpLastChecklistRating = _cursor.getDouble(8);
        }
        _item.setLastChecklistRating(_tmpLastChecklistRating);
        final Long _tmpVisitCount;
        if (_cursor.isNull(9)) {
          _tmpVisitCount = null;
        } else {
          _tmpVisitCount = _cursor.getLong(9);
        }
        _item.setVisitCount(_tmpVisitCount);
        final boolean _tmpIsChecklistFilling;
        final int _tmp;
        // The SQL boolean arrives as an integer, and any non-zero value maps to true.
        _tmp = _cursor.getInt(10);
        _tmpIsChecklistFilling = _tmp != 0;
        _item.setChecklistFilling(_tmpIsChecklistFilling);
        final long _tmpPlantime;
        // Column 11 is the plan's own plantime, always present because plan is the base table.
        _tmpPlantime = _cursor.getLong(11);
        _item.setPlantime(_tmpPlantime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps directly to a primitive or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
