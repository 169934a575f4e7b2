/*
 * Stores AnswersCommand rows in the answer_command table and reads them back through Room. The
 * constructor builds four statement adapters on the shared RoomDatabase: an insert that replaces
 * on conflict, an insert that ignores conflicts, a delete by id, and a full-row update keyed by
 * id. The insert, delete and update methods each run one adapter call inside a transaction, so a
 * list either commits entirely or rolls back. The two queries bind their arguments into a pooled
 * statement, walk the cursor, build AnswersCommand or AnswersCommandWithQuestion objects, and
 * close the cursor and release the statement in finally blocks.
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

import ru.telnelor.mrm.data.model.checklist.AnswersCommand;
import ru.telnelor.mrm.data.model.checklist.AnswersCommandWithQuestion;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AnswersCommandDao_Impl extends AnswersCommandDao {
  // Database shared by every adapter and query in this class; all transactions below are opened
  // and closed on it.
  private final RoomDatabase __db;

  // INSERT OR REPLACE adapter: when a row clashes on a unique constraint, SQLite deletes the old
  // row and inserts the new one, so the stored row ends up equal to the given object.
  private final EntityInsertionAdapter<AnswersCommand> __insertionAdapterOfAnswersCommand;

  // INSERT OR IGNORE adapter with the same column binding: a clashing row is left untouched and
  // the new object is dropped.
  private final EntityInsertionAdapter<AnswersCommand> __insertionAdapterOfAnswersCommand_1;

  // Binds only the id, so a delete matches rows by id alone, whatever the other fields hold.
  private final EntityDeletionOrUpdateAdapter<AnswersCommand> __deletionAdapterOfAnswersCommand;

  // UPDATE OR ABORT adapter: a constraint violation aborts the statement, and inside the caller's
  // transaction the exception leads to a rollback.
  private final EntityDeletionOrUpdateAdapter<AnswersCommand> __updateAdapterOfAnswersCommand;

  public AnswersCommandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswersCommand = new EntityInsertionAdapter<AnswersCommand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `answer_command` (`id`,`startTime`,`storeId`,`checklistId`,`questionId`,`textCommand`,`limitation`,`status`,`createdTime`,`expiredTime`,`doneTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersCommand value) {
        // Id, textCommand and doneTime are the nullable columns and are bound as NULL when absent;
        // int and long fields are always bound through bindLong, with ints widened.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
        if (value.getTextCommand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextCommand());
        }
        stmt.bindLong(7, value.getLimitation());
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getCreatedTime());
        stmt.bindLong(10, value.getExpiredTime());
        if (value.getDoneTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDoneTime());
        }
      }
    };
    this.__insertionAdapterOfAnswersCommand_1 = new EntityInsertionAdapter<AnswersCommand>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `answer_command` (`id`,`startTime`,`storeId`,`checklistId`,`questionId`,`textCommand`,`limitation`,`status`,`createdTime`,`expiredTime`,`doneTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersCommand value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
        if (value.getTextCommand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextCommand());
        }
        stmt.bindLong(7, value.getLimitation());
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getCreatedTime());
        stmt.bindLong(10, value.getExpiredTime());
        if (value.getDoneTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDoneTime());
        }
      }
    };
    this.__deletionAdapterOfAnswersCommand = new EntityDeletionOrUpdateAdapter<AnswersCommand>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `answer_command` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersCommand value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // Binds all eleven columns and then the id again as the twelfth parameter for the WHERE
    // clause, so the row is located by its current id and the SET writes the same id back.
    this.__updateAdapterOfAnswersCommand = new EntityDeletionOrUpdateAdapter<AnswersCommand>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `answer_command` SET `id` = ?,`startTime` = ?,`storeId` = ?,`checklistId` = ?,`questionId` = ?,`textCommand` = ?,`limitation` = ?,`status` = ?,`createdTime` = ?,`expiredTime` = ?,`doneTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnswersCommand value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getStartTime());
        stmt.bindLong(3, value.getStoreId());
        stmt.bindLong(4, value.getChecklistId());
        stmt.bindLong(5, value.getQuestionId());
        if (value.getTextCommand() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTextCommand());
        }
        stmt.bindLong(7, value.getLimitation());
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getCreatedTime());
        stmt.bindLong(10, value.getExpiredTime());
        if (value.getDoneTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getDoneTime());
        }
        // The twelfth parameter repeats the id from position 1; with a null id, `id = NULL`
        // matches no row and nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends AnswersCommand> values) {
    // Room's check against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one prepared statement in one transaction; if any row throws,
      // endTransaction runs without setTransactionSuccessful and every row of the list is rolled
      // back.
      __insertionAdapterOfAnswersCommand.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final AnswersCommand value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswersCommand.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final AnswersCommand value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id reported by the insert; on Android a statement that inserts nothing
      // reports -1, which is how an ignored clash shows up to the caller.
      long _result = __insertionAdapterOfAnswersCommand_1.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends AnswersCommand> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the input list, one per element, with ignored elements
      // reported as on the single-value overload.
      List<Long> _result = __insertionAdapterOfAnswersCommand_1.insertAndReturnIdsList(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AnswersCommand value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is discarded; deleting an id that is not
      // stored is not an error.
      __deletionAdapterOfAnswersCommand.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends AnswersCommand> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every element is deleted by id within the one transaction opened above.
      __deletionAdapterOfAnswersCommand.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AnswersCommand value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so updating an object whose id is not stored
      // silently changes nothing.
      __updateAdapterOfAnswersCommand.handle(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends AnswersCommand> values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAnswersCommand.handleMultiple(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final AnswersCommand value) {
    __db.beginTransaction();
    try {
      // Runs the inherited implementation inside a transaction, so every statement it issues
      // commits or rolls back together.
      super.insertOrUpdate(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<? extends AnswersCommand> values) {
    __db.beginTransaction();
    try {
      // The list overload wraps the inherited implementation the same way, so a failure partway
      // through the list leaves none of its changes.
      super.insertOrUpdate(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one command by store, checklist, start time and question, returning null when no row
  // matches.
  @Override
  public AnswersCommand getOneBy(final long storeId, final long checklistId, final long startTime,
      final int questionId) {
    final String _sql = "\n"
            + "        SELECT * FROM answer_command\n"
            + "        WHERE storeId = ?\n"
            + "        AND checklistId = ?\n"
            + "        AND startTime = ?\n"
            + "        AND questionId = ?\n"
            + "    ";
    // The statement comes from Room's pool and must be released once the cursor is done, which the
    // finally block below handles.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, checklistId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 4;
    // questionId is an int but is widened to long for binding; the comparison in SQLite is
    // unaffected.
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed, so the query runs to completion once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The query uses SELECT *, so columns are found by name; getColumnIndexOrThrow throws if the
      // table no longer has one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfTextCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "textCommand");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
      final int _cursorIndexOfExpiredTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredTime");
      final int _cursorIndexOfDoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "doneTime");
      final AnswersCommand _result;
      // Only the first row is read; the query has no ORDER BY, so if several rows match, which one
      // comes back is up to SQLite.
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
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final String _tmpTextCommand;
        if (_cursor.isNull(_cursorIndexOfTextCommand)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(_cursorIndexOfTextCommand);
        }
        final int _tmpLimitation;
        _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(_cursorIndexOfExpiredTime);
        // doneTime is read into a boxed Long so that a NULL column stays null instead of becoming
        // 0.
        final Long _tmpDoneTime;
        if (_cursor.isNull(_cursorIndexOfDoneTime)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(_cursorIndexOfDoneTime);
        }
        // Constructor argument order must follow the AnswersCommand constructor, which here
        // matches the table's column order.
        _result = new AnswersCommand(_tmpId,_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpQuestionId,_tmpTextCommand,_tmpLimitation,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the commands of the same store and checklist from the latest earlier run, that is the
  // greatest startTime strictly below the given one, together with each command's question text
  // and block name.
  @Override
  public List<AnswersCommandWithQuestion> getPreviousChecklistsCommandsWithQuestionBy(
      final long storeId, final long checklistId, final long startTime) {
    // The INNER JOINs drop any command whose question or question block is missing. If no earlier
    // startTime exists, the subquery yields NULL, the equality never holds and an empty list comes
    // back. Example: stored start times 100, 200 and 300 with startTime 300 give a subquery result
    // of 200, so only the commands from start time 200 are returned.
    final String _sql = "\n"
            + "        SELECT\n"
            + "            command.id, command.textCommand, command.status,\n"
            + "            command.createdTime, command.expiredTime, command.doneTime,\n"
            + "            questions.questionText,\n"
            + "            blocks.name as blockText\n"
            + "        FROM answer_command command\n"
            + "        INNER JOIN questions ON questions.idQuestion = command.questionId\n"
            + "        INNER JOIN question_blocks blocks ON blocks.idBlock = questions.idBlock\n"
            + "        WHERE command.storeId = ?\n"
            + "        AND command.checklistId = ?\n"
            + "        /* select previous startTime */\n"
            + "        AND command.startTime = (\n"
            + "        \tSELECT startTime\n"
            + "        \tFROM answer_command\n"
            + "        \tWHERE startTime < ?\n"
            + "        \tAND storeId = ?\n"
            + "        \tAND checklistId = ?\n"
            + "        \tORDER BY startTime DESC\n"
            + "        \tLIMIT 1\n"
            + "    \t)\n"
            + "    ";
    // Five parameters: storeId and checklistId are bound twice, once for the outer filter at
    // positions 1 and 2 and once for the subquery at positions 4 and 5, with startTime at position
    // 3.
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
      // The list is presized to the row count, so an empty result yields an empty list rather than
      // null.
      final List<AnswersCommandWithQuestion> _result = new ArrayList<AnswersCommandWithQuestion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnswersCommandWithQuestion _item;
        final String _tmpId;
        // Columns are read by position, 0 through 7, in the order of the SELECT list; reordering
        // or adding columns in the query shifts every index below.
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(0);
        }
        final String _tmpTextCommand;
        if (_cursor.isNull(1)) {
          _tmpTextCommand = null;
        } else {
          _tmpTextCommand = _cursor.getString(1);
        }
        final int _tmpStatus;
        // status, createdTime and expiredTime are read as primitives, so a NULL in any of them
        // would come back as 0.
        _tmpStatus = _cursor.getInt(2);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(3);
        final long _tmpExpiredTime;
        _tmpExpiredTime = _cursor.getLong(4);
        final Long _tmpDoneTime;
        if (_cursor.isNull(5)) {
          _tmpDoneTime = null;
        } else {
          _tmpDoneTime = _cursor.getLong(5);
        }
        final String _tmpQuestionText;
        if (_cursor.isNull(6)) {
          _tmpQuestionText = null;
        } else {
          _tmpQuestionText = _cursor.getString(6);
        }
        final String _tmpBlockText;
        if (_cursor.isNull(7)) {
          _tmpBlockText = null;
        } else {
          _tmpBlockText = _cursor.getString(7);
        }
        // Column 7 (block name) is passed before column 6 (question text), following the parameter
        // order of the AnswersCommandWithQuestion constructor.
        _item = new AnswersCommandWithQuestion(_tmpId,_tmpTextCommand,_tmpStatus,_tmpCreatedTime,_tmpExpiredTime,_tmpDoneTime,_tmpBlockText,_tmpQuestionText);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column maps to a String, a primitive or a boxed
  // Long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
