/*
 * Implements the checklist DAO on SQLite through Room. Each write wraps one prepared adapter
 * statement in a transaction. Each read binds parameters to a RoomSQLiteQuery, walks the cursor
 * and copies columns into model objects. Six adapter fields built in the constructor hold the SQL
 * and the binding order for checklist and checklists_status rows, and the write methods only
 * choose an adapter and a single-row or list call. Queries with int[] arguments build their SQL at
 * call time with one placeholder per element, so each bind loop must follow the order of the text.
 * Most blocking methods assert that they are not inside a suspending transaction, while the one
 * Flow query reruns whenever its listed tables change.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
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
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import ru.telnelor.mrm.data.datasource.database.common.room.convertors.DBConvertor;
import ru.telnelor.mrm.data.model.checklist.Checklist;
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory;
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled;
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus;
import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName;
import ru.telnelor.mrm.data.model.checklist.ChecklistWithCountBnA;
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification;

/**
 * Overrides the abstract methods of ChecklistDao with direct SQL. For insertOrUpdate and
 * getChecklistStatusByStatusIdAndUpdateThemOtherStatusId, whose bodies live in the parent, it only
 * wraps the super call in a transaction.
 */
public final class ChecklistDao_Impl extends ChecklistDao {
  /**
   * Database handle shared by every adapter and query here. Because transactions begun through it
   * nest, writes made by the parent's methods inside the wrapping transactions join that same
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Replace-on-conflict adapter for checklist rows. On a key conflict SQLite deletes the old row
   * and inserts the new one, so every column comes from the argument and nothing of the old row
   * survives.
   */
  private final EntityInsertionAdapter<Checklist> __insertionAdapterOfChecklist;

  /**
   * Same column list and binding as the replace adapter, but with OR IGNORE. A row whose key
   * already exists is left untouched, and the insert then reports no new row id.
   */
  private final EntityInsertionAdapter<Checklist> __insertionAdapterOfChecklist_1;

  /**
   * Replace-on-conflict insert for checklists_status rows, used only by insertChecklistStatus.
   */
  private final EntityInsertionAdapter<ChecklistStatus> __insertionAdapterOfChecklistStatus;

  /**
   * Deletes a checklist by id alone; every other field of the argument is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Checklist> __deletionAdapterOfChecklist;

  /**
   * Full-row update for a checklist matched on id. OR ABORT means a constraint failure stops the
   * statement and raises an error, which then rolls back the surrounding transaction.
   */
  private final EntityDeletionOrUpdateAdapter<Checklist> __updateAdapterOfChecklist;

  /**
   * Full-row update for a status row, matched on its three key columns startTime, storeId and
   * checklistId.
   */
  private final EntityDeletionOrUpdateAdapter<ChecklistStatus> __updateAdapterOfChecklistStatus;

  /**
   * Maps the Boolean locationFromDb to an int column and back. Both status adapters and both
   * full-row status readers use it.
   */
  private final DBConvertor.PrimitiveTypeConvertor __primitiveTypeConvertor = new DBConvertor.PrimitiveTypeConvertor();

