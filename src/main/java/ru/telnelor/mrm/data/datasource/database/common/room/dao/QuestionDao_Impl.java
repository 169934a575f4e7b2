/*
 * Stores and reads checklist questions, question types and question blocks in three SQLite tables
 * through Room, sharing one RoomDatabase handle across all methods. The constructor builds one
 * statement adapter per write kind, each pairing an SQL string with a bind step that copies object
 * fields into numbered parameters. Write methods run their adapter call between beginTransaction
 * and endTransaction, marking success only after the call returns. Read methods acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil.query, copy each cursor row into a fresh model object,
 * then close the cursor and release the statement. Both insertOrUpdate overloads run the parent
 * class's logic inside one outer transaction.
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

import ru.telnelor.mrm.data.model.checklist.Question;
import ru.telnelor.mrm.data.model.checklist.QuestionBlock;
import ru.telnelor.mrm.data.model.checklist.QuestionType;
import ru.telnelor.mrm.data.model.checklist.QuestionWithType;

/**
 * Concrete QuestionDao backed by Room; every public method is blocking and talks to the database
 * on the calling thread.
 */
@SuppressWarnings("unchecked")
public final class QuestionDao_Impl extends QuestionDao {
  /**
   * Shared by every adapter and query; all transactions and cursors in this class are opened on
   * this one handle.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insertOrReplace overloads; a row whose key already exists is replaced rather than
   * rejected.
   */
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestion;

  /**
   * Used by both insertOrIgnore overloads; a conflicting row is skipped, and Room reports -1 as
   * the id for a skipped row.
   */
  private final EntityInsertionAdapter<Question> __insertionAdapterOfQuestionIgnore;

  /**
   * Used only by insertAllQuestionTypes, with replace-on-conflict semantics.
   */
  private final EntityInsertionAdapter<QuestionType> __insertionAdapterOfQuestionType;

  /**
   * Used only by insertAllQuestionBlocks, with replace-on-conflict semantics.
   */
  private final EntityInsertionAdapter<QuestionBlock> __insertionAdapterOfQuestionBlock;

  /**
   * Deletes by idQuestion only; every other field of the passed Question is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Question> __deletionAdapterOfQuestion;

  /**
   * Rewrites all fourteen columns of the row whose idQuestion matches the passed object.
   */
  private final EntityDeletionOrUpdateAdapter<Question> __updateAdapterOfQuestion;

