/*
 * Maps ComplementaryCommand objects to and from the complementary_commands table on a Room
 * database. Each write goes through an adapter or shared statement. These are built once in the
 * constructor around the same RoomDatabase and then reused, and every write runs inside a
 * transaction that commits only if setTransactionSuccessful is reached before endTransaction. Each
 * read binds its arguments into a pooled RoomSQLiteQuery and copies the cursor column by column
 * into new model objects. It then closes the cursor and releases the query in a finally block. One
 * read joins a photo table to count photos per command, and another finds the latest earlier
 * startTime for a store and checklist.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand;
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandWithPhoto;

/**
 * Implements the abstract ComplementaryCommandDao against one RoomDatabase. Its state is the
 * database plus five statement helpers, all final and set once in the constructor, so calls share
 * nothing else between them.
 */
@SuppressWarnings(value = "unchecked")
public final class ComplementaryCommandDao_Impl extends ComplementaryCommandDao {
  /**
   * Every query and transaction goes through this database, and each helper below is built on this
   * same instance, so their statements run on the connection these transactions control.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper with the REPLACE conflict clause; only the two insertOrReplace overloads use it.
   */
  private final EntityInsertionAdapter<ComplementaryCommand> __insertionAdapterOfComplementaryCommand;

  /**
   * Insert helper with the IGNORE conflict clause; it backs both insertOrIgnore overloads and
   * insertAndReturn.
   */
  private final EntityInsertionAdapter<ComplementaryCommand> __insertionAdapterOfComplementaryCommand_1;

  /**
   * Deletes by the id column alone; no other field of the passed object is bound.
   */
  private final EntityDeletionOrUpdateAdapter<ComplementaryCommand> __deletionAdapterOfComplementaryCommand;

  /**
   * Full-row update keyed on id; both update overloads use it.
   */
  private final EntityDeletionOrUpdateAdapter<ComplementaryCommand> __updateAdapterOfComplementaryCommand;

