/*
 * Saves, changes, deletes and reads checklist answers in the SQLite `answers` table through Room.
 * Rows are matched by a four-part key: startTime, storeId, checklistId and questionId. The
 * constructor builds four statement adapters on one RoomDatabase: an insert that replaces, an
 * insert that ignores, a delete by key and a full-row update by key. Every write method runs its
 * adapter call inside a transaction, and that transaction commits only if setTransactionSuccessful
 * is reached. Read methods bind their arguments to a pooled RoomSQLiteQuery, turn each cursor row
 * into an Answer, AnswerWithPhoto or AnswerWithCommand, and close the cursor and release the query
 * in finally.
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

import ru.telnelor.mrm.data.model.checklist.Answer;
import ru.telnelor.mrm.data.model.checklist.AnswerWithCommand;
import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto;

/**
 * Concrete AnswerDao backed by one RoomDatabase. Every write and read here goes through the
 * prepared adapters or the SQL strings written in this class.
 */
public final class AnswerDao_Impl extends AnswerDao {
  /**
   * Shared by every adapter and query, and used for all transaction calls, so all operations in
   * this DAO run against the same database connection pool.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insertOrReplace overloads. On a conflicting row it overwrites that row with the
   * given Answer.
   */
  private final EntityInsertionAdapter<Answer> __insertionAdapterOfAnswer;

  /**
   * Used by both insertOrIgnore overloads. On a conflicting row it keeps the stored row and skips
   * the new one.
   */
  private final EntityInsertionAdapter<Answer> __insertionAdapterOfAnswer_1;

  /**
   * Deletes by the four key columns only. The other fields of the passed Answer play no part in
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Answer> __deletionAdapterOfAnswer;

  /**
   * Used by both update overloads. It rewrites all ten columns of the row whose key matches the
   * passed Answer.
   */
  private final EntityDeletionOrUpdateAdapter<Answer> __updateAdapterOfAnswer;