  /**
   * Builds each adapter once against the given database, so every later write reuses the same SQL
   * text and binding code.
   */
  public ChecklistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChecklist = new EntityInsertionAdapter<Checklist>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 8 follow the column list, and bind below must fill them in exactly
        // this order; a new column needs both a new placeholder here and a new bind call.
        return "INSERT OR REPLACE INTO `checklist` (`id`,`name`,`beginAllowedPeriod`,`endAllowedPeriod`,`idGroup`,`nameGroup`,`allowToCreateCommand`,`statusActive`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checklist value) {
        stmt.bindLong(1, value.getId());
        // Only name, idGroup and nameGroup are null-checked, because bindString and bindLong take
        // no null. A null value is written as SQL NULL through bindNull, and the other getters are
        // bound as numbers directly.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Period bounds are stored as plain longs. The read queries compare them with the current
        // Unix time in seconds, so those filters only work if the bounds are stored in seconds.
        stmt.bindLong(3, value.getBeginAllowedPeriod());
        stmt.bindLong(4, value.getEndAllowedPeriod());
        if (value.getIdGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdGroup());
        }
        if (value.getNameGroup() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameGroup());
        }
        // allowToCreateCommand and statusActive are stored as integers. statusActive is the value
        // later matched exactly by getChecklists, getAllByFilialId and
        // getChecklistsWithNotification.
        stmt.bindLong(7, value.getAllowToCreateCommand());
        stmt.bindLong(8, value.getStatusActive());
      }
    };
    // Second checklist insertion adapter, whose bind body repeats the first. A change to the
    // checklist columns has to be made here, in the replace adapter and in the update adapter
    // alike.
    this.__insertionAdapterOfChecklist_1 = new EntityInsertionAdapter<Checklist>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `checklist` (`id`,`name`,`beginAllowedPeriod`,`endAllowedPeriod`,`idGroup`,`nameGroup`,`allowToCreateCommand`,`statusActive`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checklist value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getBeginAllowedPeriod());
        stmt.bindLong(4, value.getEndAllowedPeriod());
        if (value.getIdGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdGroup());
        }
        if (value.getNameGroup() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameGroup());
        }
        stmt.bindLong(7, value.getAllowToCreateCommand());
        stmt.bindLong(8, value.getStatusActive());
      }
    };
    this.__insertionAdapterOfChecklistStatus = new EntityInsertionAdapter<ChecklistStatus>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders in column order. The first three columns form the row key, as the
        // WHERE clause of the status update adapter shows.
        return "INSERT OR REPLACE INTO `checklists_status` (`startTime`,`storeId`,`checklistId`,`status`,`finishTime`,`sentTime`,`startLat`,`startLong`,`closeLat`,`closeLong`,`locationAccuracy`,`timeLastCoordinate`,`firstAnswerTime`,`reasonCodeOfWrongLocationClose`,`reasonCodeOfWrongLocationStart`,`locationFromDb`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistStatus value) {
        // The three key values fill positions 1 to 3; an existing row with the same triple is
        // replaced as a whole.
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getFinishTime());
        // sentTime is the only nullable status column in this binding; a null value stays NULL in
        // the table and reads back as null.
        if (value.getSentTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSentTime());
        }
        // Coordinates and accuracy are bound as doubles. The readers take accuracy back with
        // getFloat, so it returns at float precision.
        stmt.bindDouble(7, value.getStartLat());
        stmt.bindDouble(8, value.getStartLong());
        stmt.bindDouble(9, value.getCloseLat());
        stmt.bindDouble(10, value.getCloseLong());
        stmt.bindDouble(11, value.getLocationAccuracy());
        stmt.bindLong(12, value.getTimeLastCoordinate());
        stmt.bindLong(13, value.getFirstAnswerTime());
        stmt.bindLong(14, value.getReasonCodeOfWrongLocationClose());
        stmt.bindLong(15, value.getReasonCodeOfWrongLocationStart());
        // The Boolean is converted to an int so the column stays numeric; the readers undo this
        // with intToBoolean.
        stmt.bindLong(16, __primitiveTypeConvertor.booleanToInt(value.getLocationFromDb()));
      }
    };
    this.__deletionAdapterOfChecklist = new EntityDeletionOrUpdateAdapter<Checklist>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `checklist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checklist value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChecklist = new EntityDeletionOrUpdateAdapter<Checklist>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder is the ninth parameter and is bound from the same getId as the
        // first. The SET therefore writes the id the row already has, so an update never moves a
        // row to another id.
        return "UPDATE OR ABORT `checklist` SET `id` = ?,`name` = ?,`beginAllowedPeriod` = ?,`endAllowedPeriod` = ?,`idGroup` = ?,`nameGroup` = ?,`allowToCreateCommand` = ?,`statusActive` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Checklist value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getBeginAllowedPeriod());
        stmt.bindLong(4, value.getEndAllowedPeriod());
        if (value.getIdGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getIdGroup());
        }
        if (value.getNameGroup() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNameGroup());
        }
        stmt.bindLong(7, value.getAllowToCreateCommand());
        stmt.bindLong(8, value.getStatusActive());
        stmt.bindLong(9, value.getId());
      }
    };
    this.__updateAdapterOfChecklistStatus = new EntityDeletionOrUpdateAdapter<ChecklistStatus>(__db) {
      @Override
      public String createQuery() {
        // Key columns appear both in SET and WHERE. Positions 17 to 19 repeat 1 to 3, so a stored
        // key is never changed, and a status whose key is not in the table updates nothing.
        return "UPDATE OR ABORT `checklists_status` SET `startTime` = ?,`storeId` = ?,`checklistId` = ?,`status` = ?,`finishTime` = ?,`sentTime` = ?,`startLat` = ?,`startLong` = ?,`closeLat` = ?,`closeLong` = ?,`locationAccuracy` = ?,`timeLastCoordinate` = ?,`firstAnswerTime` = ?,`reasonCodeOfWrongLocationClose` = ?,`reasonCodeOfWrongLocationStart` = ?,`locationFromDb` = ? WHERE `startTime` = ? AND `storeId` = ? AND `checklistId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChecklistStatus value) {
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getFinishTime());
        if (value.getSentTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSentTime());
        }
        stmt.bindDouble(7, value.getStartLat());
        stmt.bindDouble(8, value.getStartLong());
        stmt.bindDouble(9, value.getCloseLat());
        stmt.bindDouble(10, value.getCloseLong());
        stmt.bindDouble(11, value.getLocationAccuracy());
        stmt.bindLong(12, value.getTimeLastCoordinate());
        stmt.bindLong(13, value.getFirstAnswerTime());
        stmt.bindLong(14, value.getReasonCodeOfWrongLocationClose());
        stmt.bindLong(15, value.getReasonCodeOfWrongLocationStart());
        stmt.bindLong(16, __primitiveTypeConvertor.booleanToInt(value.getLocationFromDb()));
        stmt.bindLong(17, value.getStartTime());
        stmt.bindLong(18, value.getStoreId());
        stmt.bindLong(19, value.getChecklistId());
      }
    };
  }

  /**
   * Inserts every element in one transaction, so a failure on any element rolls back the ones
   * already written.
   */
  @Override
  public void insertOrReplace(List<? extends Checklist> checklist) {
    // Fails fast if this blocking call is made from a thread that carries a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChecklist.insert(checklist);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(Checklist checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChecklist.insert(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id, or -1 when a row with the same key already existed and was ignored.
   */
  @Override
  public long insertOrIgnore(Checklist checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId executes the statement once and yields the rowid SQLite reports for that
      // insert.
      long _result = __insertionAdapterOfChecklist_1.insertAndReturnId(checklist);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one id per input element in input order, with -1 for each ignored element; an empty
   * list writes nothing and returns an empty list.
   */
  @Override
  public List<Long> insertOrIgnore(List<? extends Checklist> checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfChecklist_1.insertAndReturnIdsList(checklist);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one status row. An existing row with the same key is replaced entirely, so columns the
   * argument leaves at defaults overwrite stored values.
   */
  @Override
  public void insertChecklistStatus(ChecklistStatus checklistStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChecklistStatus.insert(checklistStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches; finding no such row is not an error.
   */
  @Override
  public void delete(Checklist checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChecklist.handle(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by each element's id inside one transaction; a duplicate element simply matches
   * nothing the second time.
   */
  @Override
  public void delete(List<? extends Checklist> checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per element with fresh bindings; the summed
      // affected-row count it returns is discarded here.
      __deletionAdapterOfChecklist.handleMultiple(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the argument's id; a missing row changes nothing and
   * raises no error.
   */
  @Override
  public void update(Checklist checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so callers cannot tell from this method
      // whether a row matched.
      __updateAdapterOfChecklist.handle(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each element in turn inside one transaction, so if a constraint aborts one update,
   * none of the list's changes are kept.
   */
  @Override
  public void update(List<? extends Checklist> checklist) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChecklist.handleMultiple(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates one status row by its key. Every non-key field is written as given, so a null sentTime
   * clears the stored one.
   */
  @Override
  public void updateChecklistStatus(ChecklistStatus checklistStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChecklistStatus.handle(checklistStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch form of the status update; all elements share a single transaction.
   */
  @Override
  public void updateChecklistStatus(List<ChecklistStatus> checklistStatuses) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChecklistStatus.handleMultiple(checklistStatuses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent's logic inside a transaction so its reads and writes commit or roll back as a
   * unit. Unlike the adapter-based writes, it makes no assertNotSuspendingTransaction call first.
   */
  @Override
  public void insertOrUpdate(Checklist checklist) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List overload with the same transaction wrapping as the single-row version.
   */
  @Override
  public void insertOrUpdate(List<? extends Checklist> checklist) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(checklist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent's read-then-update logic in one transaction. The list is returned only after
   * success is marked, so a thrown exception rolls back the update and returns nothing.
   */
  @Override
  public List<ChecklistStatus> getChecklistStatusByStatusIdAndUpdateThemOtherStatusId(
      final int oldStatus, final int newStatus) {
    __db.beginTransaction();
    try {
      List<ChecklistStatus> _result = super.getChecklistStatusByStatusIdAndUpdateThemOtherStatusId(oldStatus, newStatus);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists checklists linked to a filial that are active now, each with counts of blocks and
   * questions and the newest status for one store.
   */
  @Override
  public List<ChecklistWithCountBnA> getAllByFilialId(long filialId, long storeId,
      int checkListStatusActive) {
    // The LEFT JOIN subquery groups status rows per checklist and store and keeps MAX(startTime).
    // SQLite takes the bare finishTime and status columns from the row holding that maximum, so
    // each checklist gets at most its latest status for the store, or NULLs when it has none.
    final String _sql = "\n"
            + "        SELECT\n"
            + "        checklist.id,\n"
            + "        checklist.name,\n"
            + "        checklist.beginAllowedPeriod,\n"
            + "        checklist.endAllowedPeriod,\n"
            + "        checklist.idGroup,\n"
            + "        checklist.nameGroup,\n"
            + "        (SELECT COUNT(DISTINCT idBlock) FROM questions WHERE idChecklist = id AND deleted = 0) AS countB,\n"
            + "        (SELECT COUNT(DISTINCT idQuestion) FROM questions WHERE idChecklist = id AND deleted = 0) AS countQ,\n"
            + "        checklists_status.startTime,\n"
            + "        checklists_status.finishTime,\n"
            + "        checklists_status.status\n"
            + "        FROM checklist\n"
            + "        INNER JOIN checklist_relation ON checklist.id = checklist_relation.checklistId\n"
            + "        AND checklist_relation.deleted = 0\n"
            + "        LEFT JOIN (SELECT checklistId, storeId, MAX(startTime) as startTime, finishTime, status FROM checklists_status GROUP BY checklistId, storeId) as checklists_status\n"
            + "        ON checklists_status.checklistId = checklist.id\n"
            + "        AND checklists_status.storeId = ?\n"
            + "        WHERE ? = checklist_relation.filialId\n"
            + "        AND checklist.beginAllowedPeriod < strftime('%s', 'now')\n"
            + "        AND checklist.endAllowedPeriod > strftime('%s', 'now')\n"
            + "        AND checklist.statusActive = ?\n"
            + "    ";
    // Three parameters. The validity window compares against strftime('%s','now'), the current
    // Unix time in seconds, strictly: with begin 1000 and end 2000 a checklist is kept at 1500 but
    // dropped at exactly 1000 or 2000.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // storeId is bound first because its placeholder sits in the JOIN condition, ahead of the
    // filialId placeholder in WHERE; swapping these binds would filter on the wrong ids.
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, filialId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checkListStatusActive);
    __db.assertNotSuspendingTransaction();
    // With the copy flag false, the live cursor is returned and must be closed. The finally block
    // closes it and releases the query back to Room's statement pool.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are fixed positions in the SELECT list, so adding or reordering selected columns
      // requires updating these constants.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfBeginAllowedPeriod = 2;
      final int _cursorIndexOfEndAllowedPeriod = 3;
      final int _cursorIndexOfIdGroup = 4;
      final int _cursorIndexOfNameGroup = 5;
      // countB and countQ count distinct non-deleted blocks and questions of the checklist, so a
      // block holding three questions adds 1 to countB and 3 to countQ.
      final int _cursorIndexOfCountB = 6;
      final int _cursorIndexOfCountQ = 7;
      final int _cursorIndexOfStartTime = 8;
      final int _cursorIndexOfFinishTime = 9;
      final int _cursorIndexOfStatus = 10;
      // Sized to the row count so the list never grows during the loop.
      final List<ChecklistWithCountBnA> _result = new ArrayList<ChecklistWithCountBnA>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistWithCountBnA _item;
        _item = new ChecklistWithCountBnA();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // Nullable text columns are checked with isNull first so null reaches the model instead of
        // a cursor default.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final long _tmpBeginAllowedPeriod;
        _tmpBeginAllowedPeriod = _cursor.getLong(_cursorIndexOfBeginAllowedPeriod);
        _item.setBeginAllowedPeriod(_tmpBeginAllowedPeriod);
        final long _tmpEndAllowedPeriod;
        _tmpEndAllowedPeriod = _cursor.getLong(_cursorIndexOfEndAllowedPeriod);
        _item.setEndAllowedPeriod(_tmpEndAllowedPeriod);
        final Integer _tmpIdGroup;
        if (_cursor.isNull(_cursorIndexOfIdGroup)) {
          _tmpIdGroup = null;
        } else {
          _tmpIdGroup = _cursor.getInt(_cursorIndexOfIdGroup);
        }
        _item.setIdGroup(_tmpIdGroup);
        final String _tmpNameGroup;
        if (_cursor.isNull(_cursorIndexOfNameGroup)) {
          _tmpNameGroup = null;
        } else {
          _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        }
        _item.setNameGroup(_tmpNameGroup);
        final int _tmpCountB;
        _tmpCountB = _cursor.getInt(_cursorIndexOfCountB);
        _item.setCountB(_tmpCountB);
        final int _tmpCountQ;
        _tmpCountQ = _cursor.getInt(_cursorIndexOfCountQ);
        _item.setCountQ(_tmpCountQ);
        // startTime, finishTime and status are boxed because the LEFT JOIN yields NULL for a
        // checklist that has no status row at this store.
        final Long _tmpStartTime;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmpStartTime = null;
        } else {
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _item.setStartTime(_tmpStartTime);
        final Long _tmpFinishTime;
        if (_cursor.isNull(_cursorIndexOfFinishTime)) {
          _tmpFinishTime = null;
        } else {
          _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        }
        _item.setFinishTime(_tmpFinishTime);
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns active checklists whose allowed window contains the current time; statusActive must
   * equal the given value exactly.
   */
  @Override
  public List<Checklist> getChecklists(int status) {
    final String _sql = "\n"
            + "        SELECT * FROM checklist\n"
            + "        WHERE beginAllowedPeriod < strftime('%s', 'now')\n"
            + "        AND endAllowedPeriod > strftime('%s', 'now')\n"
            + "        AND statusActive = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name, and a missing
      // column throws instead of reading the wrong value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBeginAllowedPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "beginAllowedPeriod");
      final int _cursorIndexOfEndAllowedPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "endAllowedPeriod");
      final int _cursorIndexOfIdGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "idGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final int _cursorIndexOfAllowToCreateCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "allowToCreateCommand");
      final int _cursorIndexOfStatusActive = CursorUtil.getColumnIndexOrThrow(_cursor, "statusActive");
      final List<Checklist> _result = new ArrayList<Checklist>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Checklist _item;
        _item = new Checklist();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final long _tmpBeginAllowedPeriod;
        _tmpBeginAllowedPeriod = _cursor.getLong(_cursorIndexOfBeginAllowedPeriod);
        _item.setBeginAllowedPeriod(_tmpBeginAllowedPeriod);
        final long _tmpEndAllowedPeriod;
        _tmpEndAllowedPeriod = _cursor.getLong(_cursorIndexOfEndAllowedPeriod);
        _item.setEndAllowedPeriod(_tmpEndAllowedPeriod);
        final Integer _tmpIdGroup;
        if (_cursor.isNull(_cursorIndexOfIdGroup)) {
          _tmpIdGroup = null;
        } else {
          _tmpIdGroup = _cursor.getInt(_cursorIndexOfIdGroup);
        }
        _item.setIdGroup(_tmpIdGroup);
        final String _tmpNameGroup;
        if (_cursor.isNull(_cursorIndexOfNameGroup)) {
          _tmpNameGroup = null;
        } else {
          _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        }
        _item.setNameGroup(_tmpNameGroup);
        final int _tmpAllowToCreateCommand;
        _tmpAllowToCreateCommand = _cursor.getInt(_cursorIndexOfAllowToCreateCommand);
        _item.setAllowToCreateCommand(_tmpAllowToCreateCommand);
        final int _tmpStatusActive;
        _tmpStatusActive = _cursor.getInt(_cursorIndexOfStatusActive);
        _item.setStatusActive(_tmpStatusActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the checklist with this id, or null when none exists; only the first row of the cursor
   * is read.
   */
  @Override
  public Checklist getById(long id) {
    final String _sql = "SELECT * FROM checklist WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBeginAllowedPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "beginAllowedPeriod");
      final int _cursorIndexOfEndAllowedPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "endAllowedPeriod");
      final int _cursorIndexOfIdGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "idGroup");
      final int _cursorIndexOfNameGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nameGroup");
      final int _cursorIndexOfAllowToCreateCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "allowToCreateCommand");
      final int _cursorIndexOfStatusActive = CursorUtil.getColumnIndexOrThrow(_cursor, "statusActive");
      final Checklist _result;
      // moveToFirst returns false on an empty cursor, which is the path that yields null.
      if(_cursor.moveToFirst()) {
        _result = new Checklist();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final long _tmpBeginAllowedPeriod;
        _tmpBeginAllowedPeriod = _cursor.getLong(_cursorIndexOfBeginAllowedPeriod);
        _result.setBeginAllowedPeriod(_tmpBeginAllowedPeriod);
        final long _tmpEndAllowedPeriod;
        _tmpEndAllowedPeriod = _cursor.getLong(_cursorIndexOfEndAllowedPeriod);
        _result.setEndAllowedPeriod(_tmpEndAllowedPeriod);
        final Integer _tmpIdGroup;
        if (_cursor.isNull(_cursorIndexOfIdGroup)) {
          _tmpIdGroup = null;
        } else {
          _tmpIdGroup = _cursor.getInt(_cursorIndexOfIdGroup);
        }
        _result.setIdGroup(_tmpIdGroup);
        final String _tmpNameGroup;
        if (_cursor.isNull(_cursorIndexOfNameGroup)) {
          _tmpNameGroup = null;
        } else {
          _tmpNameGroup = _cursor.getString(_cursorIndexOfNameGroup);
        }
        _result.setNameGroup(_tmpNameGroup);
        final int _tmpAllowToCreateCommand;
        _tmpAllowToCreateCommand = _cursor.getInt(_cursorIndexOfAllowToCreateCommand);
        _result.setAllowToCreateCommand(_tmpAllowToCreateCommand);
        final int _tmpStatusActive;
        _tmpStatusActive = _cursor.getInt(_cursorIndexOfStatusActive);
        _result.setStatusActive(_tmpStatusActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Exact lookup by the three key columns; returns null if no status row has that key.
   */
  @Override
  public ChecklistStatus getChecklistStatusByStartTimeStoreIdChecklistId(long startTime,
      long storeId, long checklistId) {
    final String _sql = "\n"
            + "        SELECT * FROM checklists_status WHERE startTime = ? AND storeId = ? AND checklistId = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startLong");
      final int _cursorIndexOfCloseLat = CursorUtil.getColumnIndexOrThrow(_cursor, "closeLat");
      final int _cursorIndexOfCloseLong = CursorUtil.getColumnIndexOrThrow(_cursor, "closeLong");
      final int _cursorIndexOfLocationAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationAccuracy");
      final int _cursorIndexOfTimeLastCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLastCoordinate");
      final int _cursorIndexOfFirstAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAnswerTime");
      final int _cursorIndexOfReasonCodeOfWrongLocationClose = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonCodeOfWrongLocationClose");
      final int _cursorIndexOfReasonCodeOfWrongLocationStart = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonCodeOfWrongLocationStart");
      final int _cursorIndexOfLocationFromDb = CursorUtil.getColumnIndexOrThrow(_cursor, "locationFromDb");
      final ChecklistStatus _result;
      if(_cursor.moveToFirst()) {
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The key values and the status go through the constructor, and the remaining columns are
        // applied with setters after it.
        _result = new ChecklistStatus(_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpStatus);
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _result.setFinishTime(_tmpFinishTime);
        final Long _tmpSentTime;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        _result.setSentTime(_tmpSentTime);
        final double _tmpStartLat;
        _tmpStartLat = _cursor.getDouble(_cursorIndexOfStartLat);
        _result.setStartLat(_tmpStartLat);
        final double _tmpStartLong;
        _tmpStartLong = _cursor.getDouble(_cursorIndexOfStartLong);
        _result.setStartLong(_tmpStartLong);
        final double _tmpCloseLat;
        _tmpCloseLat = _cursor.getDouble(_cursorIndexOfCloseLat);
        _result.setCloseLat(_tmpCloseLat);
        final double _tmpCloseLong;
        _tmpCloseLong = _cursor.getDouble(_cursorIndexOfCloseLong);
        _result.setCloseLong(_tmpCloseLong);
        final float _tmpLocationAccuracy;
        _tmpLocationAccuracy = _cursor.getFloat(_cursorIndexOfLocationAccuracy);
        _result.setLocationAccuracy(_tmpLocationAccuracy);
        final long _tmpTimeLastCoordinate;
        _tmpTimeLastCoordinate = _cursor.getLong(_cursorIndexOfTimeLastCoordinate);
        _result.setTimeLastCoordinate(_tmpTimeLastCoordinate);
        final long _tmpFirstAnswerTime;
        _tmpFirstAnswerTime = _cursor.getLong(_cursorIndexOfFirstAnswerTime);
        _result.setFirstAnswerTime(_tmpFirstAnswerTime);
        final int _tmpReasonCodeOfWrongLocationClose;
        _tmpReasonCodeOfWrongLocationClose = _cursor.getInt(_cursorIndexOfReasonCodeOfWrongLocationClose);
        _result.setReasonCodeOfWrongLocationClose(_tmpReasonCodeOfWrongLocationClose);
        final int _tmpReasonCodeOfWrongLocationStart;
        _tmpReasonCodeOfWrongLocationStart = _cursor.getInt(_cursorIndexOfReasonCodeOfWrongLocationStart);
        _result.setReasonCodeOfWrongLocationStart(_tmpReasonCodeOfWrongLocationStart);
        // The stored int is turned back into the Boolean by the same convertor that wrote it.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocationFromDb);
        _result.setLocationFromDb(__primitiveTypeConvertor.intToBoolean(_tmp));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every status row whose status is any of the given codes.
   */
  @Override
  public List<ChecklistStatus> getChecklistStatusesBy(int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM checklists_status WHERE status IN (");
    final int _inputSize = status.length;
    // Adds one ? per array element. For status {2, 5} the SQL ends in IN (?,?), and the loop below
    // binds 2 at position 1 and 5 at position 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // An empty array gives IN (), which SQLite treats as matching nothing, so the result is an
    // empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFinishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "finishTime");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sentTime");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndexOrThrow(_cursor, "startLat");
      final int _cursorIndexOfStartLong = CursorUtil.getColumnIndexOrThrow(_cursor, "startLong");
      final int _cursorIndexOfCloseLat = CursorUtil.getColumnIndexOrThrow(_cursor, "closeLat");
      final int _cursorIndexOfCloseLong = CursorUtil.getColumnIndexOrThrow(_cursor, "closeLong");
      final int _cursorIndexOfLocationAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationAccuracy");
      final int _cursorIndexOfTimeLastCoordinate = CursorUtil.getColumnIndexOrThrow(_cursor, "timeLastCoordinate");
      final int _cursorIndexOfFirstAnswerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstAnswerTime");
      final int _cursorIndexOfReasonCodeOfWrongLocationClose = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonCodeOfWrongLocationClose");
      final int _cursorIndexOfReasonCodeOfWrongLocationStart = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonCodeOfWrongLocationStart");
      final int _cursorIndexOfLocationFromDb = CursorUtil.getColumnIndexOrThrow(_cursor, "locationFromDb");
      final List<ChecklistStatus> _result = new ArrayList<ChecklistStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistStatus _item;
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new ChecklistStatus(_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpStatus);
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(_cursorIndexOfFinishTime);
        _item.setFinishTime(_tmpFinishTime);
        final Long _tmpSentTime;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSentTime = null;
        } else {
          _tmpSentTime = _cursor.getLong(_cursorIndexOfSentTime);
        }
        _item.setSentTime(_tmpSentTime);
        final double _tmpStartLat;
        _tmpStartLat = _cursor.getDouble(_cursorIndexOfStartLat);
        _item.setStartLat(_tmpStartLat);
        final double _tmpStartLong;
        _tmpStartLong = _cursor.getDouble(_cursorIndexOfStartLong);
        _item.setStartLong(_tmpStartLong);
        final double _tmpCloseLat;
        _tmpCloseLat = _cursor.getDouble(_cursorIndexOfCloseLat);
        _item.setCloseLat(_tmpCloseLat);
        final double _tmpCloseLong;
        _tmpCloseLong = _cursor.getDouble(_cursorIndexOfCloseLong);
        _item.setCloseLong(_tmpCloseLong);
        final float _tmpLocationAccuracy;
        _tmpLocationAccuracy = _cursor.getFloat(_cursorIndexOfLocationAccuracy);
        _item.setLocationAccuracy(_tmpLocationAccuracy);
        final long _tmpTimeLastCoordinate;
        _tmpTimeLastCoordinate = _cursor.getLong(_cursorIndexOfTimeLastCoordinate);
        _item.setTimeLastCoordinate(_tmpTimeLastCoordinate);
        final long _tmpFirstAnswerTime;
        _tmpFirstAnswerTime = _cursor.getLong(_cursorIndexOfFirstAnswerTime);
        _item.setFirstAnswerTime(_tmpFirstAnswerTime);
        final int _tmpReasonCodeOfWrongLocationClose;
        _tmpReasonCodeOfWrongLocationClose = _cursor.getInt(_cursorIndexOfReasonCodeOfWrongLocationClose);
        _item.setReasonCodeOfWrongLocationClose(_tmpReasonCodeOfWrongLocationClose);
        final int _tmpReasonCodeOfWrongLocationStart;
        _tmpReasonCodeOfWrongLocationStart = _cursor.getInt(_cursorIndexOfReasonCodeOfWrongLocationStart);
        _item.setReasonCodeOfWrongLocationStart(_tmpReasonCodeOfWrongLocationStart);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocationFromDb);
        _item.setLocationFromDb(__primitiveTypeConvertor.intToBoolean(_tmp));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins each matching status to its store and checklist names; the inner joins drop a status
   * whose store or checklist row is missing.
   */
  @Override
  public List<ChecklistStatusWithStoreNameChecklistName> getChecklistStatusesWithStoreNameChecklistNameBy(
      int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT startTime, finishTime, store.name as storeName, checklist.name as checklistName");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM checklists_status ");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN store ON checklists_status.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN checklist ON checklists_status.checklistId = checklist.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at 1 because no other placeholder precedes the IN list.
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChecklistStatusWithStoreNameChecklistName> _result = new ArrayList<ChecklistStatusWithStoreNameChecklistName>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistStatusWithStoreNameChecklistName _item;
        final long _tmpStartTime;
        // Positions 0 to 3 follow the SELECT list: startTime, finishTime, storeName,
        // checklistName.
        _tmpStartTime = _cursor.getLong(0);
        final long _tmpFinishTime;
        _tmpFinishTime = _cursor.getLong(1);
        final String _tmpStoreName;
        if (_cursor.isNull(2)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(2);
        }
        final String _tmpChecklistName;
        if (_cursor.isNull(3)) {
          _tmpChecklistName = null;
        } else {
          _tmpChecklistName = _cursor.getString(3);
        }
        _item = new ChecklistStatusWithStoreNameChecklistName(_tmpStartTime,_tmpFinishTime,_tmpStoreName,_tmpChecklistName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same join shape as the previous query, but returns ids, city, short address and names for each
   * status in the given codes.
   */
  @Override
  public List<ChecklistNotFilled> getNotFilledChecklistStatuses(int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    // The selected aliases and their order must match the fixed positions read below, because this
    // reader does no name lookup.
    _stringBuilder.append("            ch.startTime, store.id as storeId, checklist.id as checklistId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.cityName, store.name as storeName, store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.name as checklistName");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM checklists_status ch");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN checklist ON ch.checklistId = checklist.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN store ON ch.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE ch.status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChecklistNotFilled> _result = new ArrayList<ChecklistNotFilled>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistNotFilled _item;
        final long _tmpChecklistStartTime;
        _tmpChecklistStartTime = _cursor.getLong(0);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(1);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(2);
        final String _tmpCityName;
        if (_cursor.isNull(3)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(3);
        }
        final String _tmpStoreName;
        if (_cursor.isNull(4)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(4);
        }
        final String _tmpStoreAddress;
        if (_cursor.isNull(5)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(5);
        }
        final String _tmpChecklistName;
        if (_cursor.isNull(6)) {
          _tmpChecklistName = null;
        } else {
          _tmpChecklistName = _cursor.getString(6);
        }
        // Constructor arguments follow cursor positions 0 to 6, with the status startTime first.
        _item = new ChecklistNotFilled(_tmpChecklistStartTime,_tmpStoreId,_tmpChecklistId,_tmpCityName,_tmpStoreName,_tmpStoreAddress,_tmpChecklistName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one history row per status, with a weighted rating computed from that status's answers.
   */
  @Override
  public List<ChecklistHistory> getHistoryChecklists(int answerMultiple, int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.id as storeId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.name as storeName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.formatName as storeFormatName,");
    _stringBuilder.append("\n");
    // SQLite || concatenation yields NULL when either part is NULL, so a store missing cityName or
    // shortAddress gets a null address; otherwise city A and address B give "A, B".
    _stringBuilder.append("            store.cityName || \", \" || store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.id as checklistId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.name as checklistName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.nameGroup as checklistGroupName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.startTime as checklistStartTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.finishTime as checklistFinishedTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.sentTime as checklistSentTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.status as checklistStatus,");
    _stringBuilder.append("\n");
    // Rating is SUM(weight * answer * answerMultiple) / SUM(weight). Weights 2 and 3 with answers
    // 1 and 0 and answerMultiple 100 give (200 + 0) / 5 = 40.0; the CAST to FLOAT keeps the
    // division from truncating to an integer.
    _stringBuilder.append("         \tCAST(SUM((q.weight * answers.answer * ");
    _stringBuilder.append("?");
    _stringBuilder.append(")) AS FLOAT)/SUM(q.weight) as storeRating");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM checklists_status ch");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN checklist ON ch.checklistId = checklist.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN store ON ch.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN answers ON ch.startTime = answers.startTime");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND ch.storeId = answers.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND ch.checklistId = answers.checklistId");
    _stringBuilder.append("\n");
    // This inner join follows the LEFT JOIN on answers, so a status with no answer to a
    // non-deleted question produces no row at all.
    _stringBuilder.append("        INNER JOIN questions q ON q.idQuestion = answers.questionId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND q.deleted = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE ch.status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Grouping by the three key columns collapses all answers of one status into one row, which
    // the SUMs aggregate.
    _stringBuilder.append("        GROUP BY ch.startTime, ch.storeId, ch.checklistId");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // answerMultiple takes placeholder 1 because it comes before the IN list in the text. The
    // status codes therefore start at 2, and the total is one more than the array length.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, answerMultiple);
    _argIndex = 2;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStoreId = 0;
      final int _cursorIndexOfStoreName = 1;
      final int _cursorIndexOfStoreFormatName = 2;
      final int _cursorIndexOfStoreAddress = 3;
      final int _cursorIndexOfChecklistId = 4;
      final int _cursorIndexOfChecklistName = 5;
      final int _cursorIndexOfChecklistGroupName = 6;
      final int _cursorIndexOfChecklistStartTime = 7;
      final int _cursorIndexOfChecklistFinishedTime = 8;
      final int _cursorIndexOfChecklistSentTime = 9;
      final int _cursorIndexOfChecklistStatus = 10;
      // storeRating is the computed column at position 11; it is read as a double.
      final int _cursorIndexOfStoreRating = 11;
      final List<ChecklistHistory> _result = new ArrayList<ChecklistHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistHistory _item;
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final String _tmpStoreName;
        if (_cursor.isNull(_cursorIndexOfStoreName)) {
          _tmpStoreName = null;
        } else {
          _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
        }
        final String _tmpStoreFormatName;
        if (_cursor.isNull(_cursorIndexOfStoreFormatName)) {
          _tmpStoreFormatName = null;
        } else {
          _tmpStoreFormatName = _cursor.getString(_cursorIndexOfStoreFormatName);
        }
        final String _tmpStoreAddress;
        if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
          _tmpStoreAddress = null;
        } else {
          _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
        }
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpChecklistName;
        if (_cursor.isNull(_cursorIndexOfChecklistName)) {
          _tmpChecklistName = null;
        } else {
          _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
        }
        final String _tmpChecklistGroupName;
        if (_cursor.isNull(_cursorIndexOfChecklistGroupName)) {
          _tmpChecklistGroupName = null;
        } else {
          _tmpChecklistGroupName = _cursor.getString(_cursorIndexOfChecklistGroupName);
        }
        final long _tmpChecklistStartTime;
        _tmpChecklistStartTime = _cursor.getLong(_cursorIndexOfChecklistStartTime);
        final long _tmpChecklistFinishedTime;
        _tmpChecklistFinishedTime = _cursor.getLong(_cursorIndexOfChecklistFinishedTime);
        final Long _tmpChecklistSentTime;
        if (_cursor.isNull(_cursorIndexOfChecklistSentTime)) {
          _tmpChecklistSentTime = null;
        } else {
          _tmpChecklistSentTime = _cursor.getLong(_cursorIndexOfChecklistSentTime);
        }
        final int _tmpChecklistStatus;
        _tmpChecklistStatus = _cursor.getInt(_cursorIndexOfChecklistStatus);
        final double _tmpStoreRating;
        _tmpStoreRating = _cursor.getDouble(_cursorIndexOfStoreRating);
        // The constructor order differs from the SELECT order: the rating goes in fifth place,
        // between address and start time, and the checklist fields follow.
        _item = new ChecklistHistory(_tmpStoreId,_tmpStoreName,_tmpStoreFormatName,_tmpStoreAddress,_tmpStoreRating,_tmpChecklistStartTime,_tmpChecklistId,_tmpChecklistName,_tmpChecklistGroupName,_tmpChecklistFinishedTime,_tmpChecklistSentTime,_tmpChecklistStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of getHistoryChecklists with the same SQL and bindings. The Flow emits a fresh
   * list each time one of its five listed tables changes.
   */
  @Override
  public Flow<List<ChecklistHistory>> getHistoryChecklistsInRumTime(int answerMultiple,
      int[] status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.id as storeId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.name as storeName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.formatName as storeFormatName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            store.cityName || \", \" || store.shortAddress as storeAddress,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.id as checklistId,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.name as checklistName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            checklist.nameGroup as checklistGroupName,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.startTime as checklistStartTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.finishTime as checklistFinishedTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.sentTime as checklistSentTime,");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ch.status as checklistStatus,");
    _stringBuilder.append("\n");
    _stringBuilder.append("         \tCAST(SUM((q.weight * answers.answer * ");
    _stringBuilder.append("?");
    _stringBuilder.append(")) AS FLOAT)/SUM(q.weight) as storeRating");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM checklists_status ch");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN checklist ON ch.checklistId = checklist.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN store ON ch.storeId = store.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        LEFT JOIN answers ON ch.startTime = answers.startTime");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND ch.storeId = answers.storeId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND ch.checklistId = answers.checklistId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        INNER JOIN questions q ON q.idQuestion = answers.questionId");
    _stringBuilder.append("\n");
    _stringBuilder.append("        AND q.deleted = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE ch.status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        GROUP BY ch.startTime, ch.storeId, ch.checklistId");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, answerMultiple);
    _argIndex = 2;
    for (int _item : status) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // The table names drive invalidation: a write to checklists_status, checklist, store, answers
    // or questions reruns the callable, and a join on any other table would need its name added
    // here to trigger emissions. The false flag runs each query outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"checklists_status","checklist","store","answers","questions"}, new Callable<List<ChecklistHistory>>() {
      @Override
      public List<ChecklistHistory> call() throws Exception {
        // Only the cursor is closed per run, because the same bound statement is executed again on
        // every re-query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfStoreId = 0;
          final int _cursorIndexOfStoreName = 1;
          final int _cursorIndexOfStoreFormatName = 2;
          final int _cursorIndexOfStoreAddress = 3;
          final int _cursorIndexOfChecklistId = 4;
          final int _cursorIndexOfChecklistName = 5;
          final int _cursorIndexOfChecklistGroupName = 6;
          final int _cursorIndexOfChecklistStartTime = 7;
          final int _cursorIndexOfChecklistFinishedTime = 8;
          final int _cursorIndexOfChecklistSentTime = 9;
          final int _cursorIndexOfChecklistStatus = 10;
          final int _cursorIndexOfStoreRating = 11;
          final List<ChecklistHistory> _result = new ArrayList<ChecklistHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChecklistHistory _item;
            final long _tmpStoreId;
            _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
            final String _tmpStoreName;
            if (_cursor.isNull(_cursorIndexOfStoreName)) {
              _tmpStoreName = null;
            } else {
              _tmpStoreName = _cursor.getString(_cursorIndexOfStoreName);
            }
            final String _tmpStoreFormatName;
            if (_cursor.isNull(_cursorIndexOfStoreFormatName)) {
              _tmpStoreFormatName = null;
            } else {
              _tmpStoreFormatName = _cursor.getString(_cursorIndexOfStoreFormatName);
            }
            final String _tmpStoreAddress;
            if (_cursor.isNull(_cursorIndexOfStoreAddress)) {
              _tmpStoreAddress = null;
            } else {
              _tmpStoreAddress = _cursor.getString(_cursorIndexOfStoreAddress);
            }
            final long _tmpChecklistId;
            _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
            final String _tmpChecklistName;
            if (_cursor.isNull(_cursorIndexOfChecklistName)) {
              _tmpChecklistName = null;
            } else {
              _tmpChecklistName = _cursor.getString(_cursorIndexOfChecklistName);
            }
            final String _tmpChecklistGroupName;
            if (_cursor.isNull(_cursorIndexOfChecklistGroupName)) {
              _tmpChecklistGroupName = null;
            } else {
              _tmpChecklistGroupName = _cursor.getString(_cursorIndexOfChecklistGroupName);
            }
            final long _tmpChecklistStartTime;
            _tmpChecklistStartTime = _cursor.getLong(_cursorIndexOfChecklistStartTime);
            final long _tmpChecklistFinishedTime;
            _tmpChecklistFinishedTime = _cursor.getLong(_cursorIndexOfChecklistFinishedTime);
            final Long _tmpChecklistSentTime;
            if (_cursor.isNull(_cursorIndexOfChecklistSentTime)) {
              _tmpChecklistSentTime = null;
            } else {
              _tmpChecklistSentTime = _cursor.getLong(_cursorIndexOfChecklistSentTime);
            }
            final int _tmpChecklistStatus;
            _tmpChecklistStatus = _cursor.getInt(_cursorIndexOfChecklistStatus);
            final double _tmpStoreRating;
            _tmpStoreRating = _cursor.getDouble(_cursorIndexOfStoreRating);
            _item = new ChecklistHistory(_tmpStoreId,_tmpStoreName,_tmpStoreFormatName,_tmpStoreAddress,_tmpStoreRating,_tmpChecklistStartTime,_tmpChecklistId,_tmpChecklistName,_tmpChecklistGroupName,_tmpChecklistFinishedTime,_tmpChecklistSentTime,_tmpChecklistStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when the callable object is finalized, since each emission
      // re-executes it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists checklists with the given statusActive, together with how many non-deleted
   * notification_store rows reference each one.
   */
  @Override
  public List<ChecklistWithNotification> getChecklistsWithNotification(final int status) {
    // The deleted filter sits in the LEFT JOIN condition rather than in WHERE, so a checklist
    // whose notifications are all deleted still appears with a count of 0; COUNT(storeId) skips
    // the NULLs the join produces.
    final String _sql = "\n"
            + "        SELECT checklist.id, checklist.name, count(notification_store.storeId) as notificationCount\n"
            + "        FROM checklist\n"
            + "        LEFT JOIN notification_store ON checklist.id = notification_store.checklistId\n"
            + "        AND notification_store.deleted = 0\n"
            + "        WHERE statusActive = ?\n"
            + "        GROUP BY checklist.id\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfNotificationCount = 2;
      final List<ChecklistWithNotification> _result = new ArrayList<ChecklistWithNotification>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChecklistWithNotification _item;
        _item = new ChecklistWithNotification();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final int _tmpNotificationCount;
        // notificationCount comes from COUNT, which is never NULL, so it is read without an isNull
        // check.
        _tmpNotificationCount = _cursor.getInt(_cursorIndexOfNotificationCount);
        _item.setNotificationCount(_tmpNotificationCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes status rows that finished before the cutoff with a status in statuses, or started
   * before it with a status in statuses2, in one DELETE statement.
   */
  @Override
  public void deleteOldChecklistStatuses(long finishTime, int[] statuses, int[] statuses2) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        DELETE FROM checklists_status");
    _stringBuilder.append("\n");
    // First branch of the OR: the finishTime cutoff combined with the first status list.
    _stringBuilder.append("        WHERE (finishTime < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    final int _inputSize = statuses.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    // Second branch: it compares startTime, and its placeholder is bound below with the same
    // finishTime value, so both branches use one cutoff.
    _stringBuilder.append("        OR (startTime < ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    final int _inputSize_1 = statuses2.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, finishTime);
    _argIndex = 2;
    for (int _item : statuses) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // Positions follow from the first array's length. With two statuses and one statuses2 entry,
    // the binds land at 1 (finishTime), 2 and 3 (statuses), 4 (finishTime again, for the startTime
    // test) and 5 (statuses2).
    _argIndex = 2 + _inputSize;
    _stmt.bindLong(_argIndex, finishTime);
    _argIndex = 3 + _inputSize;
    for (int _item_1 : statuses2) {
      _stmt.bindLong(_argIndex, _item_1);
      _argIndex++;
    }
    // All binding happens before the transaction opens; only the delete itself runs inside it, and
    // it is rolled back if it throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the status row with this exact key, but only if its current status is one of the given
   * codes. With key (10, 3, 7) and status {4}, a row in status 4 is removed and a row in status 2
   * is kept.
   */
  @Override
  public void deleteChecklistStatuse(long startTime, long storeId, long checklistId, int[] status) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        DELETE FROM checklists_status");
    _stringBuilder.append("\n");
    // In SQLite, == is the same equality test as =.
    _stringBuilder.append("        WHERE (startTime == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND storeId == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND checklistId == ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, checklistId);
    // The three key values take placeholders 1 to 3, so the status list starts at 4.
    _argIndex = 4;
    for (int _item : status) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no extra type converters; the one convertor this class uses is created directly in its
   * own field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