  /**
   * Compiled DELETE statement that deleteBy acquires and releases around each call so it can be
   * reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  public ComplementaryCommandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With REPLACE, SQLite settles a uniqueness conflict by removing the existing conflicting row
    // and inserting the new one. A command whose id already exists therefore has every column
    // overwritten, not merged.
    this.__insertionAdapterOfComplementaryCommand = new EntityInsertionAdapter<ComplementaryCommand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `complementary_commands` (`id`,`startTime`,`storeId`,`checklistId`,`textCommand`,`limitation`,`guid`,`status`,`createdTime`,`expiredTime`,`doneTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ComplementaryCommand value) {
        // Parameters are bound by position, so this order must match the column list in
        // createQuery: id is 1 and doneTime is 11. The nullable fields id, textCommand, guid and
        // doneTime are checked before binding, and the rest are bound as primitives.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getStartTime());
        statement.bindLong(3, value.getStoreId());
        statement.bindLong(4, value.getChecklistId());
        if (value.getTextCommand() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTextCommand());
        }
        statement.bindLong(6, value.getLimitation());
        if (value.getGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getGuid());
        }
        statement.bindLong(8, value.getStatus());
        statement.bindLong(9, value.getCreatedTime());
        statement.bindLong(10, value.getExpiredTime());
        // doneTime is a boxed Long, so the null check both stores SQL NULL and keeps bindLong from
        // unboxing a null.
        if (value.getDoneTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getDoneTime());
        }
      }
    };
    // Binds exactly like the REPLACE adapter. On a uniqueness conflict, though, the existing row
    // is kept and the new row is skipped.
    this.__insertionAdapterOfComplementaryCommand_1 = new EntityInsertionAdapter<ComplementaryCommand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `complementary_commands` (`id`,`startTime`,`storeId`,`checklistId`,`textCommand`,`limitation`,`guid`,`status`,`createdTime`,`expiredTime`,`doneTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ComplementaryCommand value) {
        // Same binding order as the REPLACE adapter above; the two must be kept in step when a
        // column is added or reordered.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getStartTime());
        statement.bindLong(3, value.getStoreId());
        statement.bindLong(4, value.getChecklistId());
        if (value.getTextCommand() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTextCommand());
        }
        statement.bindLong(6, value.getLimitation());
        if (value.getGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getGuid());
        }
        statement.bindLong(8, value.getStatus());
        statement.bindLong(9, value.getCreatedTime());
        statement.bindLong(10, value.getExpiredTime());
        if (value.getDoneTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getDoneTime());
        }
      }
    };
    // Only the id is bound. A null id makes the condition id = NULL, which SQL never treats as
    // true, so nothing is deleted.
    this.__deletionAdapterOfComplementaryCommand = new EntityDeletionOrUpdateAdapter<ComplementaryCommand>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `complementary_commands` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ComplementaryCommand value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    // Writes every column from the object, including id itself, and finds the row by the id bound
    // to the twelfth parameter. If no row has that id, the statement changes nothing and raises no
    // error. If the new values break a constraint, ABORT cancels the statement.
    this.__updateAdapterOfComplementaryCommand = new EntityDeletionOrUpdateAdapter<ComplementaryCommand>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `complementary_commands` SET `id` = ?,`startTime` = ?,`storeId` = ?,`checklistId` = ?,`textCommand` = ?,`limitation` = ?,`guid` = ?,`status` = ?,`createdTime` = ?,`expiredTime` = ?,`doneTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ComplementaryCommand value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        statement.bindLong(2, value.getStartTime());
        statement.bindLong(3, value.getStoreId());
        statement.bindLong(4, value.getChecklistId());
        if (value.getTextCommand() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getTextCommand());
        }
        statement.bindLong(6, value.getLimitation());
        if (value.getGuid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getGuid());
        }
        statement.bindLong(8, value.getStatus());
        statement.bindLong(9, value.getCreatedTime());
        statement.bindLong(10, value.getExpiredTime());
        if (value.getDoneTime() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getDoneTime());
        }
        // The twelfth parameter repeats the id for the WHERE clause; as with delete, a null id
        // matches no row.
        if (value.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getId());
        }
      }
    };
    // Has the same effect as the deletion adapter, but takes a bare id string instead of an
    // entity.
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM complementary_commands WHERE id = ?";
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends ComplementaryCommand> commands) {
    // Room rejects this blocking call when it is made from inside a suspending transaction's
    // context; every method below except the insertOrUpdate pair makes this check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row throws, endTransaction runs
      // without the success mark and every row from this call rolls back. An empty list leaves the
      // table as it was.
      __insertionAdapterOfComplementaryCommand.insert(commands);
      // Marking success before endTransaction is what commits the work. If this line is moved
      // after endTransaction or skipped by an early return, the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final ComplementaryCommand command) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Single-row form of the list overload above, with the same REPLACE overwrite on a duplicate
      // id.
      __insertionAdapterOfComplementaryCommand.insert(command);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final ComplementaryCommand item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is SQLite's rowid for the new row, not the string id column. Android reports -1
      // when the row was skipped because of a conflict.
      long _result = __insertionAdapterOfComplementaryCommand_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends ComplementaryCommand> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per item in iteration order, with -1 for each skipped item. For example,
      // inserting a new command and then one whose id already exists gives a list like [rowid,
      // -1], the same size as the input.
      List<Long> _result = __insertionAdapterOfComplementaryCommand_1.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAndReturn(final ComplementaryCommand item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Behaves the same as insertOrIgnore for one item: same IGNORE adapter and same rowid
      // result. A conflicting item is not written, and the existing row's rowid is not returned
      // for it.
      long _result = __insertionAdapterOfComplementaryCommand_1.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ComplementaryCommand item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row whose id equals the item's id; the returned count of deleted rows is
      // dropped, so callers cannot tell whether anything matched.
      __deletionAdapterOfComplementaryCommand.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends ComplementaryCommand> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the same delete for each item within this one transaction, so either
      // all deletes commit or none do.
      __deletionAdapterOfComplementaryCommand.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ComplementaryCommand item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Overwrites an existing row with the item's values. A missing row is not created, unlike
      // with insertOrReplace.
      __updateAdapterOfComplementaryCommand.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends ComplementaryCommand> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is updated in turn within one transaction; a constraint failure on any item
      // rolls back the earlier ones from this call.
      __updateAdapterOfComplementaryCommand.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final ComplementaryCommand item) {
    // Wraps the inherited insertOrUpdate in one transaction so that its writes commit or roll back
    // together. Android transactions nest, so any transaction opened by another method here during
    // that call joins this outer one, and a failure in it fails the whole.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends ComplementaryCommand> items) {
    // List form of the wrapper above; every item handled by the inherited method shares this
    // single transaction.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBy(final String commandId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts. It is released in finally, after
    // endTransaction, so the shared instance can be handed out again even if executeUpdateDelete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBy.acquire();
    int _argIndex = 1;
    // A null commandId binds NULL, and id = NULL matches no row, so the call then deletes nothing.
    if (commandId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, commandId);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by executeUpdateDelete but discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBy.release(_stmt);
    }
  }

  @Override
  public List<ComplementaryCommand> getAllBy(final long startTime, final long storeId,
                                             final long checklistId) {
    // Returns every command whose startTime, storeId and checklistId all equal the arguments. When
    // nothing matches, the result is an empty list, not null.
    final String _sql = "\n"
            + "        SELECT * FROM complementary_commands\n"
            + "        WHERE startTime = ? AND storeId = ? AND checklistId = ?\n"
            + "    ";
    // The 3 given to acquire is the placeholder count; it must match the number of ? in the SQL
    // and the indexes bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    // The query runs without copying the cursor and without a cancellation signal, so the live
    // cursor must be closed in the finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * does not fix their order here.
      // getColumnIndexOrThrow throws if a column is missing, for example after a schema change
      // drops one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfTextCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "textCommand");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
      final int _cursorIndexOfDoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "doneTime");
      // getCount sizes the list to the row count up front.
      final List<ComplementaryCommand> _result = new ArrayList<ComplementaryCommand>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ComplementaryCommand _item;
        final String _tmpId;
        // The text columns and doneTime are read only after an isNull check, so SQL NULL becomes
        // Java null; the long and int columns are read without one.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        final Long _tmpDoneTime;
        if (_cursor.isNull(_cursorIndexOfDoneTime)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(_cursorIndexOfDoneTime);
        }
        // Constructor arguments follow the table's column order; a mismatch here would silently
        // swap fields of the same type, such as storeId and checklistId.
        _item = new ComplementaryCommand(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpTextCommand,_tmpLimitation,_tmpGuid,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled query in finally keeps both from leaking when
      // mapping throws; the query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComplementaryCommandWithPhoto> getAllWithPhotoBy(final long startTime,
                                                               final long storeId,
                                                               final long checklistId) {
    // The LEFT JOIN keeps commands with no photos: their photo columns are NULL, and
    // count(photo.id) counts only non-null ids, giving 0. For example, command A with two matching
    // photos yields photoCount 2, and command B with none still yields one row with 0. A photo
    // counts only if all four join columns match, so one with the right commandId but another
    // startTime is left out.
    final String _sql = "\n"
            + "        SELECT\n"
            + "        commands.id, commands.startTime, commands.storeId, commands.checklistId,\n"
            + "        commands.textCommand, commands.limitation, count(photo.id) as photoCount\n"
            + "        FROM complementary_commands commands\n"
            + "        LEFT JOIN complementary_commands_photo photo ON photo.startTime = commands.startTime\n"
            + "        AND photo.storeId = commands.storeId\n"
            + "        AND photo.checklistId = commands.checklistId\n"
            + "        AND photo.commandId = commands.id\n"
            + "        WHERE commands.startTime = ?\n"
            + "        AND commands.storeId = ?\n"
            + "        AND commands.checklistId = ?\n"
            + "        GROUP BY commands.id\n"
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
      // These fixed indexes follow the order of the SELECT list, id first and photoCount seventh;
      // reordering or adding a selected column means updating them, since nothing checks names
      // here.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfStartTime = 1;
      final int _cursorIndexOfStoreId = 2;
      final int _cursorIndexOfChecklistId = 3;
      final int _cursorIndexOfTextCommand = 4;
      final int _cursorIndexOfLimitation = 5;
      final int _cursorIndexOfPhotoCount = 6;
      final List<ComplementaryCommandWithPhoto> _result = new ArrayList<ComplementaryCommandWithPhoto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ComplementaryCommandWithPhoto _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final int _tmpPhotoCount;
        // photoCount comes from the aggregate, so it is never NULL, even for a command with no
        // photos.
        _tmpPhotoCount = _cursor.getInt(_cursorIndexOfPhotoCount);
        // guid, status and the time columns are not selected, so this type carries only the
        // command's identity, text, limitation and photo count.
        _item = new ComplementaryCommandWithPhoto(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpTextCommand,_tmpLimitation,_tmpPhotoCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComplementaryCommand> getPreviousChecklistsCommandsBy(final long startTime,
                                                                    final long storeId,
                                                                    final long checklistId) {
    // The subquery picks the largest startTime strictly below the argument for the same store and
    // checklist, and the outer query returns every command at that startTime. For example, with
    // rows at 100, 200 and 300, passing 300 or 250 returns the rows at 200. Passing 100 makes the
    // subquery empty, its value NULL, and the result an empty list.
    final String _sql = "\n"
            + "        SELECT * FROM complementary_commands\n"
            + "        WHERE storeId = ?\n"
            + "        AND checklistId = ?\n"
            + "        /* select previous startTime */\n"
            + "        AND startTime = (\n"
            + "        \tSELECT startTime\n"
            + "        \tFROM complementary_commands\n"
            + "        \tWHERE startTime < ?\n"
            + "        \tAND storeId = ?\n"
            + "        \tAND checklistId = ?\n"
            + "        \tORDER BY startTime DESC\n"
            + "        \tLIMIT 1\n"
            + "    \t)\n"
            + "    ";
    // Five placeholders, because storeId and checklistId appear twice: at 1 and 2 for the outer
    // query and at 4 and 5 for the subquery, with startTime at 3. Changing the SQL means
    // re-checking every index below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, checklistId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfTextCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "textCommand");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
      final int _cursorIndexOfDoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "doneTime");
      final List<ComplementaryCommand> _result = new ArrayList<ComplementaryCommand>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ComplementaryCommand _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        final Long _tmpDoneTime;
        if (_cursor.isNull(_cursorIndexOfDoneTime)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(_cursorIndexOfDoneTime);
        }
        _item = new ComplementaryCommand(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpTextCommand,_tmpLimitation,_tmpGuid,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ComplementaryCommand getComplementaryCommandByChecklistAndId(final long startTime,
                                                                      final long storeId,
                                                                      final long checklistId,
                                                                      final long commandId) {
    // Narrows by all three checklist keys plus id, so a command whose id exists under a different
    // checklist returns null.
    final String _sql = "\n"
            + "        SELECT * FROM complementary_commands\n"
            + "        WHERE startTime = ? AND storeId = ? AND checklistId = ? AND id = ?\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    _argIndex = 4;
    // commandId is bound as a long, while the other lookups in this class bind the id as a string.
    _statement.bindLong(_argIndex, commandId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfTextCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "textCommand");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
      final int _cursorIndexOfDoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "doneTime");
      final ComplementaryCommand _result;
      // Only the first row is read; any further matches are ignored, and no match gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        final Long _tmpDoneTime;
        if (_cursor.isNull(_cursorIndexOfDoneTime)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(_cursorIndexOfDoneTime);
        }
        _result = new ComplementaryCommand(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpTextCommand,_tmpLimitation,_tmpGuid,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ComplementaryCommand getBy(final String commandId) {
    // Matches on id alone, across all checklists.
    final String _sql = "SELECT * FROM complementary_commands WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null commandId binds NULL, so the lookup returns null without an error.
    if (commandId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, commandId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfTextCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "textCommand");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
      final int _cursorIndexOfDoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "doneTime");
      final ComplementaryCommand _result;
      // Returns the first matching row, or null when the cursor is empty.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        final Long _tmpDoneTime;
        if (_cursor.isNull(_cursorIndexOfDoneTime)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(_cursorIndexOfDoneTime);
        }
        _result = new ComplementaryCommand(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpTextCommand,_tmpLimitation,_tmpGuid,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime);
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
   * The table's columns are all strings and numbers handled directly above, so no type converters
   * are needed and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