  /**
   * Builds every adapter once so that each write method reuses the same SQL and bind logic instead
   * of rebuilding it per call.
   */
  public QuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestion = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes parameter numbers 1 to 14 used by bind below; adding or
        // reordering a column means changing both together, and in the two other Question adapters
        // too.
        return "INSERT OR REPLACE INTO `questions` (`idChecklist`,`idQuestion`,`questionText`,`tooltip`,`necessityToCheck`,`havePhoto`,`idBlock`,`idQuestionType`,`orderB`,`orderQ`,`weight`,`goodPhoto`,`badPhoto`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindLong(1, value.getIdChecklist());
        stmt.bindLong(2, value.getIdQuestion());
        // Text columns get an explicit bindNull because the typed bind calls need a real value; a
        // null text is stored as SQL NULL.
        if (value.getQuestionText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionText());
        }
        if (value.getTooltip() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTooltip());
        }
        // necessityToCheck is a boxed Integer, so passing null straight to bindLong would throw
        // NullPointerException on unboxing; the null branch stores SQL NULL instead.
        if (value.getNecessityToCheck() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNecessityToCheck());
        }
        // These fields are read without a null check and widened to long, so they are primitive
        // values that always produce a number.
        stmt.bindLong(6, value.getHavePhoto());
        stmt.bindLong(7, value.getIdBlock());
        stmt.bindLong(8, value.getIdQuestionType());
        stmt.bindLong(9, value.getOrderB());
        stmt.bindLong(10, value.getOrderQ());
        stmt.bindLong(11, value.getWeight());
        // goodPhoto and badPhoto are nullable like necessityToCheck and are guarded the same way.
        if (value.getGoodPhoto() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getGoodPhoto());
        }
        if (value.getBadPhoto() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBadPhoto());
        }
        // The deleted flag is written as stored; the read queries below that filter on deleted = 0
        // rely on it.
        stmt.bindLong(14, value.getDeleted());
      }
    };
    // Same column list and bind order as the replace adapter; only the conflict clause differs.
    this.__insertionAdapterOfQuestionIgnore = new EntityInsertionAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the existing row is left unchanged and the new one is dropped without
        // an error.
        return "INSERT OR IGNORE INTO `questions` (`idChecklist`,`idQuestion`,`questionText`,`tooltip`,`necessityToCheck`,`havePhoto`,`idBlock`,`idQuestionType`,`orderB`,`orderQ`,`weight`,`goodPhoto`,`badPhoto`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindLong(1, value.getIdChecklist());
        stmt.bindLong(2, value.getIdQuestion());
        if (value.getQuestionText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionText());
        }
        if (value.getTooltip() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTooltip());
        }
        if (value.getNecessityToCheck() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNecessityToCheck());
        }
        stmt.bindLong(6, value.getHavePhoto());
        stmt.bindLong(7, value.getIdBlock());
        stmt.bindLong(8, value.getIdQuestionType());
        stmt.bindLong(9, value.getOrderB());
        stmt.bindLong(10, value.getOrderQ());
        stmt.bindLong(11, value.getWeight());
        if (value.getGoodPhoto() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getGoodPhoto());
        }
        if (value.getBadPhoto() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBadPhoto());
        }
        stmt.bindLong(14, value.getDeleted());
      }
    };
    this.__insertionAdapterOfQuestionType = new EntityInsertionAdapter<QuestionType>(__db) {
      @Override
      public String createQuery() {
        // Replace semantics make repeated loads of the same type list idempotent: an existing
        // idQuestionType row is overwritten with the new name.
        return "INSERT OR REPLACE INTO `question_types` (`idQuestionType`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionType value) {
        // The id is always bound; a null name becomes SQL NULL.
        stmt.bindLong(1, value.getIdQuestionType());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__insertionAdapterOfQuestionBlock = new EntityInsertionAdapter<QuestionBlock>(__db) {
      @Override
      public String createQuery() {
        // Same replace behaviour as question types, keyed on idBlock.
        return "INSERT OR REPLACE INTO `question_blocks` (`idBlock`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionBlock value) {
        stmt.bindLong(1, value.getIdBlock());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfQuestion = new EntityDeletionOrUpdateAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // One parameter: the idQuestion of the object passed to handle or handleMultiple.
        return "DELETE FROM `questions` WHERE `idQuestion` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindLong(1, value.getIdQuestion());
      }
    };
    this.__updateAdapterOfQuestion = new EntityDeletionOrUpdateAdapter<Question>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception, which then
        // rolls back the surrounding transaction. The WHERE clause adds a fifteenth parameter
        // after the fourteen SET values.
        return "UPDATE OR ABORT `questions` SET `idChecklist` = ?,`idQuestion` = ?,`questionText` = ?,`tooltip` = ?,`necessityToCheck` = ?,`havePhoto` = ?,`idBlock` = ?,`idQuestionType` = ?,`orderB` = ?,`orderQ` = ?,`weight` = ?,`goodPhoto` = ?,`badPhoto` = ?,`deleted` = ? WHERE `idQuestion` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Question value) {
        stmt.bindLong(1, value.getIdChecklist());
        stmt.bindLong(2, value.getIdQuestion());
        if (value.getQuestionText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQuestionText());
        }
        if (value.getTooltip() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTooltip());
        }
        if (value.getNecessityToCheck() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getNecessityToCheck());
        }
        stmt.bindLong(6, value.getHavePhoto());
        stmt.bindLong(7, value.getIdBlock());
        stmt.bindLong(8, value.getIdQuestionType());
        stmt.bindLong(9, value.getOrderB());
        stmt.bindLong(10, value.getOrderQ());
        stmt.bindLong(11, value.getWeight());
        if (value.getGoodPhoto() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getGoodPhoto());
        }
        if (value.getBadPhoto() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getBadPhoto());
        }
        stmt.bindLong(14, value.getDeleted());
        // Parameter 15 selects the row to change; it repeats parameter 2, so the key column is set
        // to the value it already has.
        stmt.bindLong(15, value.getIdQuestion());
      }
    };
  }

  /**
   * The whole list is written in one transaction: if any row throws, no row from this call is
   * committed.
   */
  @Override
  public void insertOrReplace(List<? extends Question> questions) {
    // Throws if the call happens inside a suspending Room transaction, where a blocking
    // transaction here could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(questions);
      // Must come after the insert and before endTransaction; if the insert throws, this is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on an exception, so the transaction is never left open on the database handle.
      __db.endTransaction();
    }
  }

  /**
   * Single-row form of insertOrReplace; same transaction handling as the list form.
   */
  @Override
  public void insertOrReplace(Question question) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestion.insert(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the new row id, or -1 when the row was ignored because of a key conflict.
   */
  @Override
  public long insertOrIgnore(Question question) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The id is taken inside the try so that it is returned only after the success flag is set.
      long _result = __insertionAdapterOfQuestionIgnore.insertAndReturnId(question);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns one id per input element, in the same order; skipped rows show up as -1. Example: for
   * three questions where the second already exists, the result looks like [a, -1, b].
   */
  @Override
  public List<Long> insertOrIgnore(List<? extends Question> questionList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfQuestionIgnore.insertAndReturnIdsList(questionList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all question types in one transaction with replace-on-conflict.
   */
  @Override
  public void insertAllQuestionTypes(List<QuestionType> questionTypes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionType.insert(questionTypes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes all question blocks in one transaction with replace-on-conflict.
   */
  @Override
  public void insertAllQuestionBlocks(List<QuestionBlock> questionBlocks) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionBlock.insert(questionBlocks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes at most the row matching question.getIdQuestion(); a missing row is not an error, and
   * the affected-row count from handle is discarded.
   */
  @Override
  public void delete(Question question) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuestion.handle(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every listed question in a single transaction, one statement execution per element.
   */
  @Override
  public void delete(List<? extends Question> questionList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQuestion.handleMultiple(questionList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the row with the same idQuestion; if none exists, nothing changes and no error is
   * raised.
   */
  @Override
  public void update(Question moreQuestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestion.handle(moreQuestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update to each element in one transaction, so the list is all-or-nothing if one
   * element aborts.
   */
  @Override
  public void update(List<? extends Question> questions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQuestion.handleMultiple(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's insertOrUpdate inside a transaction, so any writes it makes through
   * this database commit or roll back together.
   */
  @Override
  public void insertOrUpdate(Question question) {
    __db.beginTransaction();
    try {
      // Writes made from here that open their own transactions nest inside this one and are only
      // committed when this outer transaction ends successfully.
      super.insertOrUpdate(question);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * List form of the same wrapper; the whole list is one transaction.
   */
  @Override
  public void insertOrUpdate(List<? extends Question> questions) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(questions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every question not soft-deleted, across all checklists; there is no ORDER BY, so row
   * order is whatever SQLite yields.
   */
  @Override
  public List<Question> getAllQuestions() {
    final String _sql = "SELECT * FROM questions WHERE deleted = 0";
    // The second argument is the number of bind parameters, zero here; the pooled statement must
    // be released afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal, so the query runs to
    // completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT * the column positions are not fixed in the SQL, so each index is looked up by
      // name; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfIdChecklist = CursorUtil.getColumnIndexOrThrow(_cursor, "idChecklist");
      final int _cursorIndexOfIdQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "idQuestion");
      final int _cursorIndexOfQuestionText = CursorUtil.getColumnIndexOrThrow(_cursor, "questionText");
      final int _cursorIndexOfTooltip = CursorUtil.getColumnIndexOrThrow(_cursor, "tooltip");
      final int _cursorIndexOfNecessityToCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "necessityToCheck");
      final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "havePhoto");
      final int _cursorIndexOfIdBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "idBlock");
      final int _cursorIndexOfIdQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "idQuestionType");
      final int _cursorIndexOfOrderB = CursorUtil.getColumnIndexOrThrow(_cursor, "orderB");
      final int _cursorIndexOfOrderQ = CursorUtil.getColumnIndexOrThrow(_cursor, "orderQ");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfGoodPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "goodPhoto");
      final int _cursorIndexOfBadPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "badPhoto");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // Presized to the row count so the list does not grow while filling.
      final List<Question> _result = new ArrayList<Question>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Question _item;
        final int _tmpIdChecklist;
        _tmpIdChecklist = _cursor.getInt(_cursorIndexOfIdChecklist);
        final int _tmpIdQuestion;
        _tmpIdQuestion = _cursor.getInt(_cursorIndexOfIdQuestion);
        // The two ids are read first and set right after construction; the remaining fields follow
        // in column order.
        _item = new Question();
        _item.setIdChecklist(_tmpIdChecklist);
        _item.setIdQuestion(_tmpIdQuestion);
        final String _tmpQuestionText;
        // Nullable columns are checked with isNull first so that SQL NULL stays null in the model
        // instead of being read as a string or number.
        if (_cursor.isNull(_cursorIndexOfQuestionText)) {
          _tmpQuestionText = null;
        } else {
          _tmpQuestionText = _cursor.getString(_cursorIndexOfQuestionText);
        }
        _item.setQuestionText(_tmpQuestionText);
        final String _tmpTooltip;
        if (_cursor.isNull(_cursorIndexOfTooltip)) {
          _tmpTooltip = null;
        } else {
          _tmpTooltip = _cursor.getString(_cursorIndexOfTooltip);
        }
        _item.setTooltip(_tmpTooltip);
        final Integer _tmpNecessityToCheck;
        if (_cursor.isNull(_cursorIndexOfNecessityToCheck)) {
          _tmpNecessityToCheck = null;
        } else {
          _tmpNecessityToCheck = _cursor.getInt(_cursorIndexOfNecessityToCheck);
        }
        _item.setNecessityToCheck(_tmpNecessityToCheck);
        final int _tmpHavePhoto;
        // Non-null columns are read straight into int fields with no null check.
        _tmpHavePhoto = _cursor.getInt(_cursorIndexOfHavePhoto);
        _item.setHavePhoto(_tmpHavePhoto);
        final int _tmpIdBlock;
        _tmpIdBlock = _cursor.getInt(_cursorIndexOfIdBlock);
        _item.setIdBlock(_tmpIdBlock);
        final int _tmpIdQuestionType;
        _tmpIdQuestionType = _cursor.getInt(_cursorIndexOfIdQuestionType);
        _item.setIdQuestionType(_tmpIdQuestionType);
        final int _tmpOrderB;
        _tmpOrderB = _cursor.getInt(_cursorIndexOfOrderB);
        _item.setOrderB(_tmpOrderB);
        final int _tmpOrderQ;
        _tmpOrderQ = _cursor.getInt(_cursorIndexOfOrderQ);
        _item.setOrderQ(_tmpOrderQ);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final Integer _tmpGoodPhoto;
        if (_cursor.isNull(_cursorIndexOfGoodPhoto)) {
          _tmpGoodPhoto = null;
        } else {
          _tmpGoodPhoto = _cursor.getInt(_cursorIndexOfGoodPhoto);
        }
        _item.setGoodPhoto(_tmpGoodPhoto);
        final Integer _tmpBadPhoto;
        if (_cursor.isNull(_cursorIndexOfBadPhoto)) {
          _tmpBadPhoto = null;
        } else {
          _tmpBadPhoto = _cursor.getInt(_cursorIndexOfBadPhoto);
        }
        _item.setBadPhoto(_tmpBadPhoto);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement returns the statement to Room's pool;
      // both run even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the non-deleted questions of one checklist with their type name, sorted by block order
   * then question order. The inner join drops any question whose idQuestionType has no row in
   * question_types. Example: rows with (orderB, orderQ) of (2,1), (1,2), (1,1) come back as (1,1),
   * (1,2), (2,1).
   */
  @Override
  public List<QuestionWithType> getAllQuestionByChecklistId(long checklistId) {
    final String _sql = "\n"
            + "        SELECT\n"
            + "        idChecklist, idQuestion, questionText, tooltip, necessityToCheck, havePhoto,\n"
            + "        idBlock, questions.idQuestionType, orderB, orderQ, weight, goodPhoto, badPhoto, question_types.name AS typeName\n"
            + "        FROM questions\n"
            + "        INNER JOIN question_types ON questions.idQuestionType = question_types.idQuestionType\n"
            + "        WHERE idChecklist = ? AND deleted = 0\n"
            + "        ORDER BY orderB, orderQ ASC;\n"
            + "        ";
    // One bind parameter, filled with checklistId below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are fixed at 0 to 13 because the SELECT names its columns in this exact order;
      // changing that list means renumbering these.
      final int _cursorIndexOfIdChecklist = 0;
      final int _cursorIndexOfIdQuestion = 1;
      final int _cursorIndexOfQuestionText = 2;
      final int _cursorIndexOfTooltip = 3;
      final int _cursorIndexOfNecessityToCheck = 4;
      final int _cursorIndexOfHavePhoto = 5;
      final int _cursorIndexOfIdBlock = 6;
      // Index 7 comes from questions.idQuestionType, written with its table name because both
      // joined tables have a column with that name.
      final int _cursorIndexOfIdQuestionType = 7;
      final int _cursorIndexOfOrderB = 8;
      final int _cursorIndexOfOrderQ = 9;
      final int _cursorIndexOfWeight = 10;
      final int _cursorIndexOfGoodPhoto = 11;
      final int _cursorIndexOfBadPhoto = 12;
      // Index 13 is the type name, selected under the alias typeName.
      final int _cursorIndexOfTypeName = 13;
      // The deleted column is not selected, so QuestionWithType objects never have that field
      // filled from this query.
      final List<QuestionWithType> _result = new ArrayList<QuestionWithType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionWithType _item;
        _item = new QuestionWithType();
        final int _tmpIdChecklist;
        _tmpIdChecklist = _cursor.getInt(_cursorIndexOfIdChecklist);
        _item.setIdChecklist(_tmpIdChecklist);
        final int _tmpIdQuestion;
        _tmpIdQuestion = _cursor.getInt(_cursorIndexOfIdQuestion);
        _item.setIdQuestion(_tmpIdQuestion);
        final String _tmpQuestionText;
        if (_cursor.isNull(_cursorIndexOfQuestionText)) {
          _tmpQuestionText = null;
        } else {
          _tmpQuestionText = _cursor.getString(_cursorIndexOfQuestionText);
        }
        _item.setQuestionText(_tmpQuestionText);
        final String _tmpTooltip;
        if (_cursor.isNull(_cursorIndexOfTooltip)) {
          _tmpTooltip = null;
        } else {
          _tmpTooltip = _cursor.getString(_cursorIndexOfTooltip);
        }
        _item.setTooltip(_tmpTooltip);
        final Integer _tmpNecessityToCheck;
        if (_cursor.isNull(_cursorIndexOfNecessityToCheck)) {
          _tmpNecessityToCheck = null;
        } else {
          _tmpNecessityToCheck = _cursor.getInt(_cursorIndexOfNecessityToCheck);
        }
        _item.setNecessityToCheck(_tmpNecessityToCheck);
        final int _tmpHavePhoto;
        _tmpHavePhoto = _cursor.getInt(_cursorIndexOfHavePhoto);
        _item.setHavePhoto(_tmpHavePhoto);
        final int _tmpIdBlock;
        _tmpIdBlock = _cursor.getInt(_cursorIndexOfIdBlock);
        _item.setIdBlock(_tmpIdBlock);
        final int _tmpIdQuestionType;
        _tmpIdQuestionType = _cursor.getInt(_cursorIndexOfIdQuestionType);
        _item.setIdQuestionType(_tmpIdQuestionType);
        final int _tmpOrderB;
        _tmpOrderB = _cursor.getInt(_cursorIndexOfOrderB);
        _item.setOrderB(_tmpOrderB);
        final int _tmpOrderQ;
        _tmpOrderQ = _cursor.getInt(_cursorIndexOfOrderQ);
        _item.setOrderQ(_tmpOrderQ);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final Integer _tmpGoodPhoto;
        if (_cursor.isNull(_cursorIndexOfGoodPhoto)) {
          _tmpGoodPhoto = null;
        } else {
          _tmpGoodPhoto = _cursor.getInt(_cursorIndexOfGoodPhoto);
        }
        _item.setGoodPhoto(_tmpGoodPhoto);
        final Integer _tmpBadPhoto;
        if (_cursor.isNull(_cursorIndexOfBadPhoto)) {
          _tmpBadPhoto = null;
        } else {
          _tmpBadPhoto = _cursor.getInt(_cursorIndexOfBadPhoto);
        }
        _item.setBadPhoto(_tmpBadPhoto);
        // typeName is null when the joined type row has a NULL name.
        final String _tmpTypeName;
        if (_cursor.isNull(_cursorIndexOfTypeName)) {
          _tmpTypeName = null;
        } else {
          _tmpTypeName = _cursor.getString(_cursorIndexOfTypeName);
        }
        _item.setTypeName(_tmpTypeName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each block that holds at least one non-deleted question of the checklist; DISTINCT in
   * the subquery makes a block appear once even when it has many questions.
   */
  @Override
  public List<QuestionBlock> getAllBlockByChecklistId(long checklistId) {
    final String _sql = "\n"
            + "        SELECT question_blocks.* FROM question_blocks\n"
            + "        INNER JOIN\n"
            + "        (SELECT DISTINCT idBlock FROM questions WHERE idChecklist = ? AND deleted = 0 ORDER BY orderB ASC) AS blocks\n"
            + "        ON blocks.idBlock = question_blocks.idBlock\n"
            + "    ";
    // One bind parameter, for the checklist id inside the subquery.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, checklistId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // question_blocks.* leaves column positions unfixed in the SQL, so indices are looked up by
      // name.
      final int _cursorIndexOfIdBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "idBlock");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<QuestionBlock> _result = new ArrayList<QuestionBlock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionBlock _item;
        _item = new QuestionBlock();
        final int _tmpIdBlock;
        _tmpIdBlock = _cursor.getInt(_cursorIndexOfIdBlock);
        _item.setIdBlock(_tmpIdBlock);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // A NULL block name is kept as null.
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one question by id without filtering on deleted, so a soft-deleted question is still
   * returned.
   */
  @Override
  public Question getById(int idQuestion) {
    final String _sql = "SELECT * FROM questions WHERE idQuestion = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to long for binding.
    _statement.bindLong(_argIndex, idQuestion);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdChecklist = CursorUtil.getColumnIndexOrThrow(_cursor, "idChecklist");
      final int _cursorIndexOfIdQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "idQuestion");
      final int _cursorIndexOfQuestionText = CursorUtil.getColumnIndexOrThrow(_cursor, "questionText");
      final int _cursorIndexOfTooltip = CursorUtil.getColumnIndexOrThrow(_cursor, "tooltip");
      final int _cursorIndexOfNecessityToCheck = CursorUtil.getColumnIndexOrThrow(_cursor, "necessityToCheck");
      final int _cursorIndexOfHavePhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "havePhoto");
      final int _cursorIndexOfIdBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "idBlock");
      final int _cursorIndexOfIdQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "idQuestionType");
      final int _cursorIndexOfOrderB = CursorUtil.getColumnIndexOrThrow(_cursor, "orderB");
      final int _cursorIndexOfOrderQ = CursorUtil.getColumnIndexOrThrow(_cursor, "orderQ");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfGoodPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "goodPhoto");
      final int _cursorIndexOfBadPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "badPhoto");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final Question _result;
      // Only the first row is read; a second row with the same idQuestion would be ignored.
      if (_cursor.moveToFirst()) {
        final Question _item;
        final int _tmpIdChecklist;
        _tmpIdChecklist = _cursor.getInt(_cursorIndexOfIdChecklist);
        final int _tmpIdQuestion;
        _tmpIdQuestion = _cursor.getInt(_cursorIndexOfIdQuestion);
        _item = new Question();
        _item.setIdChecklist(_tmpIdChecklist);
        _item.setIdQuestion(_tmpIdQuestion);
        final String _tmpQuestionText;
        if (_cursor.isNull(_cursorIndexOfQuestionText)) {
          _tmpQuestionText = null;
        } else {
          _tmpQuestionText = _cursor.getString(_cursorIndexOfQuestionText);
        }
        _item.setQuestionText(_tmpQuestionText);
        final String _tmpTooltip;
        if (_cursor.isNull(_cursorIndexOfTooltip)) {
          _tmpTooltip = null;
        } else {
          _tmpTooltip = _cursor.getString(_cursorIndexOfTooltip);
        }
        _item.setTooltip(_tmpTooltip);
        final Integer _tmpNecessityToCheck;
        if (_cursor.isNull(_cursorIndexOfNecessityToCheck)) {
          _tmpNecessityToCheck = null;
        } else {
          _tmpNecessityToCheck = _cursor.getInt(_cursorIndexOfNecessityToCheck);
        }
        _item.setNecessityToCheck(_tmpNecessityToCheck);
        final int _tmpHavePhoto;
        _tmpHavePhoto = _cursor.getInt(_cursorIndexOfHavePhoto);
        _item.setHavePhoto(_tmpHavePhoto);
        final int _tmpIdBlock;
        _tmpIdBlock = _cursor.getInt(_cursorIndexOfIdBlock);
        _item.setIdBlock(_tmpIdBlock);
        final int _tmpIdQuestionType;
        _tmpIdQuestionType = _cursor.getInt(_cursorIndexOfIdQuestionType);
        _item.setIdQuestionType(_tmpIdQuestionType);
        final int _tmpOrderB;
        _tmpOrderB = _cursor.getInt(_cursorIndexOfOrderB);
        _item.setOrderB(_tmpOrderB);
        final int _tmpOrderQ;
        _tmpOrderQ = _cursor.getInt(_cursorIndexOfOrderQ);
        _item.setOrderQ(_tmpOrderQ);
        final int _tmpWeight;
        _tmpWeight = _cursor.getInt(_cursorIndexOfWeight);
        _item.setWeight(_tmpWeight);
        final Integer _tmpGoodPhoto;
        if (_cursor.isNull(_cursorIndexOfGoodPhoto)) {
          _tmpGoodPhoto = null;
        } else {
          _tmpGoodPhoto = _cursor.getInt(_cursorIndexOfGoodPhoto);
        }
        _item.setGoodPhoto(_tmpGoodPhoto);
        final Integer _tmpBadPhoto;
        if (_cursor.isNull(_cursorIndexOfBadPhoto)) {
          _tmpBadPhoto = null;
        } else {
          _tmpBadPhoto = _cursor.getInt(_cursorIndexOfBadPhoto);
        }
        _item.setBadPhoto(_tmpBadPhoto);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        _result = _item;
      } else {
        // No matching row yields null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of question_types, with no filter and no ORDER BY.
   */
  @Override
  public List<QuestionType> getAllQuestionTypes() {
    final String _sql = "SELECT * FROM question_types";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "idQuestionType");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<QuestionType> _result = new ArrayList<QuestionType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionType _item;
        _item = new QuestionType();
        final int _tmpIdQuestionType;
        _tmpIdQuestionType = _cursor.getInt(_cursorIndexOfIdQuestionType);
        _item.setIdQuestionType(_tmpIdQuestionType);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every block row, whether or not any question uses it.
   */
  @Override
  public List<QuestionBlock> getAllQuestionBlocks() {
    final String _sql = "SELECT * FROM question_blocks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdBlock = CursorUtil.getColumnIndexOrThrow(_cursor, "idBlock");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<QuestionBlock> _result = new ArrayList<QuestionBlock>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionBlock _item;
        _item = new QuestionBlock();
        final int _tmpIdBlock;
        _tmpIdBlock = _cursor.getInt(_cursorIndexOfIdBlock);
        _item.setIdBlock(_tmpIdBlock);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room calls this to learn which type converters the DAO needs; the empty list means every
   * column maps directly to an int, Integer or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