  public AnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswer = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a uniqueness constraint is removed and the new
        // values are written, so every column, nullable ones included, takes the new object's
        // values.
        return "INSERT OR REPLACE INTO `answers` (`startTime`,`storeId`,`checklistId`,`questionId`,`answer`,`phoneTime`,`haveCommand`,`command`,`limitation`,`guid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Bind indexes 1 to 10 follow the column list in createQuery. Reordering either one
        // without the other would store values in the wrong columns.
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getQuestionId());
        stmt.bindLong(5, value.getAnswer());
        stmt.bindLong(6, value.getPhoneTime());
        // The four trailing fields are nullable objects. Passing a null Integer to bindLong would
        // fail on unboxing, so null is bound as SQL NULL instead.
        if (value.getHaveCommand() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHaveCommand());
        }
        if (value.getCommand() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommand());
        }
        if (value.getLimitation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLimitation());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGuid());
        }
      }
    };
    this.__insertionAdapterOfAnswer_1 = new EntityInsertionAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a conflicting row leaves the stored row untouched. Android's insert then
        // reports -1 instead of a row id, which is what insertOrIgnore passes back.
        return "INSERT OR IGNORE INTO `answers` (`startTime`,`storeId`,`checklistId`,`questionId`,`answer`,`phoneTime`,`haveCommand`,`command`,`limitation`,`guid`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Same binding order and null handling as the replace adapter. The two must stay in step
        // with the shared column list.
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getQuestionId());
        stmt.bindLong(5, value.getAnswer());
        stmt.bindLong(6, value.getPhoneTime());
        if (value.getHaveCommand() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHaveCommand());
        }
        if (value.getCommand() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommand());
        }
        if (value.getLimitation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLimitation());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGuid());
        }
      }
    };
    this.__deletionAdapterOfAnswer = new EntityDeletionOrUpdateAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // Key-only WHERE clause. A row that is not present deletes nothing and raises no error.
        return "DELETE FROM `answers` WHERE `startTime` = ? AND `storeId` = ? AND `checklistId` = ? AND `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Only the four key values are bound, in the order of the WHERE clause.
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getQuestionId());
      }
    };
    this.__updateAdapterOfAnswer = new EntityDeletionOrUpdateAdapter<Answer>(__db) {
      @Override
      public String createQuery() {
        // The SET list rewrites the key columns as well. Because the WHERE values come from the
        // same object, the key of the matched row stays the same, and only the other six columns
        // really change.
        return "UPDATE OR ABORT `answers` SET `startTime` = ?,`storeId` = ?,`checklistId` = ?,`questionId` = ?,`answer` = ?,`phoneTime` = ?,`haveCommand` = ?,`command` = ?,`limitation` = ?,`guid` = ? WHERE `startTime` = ? AND `storeId` = ? AND `checklistId` = ? AND `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Answer value) {
        // Parameters 1 to 10 fill the SET list. Their null handling matches the insert adapters.
        stmt.bindLong(1, value.getStartTime());
        stmt.bindLong(2, value.getStoreId());
        stmt.bindLong(3, value.getChecklistId());
        stmt.bindLong(4, value.getQuestionId());
        stmt.bindLong(5, value.getAnswer());
        stmt.bindLong(6, value.getPhoneTime());
        if (value.getHaveCommand() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getHaveCommand());
        }
        if (value.getCommand() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommand());
        }
        if (value.getLimitation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLimitation());
        }
        if (value.getGuid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGuid());
        }
        // Parameters 11 to 14 fill the WHERE clause from the same getters. For example, an Answer
        // with key (100, 5, 7, 3) updates only the row with startTime 100, storeId 5, checklistId
        // 7 and questionId 3.
        stmt.bindLong(11, value.getStartTime());
        stmt.bindLong(12, value.getStoreId());
        stmt.bindLong(13, value.getChecklistId());
        stmt.bindLong(14, value.getQuestionId());
      }
    };
  }

  @Override
  public void insertOrReplace(final List<? extends Answer> answers) {
    __db.assertNotSuspendingTransaction();
    // The try/finally pattern makes endTransaction always run. If insert throws before
    // setTransactionSuccessful, the transaction is rolled back.
    __db.beginTransaction();
    try {
      // All rows in the list share this one transaction, so a failure part-way through rolls back
      // the rows already written in this call.
      __insertionAdapterOfAnswer.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrReplace(final Answer answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswer.insert(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertOrIgnore(final Answer answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row because of a conflict.
      long _result = __insertionAdapterOfAnswer_1.insertAndReturnId(answers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends Answer> answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One id per input element, in input order. Skipped rows show up as -1 in their slot.
      List<Long> _result = __insertionAdapterOfAnswer_1.insertAndReturnIdsList(answers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Answer answer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but this method throws that count away.
      __deletionAdapterOfAnswer.handle(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends Answer> answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every deletion in the list commits or rolls back together.
      __deletionAdapterOfAnswer.handleMultiple(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Answer answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row makes no change. Constraint violations abort the statement and, by throwing,
      // roll back this transaction.
      __updateAdapterOfAnswer.handle(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends Answer> answers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is matched by its own key. The whole list commits as one unit.
      __updateAdapterOfAnswer.handleMultiple(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the base-class insertOrUpdate logic in one transaction. Writes made through __db inside
   * that call join it and commit or roll back together.
   */
  @Override
  public void insertOrUpdate(Answer answer) {
    // Unlike the other write methods, this one does not call assertNotSuspendingTransaction before
    // beginning.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(answer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<? extends Answer> answers) {
    __db.beginTransaction();
    try {
      // The list variant gives the whole batch a single outer transaction instead of one per
      // element.
      super.insertOrUpdate(answers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Answer> getAllBy(final long startTime, final long storeId, final long checklistId) {
    // Returns every answer of one checklist run, identified by startTime, storeId and checklistId,
    // across all questionIds.
    final String _sql = "\n"
            + "        SELECT * FROM answers WHERE startTime = ? AND storeId = ? AND checklistId = ?\n"
            + "    ";
    // The second argument is the number of placeholders. It must match the three '?' in the SQL.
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
      // Columns are found by name because the query uses SELECT *. A column missing from the table
      // makes this throw before any row is read.
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfPhoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneTime");
      final int _cursorIndexOfHaveCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "haveCommand");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      // The list is pre-sized to the row count. When nothing matches, an empty list is returned,
      // never null.
      final List<Answer> _result = new ArrayList<Answer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Answer _item;
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpAnswer;
        _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
        final long _tmpPhoneTime;
        _tmpPhoneTime = _cursor.getLong(_cursorIndexOfPhoneTime);
        // The six non-null columns go through the constructor. The four nullable ones are set
        // afterwards through setters.
        _item = new Answer(_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpQuestionId,_tmpAnswer,_tmpPhoneTime);
        final Integer _tmpHaveCommand;
        // Checking isNull first keeps a stored NULL as null instead of reading it as 0.
        if (_cursor.isNull(_cursorIndexOfHaveCommand)) {
          _tmpHaveCommand = null;
        } else {
          _tmpHaveCommand = _cursor.getInt(_cursorIndexOfHaveCommand);
        }
        _item.setHaveCommand(_tmpHaveCommand);
        final String _tmpCommand;
        if (_cursor.isNull(_cursorIndexOfCommand)) {
          _tmpCommand = null;
        } else {
          _tmpCommand = _cursor.getString(_cursorIndexOfCommand);
        }
        _item.setCommand(_tmpCommand);
        final Integer _tmpLimitation;
        if (_cursor.isNull(_cursorIndexOfLimitation)) {
          _tmpLimitation = null;
        } else {
          _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        }
        _item.setLimitation(_tmpLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _item.setGuid(_tmpGuid);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping throws. The query must
      // not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AnswerWithPhoto> getAllWithPhotosBy(final long startTime, final long storeId,
      final long checklistId) {
    // The LEFT JOINs keep answers that have no command and no photos. count(photo.id) counts only
    // matched photos, so an answer without photos gets 0. GROUP BY questionId folds the per-photo
    // rows into one row per question. For example, one command and three photos give three joined
    // rows, which become one row with photoCount 3. The command text and limitation come from
    // answer_command, not from the answers table, and haveCommand is recomputed as 1 when the
    // joined limitation is non-null, otherwise 0.
    final String _sql = "\n"
            + "        SELECT\n"
            + "        answers.startTime, answers.storeId, answers.checklistId, answers.questionId, answers.answer,\n"
            + "        answers.phoneTime, command.textCommand as command, command.limitation, answers.guid,\n"
            + "        case when command.limitation IS NULL then 0 else 1 end as haveCommand,\n"
            + "        count(photo.id) as photoCount\n"
            + "        FROM answers\n"
            + "        LEFT JOIN answer_command as command\n"
            + "        ON answers.startTime = command.startTime\n"
            + "        AND answers.storeId = command.storeId\n"
            + "        AND answers.checklistId = command.checklistId\n"
            + "        AND answers.questionId = command.questionId\n"
            + "        LEFT JOIN answers_photo photo\n"
            + "        ON photo.startTime = answers.startTime\n"
            + "        AND photo.storeId = answers.storeId\n"
            + "        AND photo.checklistId = answers.checklistId\n"
            + "        AND photo.questionId = answers.questionId\n"
            + "        WHERE answers.startTime = ?\n"
            + "        AND answers.storeId = ?\n"
            + "        AND answers.checklistId = ?\n"
            + "        GROUP BY answers.questionId\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    // The cursor columns are read by position below. Indexes 0 to 10 follow the SELECT list order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<AnswerWithPhoto> _result = new ArrayList<AnswerWithPhoto>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnswerWithPhoto _item;
        _item = new AnswerWithPhoto();
        final long _tmpStartTime;
        // Positions 0 to 5 are the answer's own non-null columns. They are copied through setters
        // because AnswerWithPhoto is built with its no-argument constructor.
        _tmpStartTime = _cursor.getLong(0);
        _item.setStartTime(_tmpStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(1);
        _item.setStoreId(_tmpStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(2);
        _item.setChecklistId(_tmpChecklistId);
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(3);
        _item.setQuestionId(_tmpQuestionId);
        final int _tmpAnswer;
        _tmpAnswer = _cursor.getInt(4);
        _item.setAnswer(_tmpAnswer);
        final long _tmpPhoneTime;
        _tmpPhoneTime = _cursor.getLong(5);
        _item.setPhoneTime(_tmpPhoneTime);
        final String _tmpCommand;
        // Position 6 is the joined textCommand. It is NULL when no command row matched.
        if (_cursor.isNull(6)) {
          _tmpCommand = null;
        } else {
          _tmpCommand = _cursor.getString(6);
        }
        _item.setCommand(_tmpCommand);
        final Integer _tmpLimitation;
        // Position 7 is command.limitation. A NULL here is also what makes haveCommand 0 in the
        // query.
        if (_cursor.isNull(7)) {
          _tmpLimitation = null;
        } else {
          _tmpLimitation = _cursor.getInt(7);
        }
        _item.setLimitation(_tmpLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(8)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(8);
        }
        _item.setGuid(_tmpGuid);
        final Integer _tmpHaveCommand;
        // Position 9 is the computed haveCommand, not the haveCommand column stored in answers.
        if (_cursor.isNull(9)) {
          _tmpHaveCommand = null;
        } else {
          _tmpHaveCommand = _cursor.getInt(9);
        }
        _item.setHaveCommand(_tmpHaveCommand);
        final int _tmpPhotoCount;
        // Position 10 is photoCount. count() never yields NULL, so it is read directly as an int.
        _tmpPhotoCount = _cursor.getInt(10);
        _item.setPhotoCount(_tmpPhotoCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AnswerWithCommand> getAllWithCommandBy(final long startTime, final long storeId,
      final long checklistId) {
    // Same join to answer_command as getAllWithPhotosBy but without the photo join. It also
    // exposes command.id and the text under the names commandId and commandText, grouped to one
    // row per questionId.
    final String _sql = "\n"
            + "        SELECT\n"
            + "        answers.startTime, answers.storeId, answers.checklistId,\n"
            + "        answers.questionId, answers.answer, answers.phoneTime,\n"
            + "        command.id as commandId, command.textCommand as commandText,\n"
            + "        command.limitation, answers.guid,\n"
            + "        case when command.limitation IS NULL then 0 else 1 end as haveCommand\n"
            + "        FROM answers\n"
            + "        LEFT JOIN answer_command as command\n"
            + "        ON answers.startTime = command.startTime\n"
            + "        AND answers.storeId = command.storeId\n"
            + "        AND answers.checklistId = command.checklistId\n"
            + "        AND answers.questionId = command.questionId\n"
            + "        WHERE answers.startTime = ?\n"
            + "        AND answers.storeId = ?\n"
            + "        AND answers.checklistId = ?\n"
            + "        GROUP BY answers.questionId\n"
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
      // Positional reads again, with indexes 0 to 10 matching this query's SELECT order. It
      // differs from the photo query from position 6 on.
      final List<AnswerWithCommand> _result = new ArrayList<AnswerWithCommand>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AnswerWithCommand _item;
        _item = new AnswerWithCommand();
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(0);
        _item.setStartTime(_tmpStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(1);
        _item.setStoreId(_tmpStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(2);
        _item.setChecklistId(_tmpChecklistId);
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(3);
        _item.setQuestionId(_tmpQuestionId);
        final int _tmpAnswer;
        _tmpAnswer = _cursor.getInt(4);
        _item.setAnswer(_tmpAnswer);
        final long _tmpPhoneTime;
        _tmpPhoneTime = _cursor.getLong(5);
        _item.setPhoneTime(_tmpPhoneTime);
        // The command id is read as text, whatever its declared column type; an answer without a
        // command (null from the LEFT JOIN) gets the empty id that AnswerWithCommand defaults to.
        final String _tmpCommandId;
        if (_cursor.isNull(6)) {
          _tmpCommandId = "";
        } else {
          _tmpCommandId = _cursor.getString(6);
        }
        _item.setCommandId(_tmpCommandId);
        final String _tmpCommandText;
        // commandText stays null when no command matched, unlike commandId, which falls back to an
        // empty string.
        if (_cursor.isNull(7)) {
          _tmpCommandText = null;
        } else {
          _tmpCommandText = _cursor.getString(7);
        }
        _item.setCommandText(_tmpCommandText);
        final Integer _tmpLimitation;
        // Position 8 is the joined limitation. Null means no command row, which matches
        // haveCommand 0 at position 10.
        if (_cursor.isNull(8)) {
          _tmpLimitation = null;
        } else {
          _tmpLimitation = _cursor.getInt(8);
        }
        _item.setLimitation(_tmpLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(9)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(9);
        }
        _item.setGuid(_tmpGuid);
        final Integer _tmpHaveCommand;
        if (_cursor.isNull(10)) {
          _tmpHaveCommand = null;
        } else {
          _tmpHaveCommand = _cursor.getInt(10);
        }
        _item.setHaveCommand(_tmpHaveCommand);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Answer getByPrimaryKey(final long startTime, final long storeId, final long checklistId,
      final int questionId) {
    // The WHERE clause covers the same four key columns used by delete and update, so at most the
    // first matching row is mapped.
    final String _sql = "\n"
            + "        SELECT * FROM answers\n"
            + "        WHERE startTime = ? AND storeId = ?\n"
            + "        AND checklistId = ? AND questionId = ?\n"
            + "    ";
    // Four placeholders, the last of them bound from the int questionId widened to long.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, storeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, checklistId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
      final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
      final int _cursorIndexOfPhoneTime = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneTime");
      final int _cursorIndexOfHaveCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "haveCommand");
      final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
      final int _cursorIndexOfLimitation = CursorUtil.getColumnIndexOrThrow(_cursor, "limitation");
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final Answer _result;
      // If no row matches, the method returns null instead of throwing. Callers must check for
      // null.
      if (_cursor.moveToFirst()) {
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final long _tmpStoreId;
        _tmpStoreId = _cursor.getLong(_cursorIndexOfStoreId);
        final long _tmpChecklistId;
        _tmpChecklistId = _cursor.getLong(_cursorIndexOfChecklistId);
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final int _tmpAnswer;
        _tmpAnswer = _cursor.getInt(_cursorIndexOfAnswer);
        final long _tmpPhoneTime;
        _tmpPhoneTime = _cursor.getLong(_cursorIndexOfPhoneTime);
        // Builds the Answer the same way as getAllBy: the constructor takes the non-null columns
        // and setters fill the nullable ones.
        _result = new Answer(_tmpStartTime,_tmpStoreId,_tmpChecklistId,_tmpQuestionId,_tmpAnswer,_tmpPhoneTime);
        final Integer _tmpHaveCommand;
        if (_cursor.isNull(_cursorIndexOfHaveCommand)) {
          _tmpHaveCommand = null;
        } else {
          _tmpHaveCommand = _cursor.getInt(_cursorIndexOfHaveCommand);
        }
        _result.setHaveCommand(_tmpHaveCommand);
        final String _tmpCommand;
        if (_cursor.isNull(_cursorIndexOfCommand)) {
          _tmpCommand = null;
        } else {
          _tmpCommand = _cursor.getString(_cursorIndexOfCommand);
        }
        _result.setCommand(_tmpCommand);
        final Integer _tmpLimitation;
        if (_cursor.isNull(_cursorIndexOfLimitation)) {
          _tmpLimitation = null;
        } else {
          _tmpLimitation = _cursor.getInt(_cursorIndexOfLimitation);
        }
        _result.setLimitation(_tmpLimitation);
        final String _tmpGuid;
        if (_cursor.isNull(_cursorIndexOfGuid)) {
          _tmpGuid = null;
        } else {
          _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        }
        _result.setGuid(_tmpGuid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Released in finally, so an exception while mapping still returns the query to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every column here maps to a long, int, Integer or String, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
