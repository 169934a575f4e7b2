/*
 * Builds Room's open helper for the app database, answers Room's schema check, and hands out one
 * lazily created DAO object per DAO interface. createOpenHelper wraps a RoomOpenHelper.Delegate in
 * a Configuration and lets the configuration's factory make the SupportSQLiteOpenHelper. The
 * delegate creates the tables on a new file, drops them for a destructive fallback, turns on
 * foreign keys at every open and compares each table with its expected TableInfo. The 24 table
 * names appear in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, and a table that is added or renamed must be changed in all five. Every DAO
 * implementation is constructed with this database object.
 */
package ru.telnelor.mrm.data.datasource.database.common.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswerDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswerDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersCommandDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersCommandDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersPhotoDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersPhotoDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistRelationDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistRelationDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandsPhotoDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandsPhotoDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.CompletedChecklistHistoryDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.CompletedChecklistHistoryDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeRoleDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeRoleDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.HistoryDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.HistoryDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.NotificationStoreDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.NotificationStoreDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.OrderRoleRelationDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.OrderRoleRelationDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanEmployeeDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanEmployeeDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanSyncDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanSyncDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.QuestionDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.QuestionDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.StoreDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.StoreDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.SyncTimeDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.SyncTimeDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserDao_Impl;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserLocationDao;
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserLocationDao_Impl;

/**
 * Room implementation of MrmRoomDatabase (schema version 10903). createAllTables builds the schema
 * of a fresh install; an older install is brought to the same schema by MrmRoomDatabase.migrations,
 * and onValidateSchema checks every table after those steps. The FOREIGN KEY of
 * complementary_commands_photo (from migration 10203 -> 10206) makes onOpen turn foreign keys on.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MrmRoomDatabase_Impl extends MrmRoomDatabase {
  // Holds one cached instance per DAO interface, null until its getter first runs; all the fields
  // below follow the same pattern. volatile makes a DAO stored by one thread visible to other
  // threads that read the field outside the lock, and the unlocked first check in each getter
  // depends on that.
  private volatile AnswerDao _answerDao;

  private volatile AnswersCommandDao _answersCommandDao;

  private volatile AnswersPhotoDao _answersPhotoDao;

  private volatile ChecklistDao _checklistDao;

  private volatile ChecklistRelationDao _checklistRelationDao;

  private volatile QuestionDao _questionDao;

  private volatile ComplementaryCommandDao _complementaryCommandDao;

  private volatile ComplementaryCommandsPhotoDao _complementaryCommandsPhotoDao;

  private volatile PlanDao _planDao;

  private volatile PlanSyncDao _planSyncDao;

  private volatile EmployeeDao _employeeDao;

  private volatile PlanEmployeeDao _planEmployeeDao;

  private volatile UserDao _userDao;

  private volatile StoreDao _storeDao;

  private volatile UserLocationDao _userLocationDao;

  private volatile EmployeeRoleDao _employeeRoleDao;

  private volatile CompletedChecklistHistoryDao _completedChecklistHistoryDao;

  private volatile NotificationStoreDao _notificationStoreDao;

  private volatile OrderRoleRelationDao _orderRoleRelationDao;

  private volatile SyncTimeDao _syncTimeDao;

  private volatile HistoryDao _historyDao;

  // Room calls this while it builds the database object. The method only wires objects together;
  // the file itself is opened later, on the first getWritableDatabase or getReadableDatabase call.
  // The helper returned here is the one that super.getOpenHelper() returns in clearAllTables.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper hands the delegate's version to SQLite's open helper, which compares it with
    // the file's user_version. A new file leads to createAllTables, an older version leads to the
    // configured migrations, and an equal version leads to a plain open. The two strings after the
    // delegate are the identity hash and a legacy hash, which RoomOpenHelper checks against
    // room_master_table. The first string must stay equal to the value written at the end of
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10903) {
      // Runs on a file that has no schema yet, and again after dropAllTables. Each statement uses
      // IF NOT EXISTS, so an existing table of the same name is left as it is even if its columns
      // differ; such a mismatch is reported only by onValidateSchema. Columns use the SQLite types
      // INTEGER, TEXT and REAL, and the NOT NULL marks here must agree with the required flags
      // that the validation below expects.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per localId. id, domainLogin, displayName, token and device are all NOT NULL, so
        // an insert that leaves any of them null fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`localId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `domainLogin` TEXT NOT NULL, `displayName` TEXT NOT NULL, `token` TEXT NOT NULL, `device` TEXT NOT NULL, PRIMARY KEY(`localId`))");
        // idGroup and nameGroup are the only nullable columns of checklist; every other column,
        // both period bounds included, must have a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklist` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `beginAllowedPeriod` INTEGER NOT NULL, `endAllowedPeriod` INTEGER NOT NULL, `idGroup` INTEGER, `nameGroup` TEXT, `allowToCreateCommand` INTEGER NOT NULL, `statusActive` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // latitude and longitude are REAL and NOT NULL, so every store row needs a number in both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `store` (`id` INTEGER NOT NULL, `formatName` TEXT NOT NULL, `cityName` TEXT NOT NULL, `shortAddress` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `filialId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key is idQuestion alone, not (idChecklist, idQuestion). A question id can therefore
        // be stored for one checklist only, and a second row with the same idQuestion under
        // another idChecklist conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`idChecklist` INTEGER NOT NULL, `idQuestion` INTEGER NOT NULL, `questionText` TEXT NOT NULL, `tooltip` TEXT, `necessityToCheck` INTEGER, `havePhoto` INTEGER NOT NULL, `idBlock` INTEGER NOT NULL, `idQuestionType` INTEGER NOT NULL, `orderB` INTEGER NOT NULL, `orderQ` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `goodPhoto` INTEGER, `badPhoto` INTEGER, `deleted` INTEGER NOT NULL, PRIMARY KEY(`idQuestion`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_types` (`idQuestionType` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`idQuestionType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `question_blocks` (`idBlock` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`idBlock`))");
        // The composite key (checklistId, filialId) allows one row per pair. For example,
        // checklist 7 in filial 2 and checklist 7 in filial 3 are two rows, while a second (7, 2)
        // row conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklist_relation` (`checklistId` INTEGER NOT NULL, `filialId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`checklistId`, `filialId`))");
        // Rows that share startTime, storeId and checklistId can hold at most one answer per
        // questionId, because all four columns form the key in that order. haveCommand, command,
        // limitation and guid may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers` (`startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `answer` INTEGER NOT NULL, `phoneTime` INTEGER NOT NULL, `haveCommand` INTEGER, `command` TEXT, `limitation` INTEGER, `guid` TEXT, PRIMARY KEY(`startTime`, `storeId`, `checklistId`, `questionId`))");
        // The key triple (startTime, storeId, checklistId) also appears as columns in answers,
        // answer_command, complementary_commands, answers_photo and complementary_commands_photo.
        // Only complementary_commands_photo is tied to this table by a foreign key. sentTime is
        // the only nullable column here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `checklists_status` (`startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `finishTime` INTEGER NOT NULL, `sentTime` INTEGER, `startLat` REAL NOT NULL, `startLong` REAL NOT NULL, `closeLat` REAL NOT NULL, `closeLong` REAL NOT NULL, `locationAccuracy` REAL NOT NULL, `timeLastCoordinate` INTEGER NOT NULL, `firstAnswerTime` INTEGER NOT NULL, `reasonCodeOfWrongLocationClose` INTEGER NOT NULL, `reasonCodeOfWrongLocationStart` INTEGER NOT NULL, `locationFromDb` INTEGER NOT NULL, PRIMARY KEY(`startTime`, `storeId`, `checklistId`))");
        // A non-unique index over the same three columns, in the same order, as the primary key.
        // onValidateSchema expects it under this exact name, so renaming it only here makes
        // validation fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `start_time_store_id_checklist_id` ON `checklists_status` (`startTime`, `storeId`, `checklistId`)");
        // Keyed by a TEXT id rather than by the triple. textCommand and doneTime are nullable,
        // while limitation, status, createdTime and expiredTime must be set.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answer_command` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `textCommand` TEXT, `limitation` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `doneTime` INTEGER, PRIMARY KEY(`id`))");
        // Same shape as answer_command, but without questionId and with an extra guid column;
        // textCommand, guid and doneTime are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `complementary_commands` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `textCommand` TEXT, `limitation` INTEGER NOT NULL, `guid` TEXT, `status` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `doneTime` INTEGER, PRIMARY KEY(`id`))");
        // The schema's only foreign key: while enforcement is on, each row's (startTime, storeId,
        // checklistId) must match a checklists_status row. ON DELETE CASCADE removes photos
        // together with their status row; for example, deleting status (1000, 5, 7) deletes every
        // photo row with that triple. ON UPDATE CASCADE rewrites the triple in the photos when it
        // changes in the status row. Nothing at the schema level links commandId to
        // complementary_commands.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `complementary_commands_photo` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `commandId` TEXT NOT NULL, `path` TEXT NOT NULL, `guid` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`startTime`, `storeId`, `checklistId`) REFERENCES `checklists_status`(`startTime`, `storeId`, `checklistId`) ON UPDATE CASCADE ON DELETE CASCADE)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan` (`storeId` INTEGER NOT NULL, `plantime` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `plantime`))");
        // created is added to (storeId, plantime) in the key, so the same store and plantime can
        // have several rows that differ only in created, for example (5, 100, 1) and (5, 100, 2).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan_sync` (`storeId` INTEGER NOT NULL, `plantime` INTEGER NOT NULL, `action` TEXT NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `plantime`, `created`))");
        // One time value per tableName, with a TEXT key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync_time` (`tableName` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`tableName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employees` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `role` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // userId is declared first, but the key order is storeId, userId, plantime, so rows sort
        // and conflict by store first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan_employee` (`userId` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `plantime` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `userId`, `plantime`))");
        // Keyed by time alone, so two location rows with the same time value cannot both be
        // stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_location` (`time` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `provider` TEXT NOT NULL, `accuracy` REAL NOT NULL, PRIMARY KEY(`time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `employee_roles` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `abbr` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The only AUTOINCREMENT key in the schema. SQLite records the highest id ever used in
        // sqlite_sequence and never hands out a smaller one, so ids keep rising after rows are
        // deleted, clearAllTables included. Apart from the key, only storeId and color are NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `completed_checklist_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `storeId` INTEGER NOT NULL, `userId` INTEGER, `userName` TEXT, `roleId` INTEGER, `finishTime` INTEGER, `checklistName` TEXT, `rating` REAL, `color` TEXT NOT NULL)");
        // One row per (storeId, checklistId) pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification_store` (`storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `checklistId`))");
        // order is an SQL keyword, and the backticks are what let it serve as a column name. Any
        // hand-written query on this table has to quote it the same way.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `order_role_relation` (`roleId` INTEGER NOT NULL, `roleName` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`roleId`))");
        // Carries the same triple and questionId as answers but has no foreign key, so deleting a
        // checklists_status row leaves these photo rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `answers_photo` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `path` TEXT NOT NULL, `guid` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by storeId alone, which allows one history row per store; every column is NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`storeId` INTEGER NOT NULL, `checklistName` TEXT NOT NULL, `date` INTEGER NOT NULL, `visitCount` INTEGER NOT NULL, `rating` REAL NOT NULL, PRIMARY KEY(`storeId`))");
        // Room's bookkeeping table. dropAllTables leaves it in place, and the next statement
        // replaces its row instead of adding a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE writes the identity hash into the table's single row, replacing any
        // older value. The hash must equal the identity hash passed to RoomOpenHelper at the end
        // of createOpenHelper, or Room's identity check fails when the database is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4758a19a38cb3e8b248c7ca418639eca')");
      }

      // Drops every entity table and then notifies each callback through onDestructiveMigration.
      // RoomOpenHelper calls this when the builder allows a destructive fallback and no migration
      // path exists, and createAllTables runs afterwards. All rows in these tables are lost.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `checklist`");
        _db.execSQL("DROP TABLE IF EXISTS `store`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `question_types`");
        _db.execSQL("DROP TABLE IF EXISTS `question_blocks`");
        _db.execSQL("DROP TABLE IF EXISTS `checklist_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `answers`");
        _db.execSQL("DROP TABLE IF EXISTS `checklists_status`");
        _db.execSQL("DROP TABLE IF EXISTS `answer_command`");
        _db.execSQL("DROP TABLE IF EXISTS `complementary_commands`");
        _db.execSQL("DROP TABLE IF EXISTS `complementary_commands_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `plan`");
        _db.execSQL("DROP TABLE IF EXISTS `plan_sync`");
        _db.execSQL("DROP TABLE IF EXISTS `sync_time`");
        _db.execSQL("DROP TABLE IF EXISTS `employees`");
        _db.execSQL("DROP TABLE IF EXISTS `plan_employee`");
        _db.execSQL("DROP TABLE IF EXISTS `user_location`");
        _db.execSQL("DROP TABLE IF EXISTS `employee_roles`");
        _db.execSQL("DROP TABLE IF EXISTS `completed_checklist_history`");
        _db.execSQL("DROP TABLE IF EXISTS `notification_store`");
        _db.execSQL("DROP TABLE IF EXISTS `order_role_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `answers_photo`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        // mCallbacks is null when no callback was added to the builder. Otherwise the index loop
        // calls the callbacks in the list's order, the same way as in onCreate and onOpen below.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created database file. It runs no SQL of its own and only forwards
      // the database to the registered callbacks.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs at every open, after any creation or migration, before the helper returns the
      // database to its caller.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores Room's reference to the opened database first, before any callback can run
        // queries through this database object.
        mDatabase = _db;
        // SQLite keeps foreign key enforcement per connection, and it is off by default, so it is
        // switched on at every open. Without it, the CASCADE rules of complementary_commands_photo
        // would not run, and photo rows without a matching status row could be inserted.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection before any callback receives the
        // database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's FTS sync triggers before any migration runs. createAllTables declares no FTS
      // table, and the shadow table map in createInvalidationTracker is empty for the same reason.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Empty: no step runs after the migrations, because no FTS triggers exist that would need
      // restoring.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo of each table, reads the real table from the file and
      // compares the two, table by table, from user down to history. It returns at the first
      // mismatch, so a file with two wrong tables reports only the earlier one. RoomOpenHelper
      // turns an invalid result into an exception that carries the message built below. The valid
      // result at the end is reached only when all 24 tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's initial capacity equals the column count, but it is only a sizing hint. Each
        // Column gives the name, the SQLite type, NOT NULL, the position in the primary key (0 for
        // a column outside the key), the default value and its origin. Type, NOT NULL and key
        // position all take part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        // key position 1, with no other column above 0, makes localId the whole primary key, which
        // matches PRIMARY KEY(`localId`) in createAllTables.
        _columnsUser.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("domainLogin", new TableInfo.Column("domainLogin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("device", new TableInfo.Column("device", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and no indices are expected for user, so any that are found on the
        // device table make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          // The message names the table and its entity class and prints both TableInfo values, so
          // the log shows which column or key differs.
          return new RoomOpenHelper.ValidationResult(false, "user(ru.telnelor.mrm.data.model.user.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // The checklist block has the same build, read, compare and return steps as user; only the
        // column list changes, and every later table repeats the same steps.
        final HashMap<String, TableInfo.Column> _columnsChecklist = new HashMap<String, TableInfo.Column>(8);
        _columnsChecklist.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("beginAllowedPeriod", new TableInfo.Column("beginAllowedPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("endAllowedPeriod", new TableInfo.Column("endAllowedPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks a nullable column, so idGroup and nameGroup must also be nullable on the
        // device. A migration that added them as NOT NULL would fail here.
        _columnsChecklist.put("idGroup", new TableInfo.Column("idGroup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("nameGroup", new TableInfo.Column("nameGroup", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("allowToCreateCommand", new TableInfo.Column("allowToCreateCommand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklist.put("statusActive", new TableInfo.Column("statusActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklist = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecklist = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChecklist = new TableInfo("checklist", _columnsChecklist, _foreignKeysChecklist, _indicesChecklist);
        final TableInfo _existingChecklist = TableInfo.read(_db, "checklist");
        if (! _infoChecklist.equals(_existingChecklist)) {
          return new RoomOpenHelper.ValidationResult(false, "checklist(ru.telnelor.mrm.data.model.checklist.Checklist).\n"
                  + " Expected:\n" + _infoChecklist + "\n"
                  + " Found:\n" + _existingChecklist);
        }
        final HashMap<String, TableInfo.Column> _columnsStore = new HashMap<String, TableInfo.Column>(9);
        _columnsStore.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("formatName", new TableInfo.Column("formatName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("shortAddress", new TableInfo.Column("shortAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("filialId", new TableInfo.Column("filialId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStore.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStore = new TableInfo("store", _columnsStore, _foreignKeysStore, _indicesStore);
        final TableInfo _existingStore = TableInfo.read(_db, "store");
        if (! _infoStore.equals(_existingStore)) {
          return new RoomOpenHelper.ValidationResult(false, "store(ru.telnelor.mrm.data.model.store.Store).\n"
                  + " Expected:\n" + _infoStore + "\n"
                  + " Found:\n" + _existingStore);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestion = new HashMap<String, TableInfo.Column>(14);
        _columnsQuestion.put("idChecklist", new TableInfo.Column("idChecklist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // idQuestion alone has key position 1, matching PRIMARY KEY(`idQuestion`). idChecklist has
        // 0 and is outside the key.
        _columnsQuestion.put("idQuestion", new TableInfo.Column("idQuestion", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("questionText", new TableInfo.Column("questionText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("tooltip", new TableInfo.Column("tooltip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("necessityToCheck", new TableInfo.Column("necessityToCheck", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("havePhoto", new TableInfo.Column("havePhoto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("idBlock", new TableInfo.Column("idBlock", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("idQuestionType", new TableInfo.Column("idQuestionType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("orderB", new TableInfo.Column("orderB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("orderQ", new TableInfo.Column("orderQ", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("goodPhoto", new TableInfo.Column("goodPhoto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("badPhoto", new TableInfo.Column("badPhoto", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestion.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestion = new TableInfo("questions", _columnsQuestion, _foreignKeysQuestion, _indicesQuestion);
        final TableInfo _existingQuestion = TableInfo.read(_db, "questions");
        if (! _infoQuestion.equals(_existingQuestion)) {
          return new RoomOpenHelper.ValidationResult(false, "questions(ru.telnelor.mrm.data.model.checklist.Question).\n"
                  + " Expected:\n" + _infoQuestion + "\n"
                  + " Found:\n" + _existingQuestion);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionType = new HashMap<String, TableInfo.Column>(2);
        _columnsQuestionType.put("idQuestionType", new TableInfo.Column("idQuestionType", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionType.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionType = new TableInfo("question_types", _columnsQuestionType, _foreignKeysQuestionType, _indicesQuestionType);
        final TableInfo _existingQuestionType = TableInfo.read(_db, "question_types");
        if (! _infoQuestionType.equals(_existingQuestionType)) {
          return new RoomOpenHelper.ValidationResult(false, "question_types(ru.telnelor.mrm.data.model.checklist.QuestionType).\n"
                  + " Expected:\n" + _infoQuestionType + "\n"
                  + " Found:\n" + _existingQuestionType);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestionBlock = new HashMap<String, TableInfo.Column>(2);
        _columnsQuestionBlock.put("idBlock", new TableInfo.Column("idBlock", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuestionBlock.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestionBlock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestionBlock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuestionBlock = new TableInfo("question_blocks", _columnsQuestionBlock, _foreignKeysQuestionBlock, _indicesQuestionBlock);
        final TableInfo _existingQuestionBlock = TableInfo.read(_db, "question_blocks");
        if (! _infoQuestionBlock.equals(_existingQuestionBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "question_blocks(ru.telnelor.mrm.data.model.checklist.QuestionBlock).\n"
                  + " Expected:\n" + _infoQuestionBlock + "\n"
                  + " Found:\n" + _existingQuestionBlock);
        }
        final HashMap<String, TableInfo.Column> _columnsChecklistRelation = new HashMap<String, TableInfo.Column>(3);
        // Positions 1 and 2 encode the key order (checklistId, filialId). A device table keyed
        // (filialId, checklistId) does not match.
        _columnsChecklistRelation.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistRelation.put("filialId", new TableInfo.Column("filialId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistRelation.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklistRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecklistRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChecklistRelation = new TableInfo("checklist_relation", _columnsChecklistRelation, _foreignKeysChecklistRelation, _indicesChecklistRelation);
        final TableInfo _existingChecklistRelation = TableInfo.read(_db, "checklist_relation");
        if (! _infoChecklistRelation.equals(_existingChecklistRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "checklist_relation(ru.telnelor.mrm.data.model.checklist.ChecklistRelation).\n"
                  + " Expected:\n" + _infoChecklistRelation + "\n"
                  + " Found:\n" + _existingChecklistRelation);
        }
        final HashMap<String, TableInfo.Column> _columnsAnswer = new HashMap<String, TableInfo.Column>(10);
        // Positions 1 to 4 give the key order startTime, storeId, checklistId, questionId, the
        // same order as in createAllTables.
        _columnsAnswer.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("answer", new TableInfo.Column("answer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("phoneTime", new TableInfo.Column("phoneTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("haveCommand", new TableInfo.Column("haveCommand", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("command", new TableInfo.Column("command", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("limitation", new TableInfo.Column("limitation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswer.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswer = new TableInfo("answers", _columnsAnswer, _foreignKeysAnswer, _indicesAnswer);
        final TableInfo _existingAnswer = TableInfo.read(_db, "answers");
        if (! _infoAnswer.equals(_existingAnswer)) {
          return new RoomOpenHelper.ValidationResult(false, "answers(ru.telnelor.mrm.data.model.checklist.Answer).\n"
                  + " Expected:\n" + _infoAnswer + "\n"
                  + " Found:\n" + _existingAnswer);
        }
        final HashMap<String, TableInfo.Column> _columnsChecklistStatus = new HashMap<String, TableInfo.Column>(16);
        _columnsChecklistStatus.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("sentTime", new TableInfo.Column("sentTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("startLat", new TableInfo.Column("startLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("startLong", new TableInfo.Column("startLong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("closeLat", new TableInfo.Column("closeLat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("closeLong", new TableInfo.Column("closeLong", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("locationAccuracy", new TableInfo.Column("locationAccuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("timeLastCoordinate", new TableInfo.Column("timeLastCoordinate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("firstAnswerTime", new TableInfo.Column("firstAnswerTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("reasonCodeOfWrongLocationClose", new TableInfo.Column("reasonCodeOfWrongLocationClose", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("reasonCodeOfWrongLocationStart", new TableInfo.Column("reasonCodeOfWrongLocationStart", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChecklistStatus.put("locationFromDb", new TableInfo.Column("locationFromDb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChecklistStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChecklistStatus = new HashSet<TableInfo.Index>(1);
        // The only index expected anywhere in the schema: false makes it non-unique, and it covers
        // startTime, storeId and checklistId, all ascending. A device table that lacks it, or has
        // it under another name, fails validation.
        _indicesChecklistStatus.add(new TableInfo.Index("start_time_store_id_checklist_id", false, Arrays.asList("startTime", "storeId", "checklistId"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoChecklistStatus = new TableInfo("checklists_status", _columnsChecklistStatus, _foreignKeysChecklistStatus, _indicesChecklistStatus);
        final TableInfo _existingChecklistStatus = TableInfo.read(_db, "checklists_status");
        if (! _infoChecklistStatus.equals(_existingChecklistStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "checklists_status(ru.telnelor.mrm.data.model.checklist.ChecklistStatus).\n"
                  + " Expected:\n" + _infoChecklistStatus + "\n"
                  + " Found:\n" + _existingChecklistStatus);
        }
        final HashMap<String, TableInfo.Column> _columnsAnswersCommand = new HashMap<String, TableInfo.Column>(11);
        // The key column id is TEXT here, so a device table with an INTEGER id fails even if its
        // name and key position agree.
        _columnsAnswersCommand.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("textCommand", new TableInfo.Column("textCommand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("limitation", new TableInfo.Column("limitation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersCommand.put("doneTime", new TableInfo.Column("doneTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswersCommand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswersCommand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswersCommand = new TableInfo("answer_command", _columnsAnswersCommand, _foreignKeysAnswersCommand, _indicesAnswersCommand);
        final TableInfo _existingAnswersCommand = TableInfo.read(_db, "answer_command");
        if (! _infoAnswersCommand.equals(_existingAnswersCommand)) {
          return new RoomOpenHelper.ValidationResult(false, "answer_command(ru.telnelor.mrm.data.model.checklist.AnswersCommand).\n"
                  + " Expected:\n" + _infoAnswersCommand + "\n"
                  + " Found:\n" + _existingAnswersCommand);
        }
        final HashMap<String, TableInfo.Column> _columnsComplementaryCommand = new HashMap<String, TableInfo.Column>(11);
        _columnsComplementaryCommand.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("textCommand", new TableInfo.Column("textCommand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("limitation", new TableInfo.Column("limitation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("guid", new TableInfo.Column("guid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("expiredTime", new TableInfo.Column("expiredTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommand.put("doneTime", new TableInfo.Column("doneTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComplementaryCommand = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComplementaryCommand = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComplementaryCommand = new TableInfo("complementary_commands", _columnsComplementaryCommand, _foreignKeysComplementaryCommand, _indicesComplementaryCommand);
        final TableInfo _existingComplementaryCommand = TableInfo.read(_db, "complementary_commands");
        if (! _infoComplementaryCommand.equals(_existingComplementaryCommand)) {
          return new RoomOpenHelper.ValidationResult(false, "complementary_commands(ru.telnelor.mrm.data.model.checklist.ComplementaryCommand).\n"
                  + " Expected:\n" + _infoComplementaryCommand + "\n"
                  + " Found:\n" + _existingComplementaryCommand);
        }
        final HashMap<String, TableInfo.Column> _columnsComplementaryCommandPhoto = new HashMap<String, TableInfo.Column>(8);
        _columnsComplementaryCommandPhoto.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("commandId", new TableInfo.Column("commandId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComplementaryCommandPhoto.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComplementaryCommandPhoto = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns, and the parent columns they match in the same order. A photo table built
        // without this key, or with other actions, fails validation.
        _foreignKeysComplementaryCommandPhoto.add(new TableInfo.ForeignKey("checklists_status", "CASCADE", "CASCADE",Arrays.asList("startTime", "storeId", "checklistId"), Arrays.asList("startTime", "storeId", "checklistId")));
        final HashSet<TableInfo.Index> _indicesComplementaryCommandPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoComplementaryCommandPhoto = new TableInfo("complementary_commands_photo", _columnsComplementaryCommandPhoto, _foreignKeysComplementaryCommandPhoto, _indicesComplementaryCommandPhoto);
        final TableInfo _existingComplementaryCommandPhoto = TableInfo.read(_db, "complementary_commands_photo");
        if (! _infoComplementaryCommandPhoto.equals(_existingComplementaryCommandPhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "complementary_commands_photo(ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto).\n"
                  + " Expected:\n" + _infoComplementaryCommandPhoto + "\n"
                  + " Found:\n" + _existingComplementaryCommandPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsPlan = new HashMap<String, TableInfo.Column>(3);
        _columnsPlan.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("plantime", new TableInfo.Column("plantime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlan.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlan = new TableInfo("plan", _columnsPlan, _foreignKeysPlan, _indicesPlan);
        final TableInfo _existingPlan = TableInfo.read(_db, "plan");
        if (! _infoPlan.equals(_existingPlan)) {
          return new RoomOpenHelper.ValidationResult(false, "plan(ru.telnelor.mrm.data.model.plan.Plan).\n"
                  + " Expected:\n" + _infoPlan + "\n"
                  + " Found:\n" + _existingPlan);
        }
        final HashMap<String, TableInfo.Column> _columnsPlanSync = new HashMap<String, TableInfo.Column>(4);
        _columnsPlanSync.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanSync.put("plantime", new TableInfo.Column("plantime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanSync.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // created is listed last yet has key position 3, after storeId (1) and plantime (2), as in
        // PRIMARY KEY(`storeId`, `plantime`, `created`).
        _columnsPlanSync.put("created", new TableInfo.Column("created", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanSync = new TableInfo("plan_sync", _columnsPlanSync, _foreignKeysPlanSync, _indicesPlanSync);
        final TableInfo _existingPlanSync = TableInfo.read(_db, "plan_sync");
        if (! _infoPlanSync.equals(_existingPlanSync)) {
          return new RoomOpenHelper.ValidationResult(false, "plan_sync(ru.telnelor.mrm.data.model.plan.PlanSync).\n"
                  + " Expected:\n" + _infoPlanSync + "\n"
                  + " Found:\n" + _existingPlanSync);
        }
        final HashMap<String, TableInfo.Column> _columnsSyncTime = new HashMap<String, TableInfo.Column>(2);
        _columnsSyncTime.put("tableName", new TableInfo.Column("tableName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncTime.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncTime = new TableInfo("sync_time", _columnsSyncTime, _foreignKeysSyncTime, _indicesSyncTime);
        final TableInfo _existingSyncTime = TableInfo.read(_db, "sync_time");
        if (! _infoSyncTime.equals(_existingSyncTime)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_time(ru.telnelor.mrm.data.model.sync.SyncTime).\n"
                  + " Expected:\n" + _infoSyncTime + "\n"
                  + " Found:\n" + _existingSyncTime);
        }
        final HashMap<String, TableInfo.Column> _columnsEmployee = new HashMap<String, TableInfo.Column>(4);
        _columnsEmployee.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("role", new TableInfo.Column("role", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployee.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployee = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployee = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployee = new TableInfo("employees", _columnsEmployee, _foreignKeysEmployee, _indicesEmployee);
        final TableInfo _existingEmployee = TableInfo.read(_db, "employees");
        if (! _infoEmployee.equals(_existingEmployee)) {
          return new RoomOpenHelper.ValidationResult(false, "employees(ru.telnelor.mrm.data.model.employee.Employee).\n"
                  + " Expected:\n" + _infoEmployee + "\n"
                  + " Found:\n" + _existingEmployee);
        }
        final HashMap<String, TableInfo.Column> _columnsPlanEmployee = new HashMap<String, TableInfo.Column>(4);
        // userId has position 2 and storeId has position 1. The order in which entries are put
        // into the map does not matter; only the positions do.
        _columnsPlanEmployee.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEmployee.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEmployee.put("plantime", new TableInfo.Column("plantime", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlanEmployee.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlanEmployee = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlanEmployee = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlanEmployee = new TableInfo("plan_employee", _columnsPlanEmployee, _foreignKeysPlanEmployee, _indicesPlanEmployee);
        final TableInfo _existingPlanEmployee = TableInfo.read(_db, "plan_employee");
        if (! _infoPlanEmployee.equals(_existingPlanEmployee)) {
          return new RoomOpenHelper.ValidationResult(false, "plan_employee(ru.telnelor.mrm.data.model.plan.PlanEmployee).\n"
                  + " Expected:\n" + _infoPlanEmployee + "\n"
                  + " Found:\n" + _existingPlanEmployee);
        }
        final HashMap<String, TableInfo.Column> _columnsUserLocation = new HashMap<String, TableInfo.Column>(5);
        _columnsUserLocation.put("time", new TableInfo.Column("time", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocation.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLocation.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLocation = new TableInfo("user_location", _columnsUserLocation, _foreignKeysUserLocation, _indicesUserLocation);
        final TableInfo _existingUserLocation = TableInfo.read(_db, "user_location");
        if (! _infoUserLocation.equals(_existingUserLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "user_location(ru.telnelor.mrm.data.model.user.UserLocation).\n"
                  + " Expected:\n" + _infoUserLocation + "\n"
                  + " Found:\n" + _existingUserLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsEmployeeRole = new HashMap<String, TableInfo.Column>(3);
        _columnsEmployeeRole.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployeeRole.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmployeeRole.put("abbr", new TableInfo.Column("abbr", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmployeeRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmployeeRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmployeeRole = new TableInfo("employee_roles", _columnsEmployeeRole, _foreignKeysEmployeeRole, _indicesEmployeeRole);
        final TableInfo _existingEmployeeRole = TableInfo.read(_db, "employee_roles");
        if (! _infoEmployeeRole.equals(_existingEmployeeRole)) {
          return new RoomOpenHelper.ValidationResult(false, "employee_roles(ru.telnelor.mrm.data.model.employee.EmployeeRole).\n"
                  + " Expected:\n" + _infoEmployeeRole + "\n"
                  + " Found:\n" + _existingEmployeeRole);
        }
        final HashMap<String, TableInfo.Column> _columnsCompletedChecklistHistory = new HashMap<String, TableInfo.Column>(9);
        // id is expected as NOT NULL with key position 1. The AUTOINCREMENT keyword does not
        // appear in the column info that is compared.
        _columnsCompletedChecklistHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("roleId", new TableInfo.Column("roleId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("checklistName", new TableInfo.Column("checklistName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompletedChecklistHistory.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompletedChecklistHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompletedChecklistHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompletedChecklistHistory = new TableInfo("completed_checklist_history", _columnsCompletedChecklistHistory, _foreignKeysCompletedChecklistHistory, _indicesCompletedChecklistHistory);
        final TableInfo _existingCompletedChecklistHistory = TableInfo.read(_db, "completed_checklist_history");
        if (! _infoCompletedChecklistHistory.equals(_existingCompletedChecklistHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "completed_checklist_history(ru.telnelor.mrm.data.model.history.CompletedChecklistHistory).\n"
                  + " Expected:\n" + _infoCompletedChecklistHistory + "\n"
                  + " Found:\n" + _existingCompletedChecklistHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationStore = new HashMap<String, TableInfo.Column>(3);
        _columnsNotificationStore.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationStore.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationStore.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationStore = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationStore = new TableInfo("notification_store", _columnsNotificationStore, _foreignKeysNotificationStore, _indicesNotificationStore);
        final TableInfo _existingNotificationStore = TableInfo.read(_db, "notification_store");
        if (! _infoNotificationStore.equals(_existingNotificationStore)) {
          return new RoomOpenHelper.ValidationResult(false, "notification_store(ru.telnelor.mrm.data.model.notification.NotificationStore).\n"
                  + " Expected:\n" + _infoNotificationStore + "\n"
                  + " Found:\n" + _existingNotificationStore);
        }
        final HashMap<String, TableInfo.Column> _columnsOrderRoleRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsOrderRoleRelation.put("roleId", new TableInfo.Column("roleId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOrderRoleRelation.put("roleName", new TableInfo.Column("roleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map uses the plain name order. Quoting is needed only in SQL text, not in TableInfo.
        _columnsOrderRoleRelation.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOrderRoleRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOrderRoleRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOrderRoleRelation = new TableInfo("order_role_relation", _columnsOrderRoleRelation, _foreignKeysOrderRoleRelation, _indicesOrderRoleRelation);
        final TableInfo _existingOrderRoleRelation = TableInfo.read(_db, "order_role_relation");
        if (! _infoOrderRoleRelation.equals(_existingOrderRoleRelation)) {
          return new RoomOpenHelper.ValidationResult(false, "order_role_relation(ru.telnelor.mrm.data.model.store.OrderRoleRelation).\n"
                  + " Expected:\n" + _infoOrderRoleRelation + "\n"
                  + " Found:\n" + _existingOrderRoleRelation);
        }
        final HashMap<String, TableInfo.Column> _columnsAnswersPhoto = new HashMap<String, TableInfo.Column>(8);
        _columnsAnswersPhoto.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("checklistId", new TableInfo.Column("checklistId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAnswersPhoto.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAnswersPhoto = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAnswersPhoto = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAnswersPhoto = new TableInfo("answers_photo", _columnsAnswersPhoto, _foreignKeysAnswersPhoto, _indicesAnswersPhoto);
        final TableInfo _existingAnswersPhoto = TableInfo.read(_db, "answers_photo");
        if (! _infoAnswersPhoto.equals(_existingAnswersPhoto)) {
          return new RoomOpenHelper.ValidationResult(false, "answers_photo(ru.telnelor.mrm.data.model.checklist.AnswersPhoto).\n"
                  + " Expected:\n" + _infoAnswersPhoto + "\n"
                  + " Found:\n" + _existingAnswersPhoto);
        }
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(5);
        _columnsHistory.put("storeId", new TableInfo.Column("storeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("checklistName", new TableInfo.Column("checklistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistory.put("visitCount", new TableInfo.Column("visitCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rating is REAL and NOT NULL here, unlike the nullable rating of
        // completed_checklist_history.
        _columnsHistory.put("rating", new TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(ru.telnelor.mrm.data.model.history.History).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // null means there is no error message to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4758a19a38cb3e8b248c7ca418639eca", "46fdb3d68415b82bac396446ff4ce997");
    // The context and the file name come from Room's DatabaseConfiguration, so a null name gives
    // an in-memory database. The callback is the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory given to the Room builder makes the actual helper, and that factory defaults to
    // the framework SQLite helper. Every later open goes through the callback set above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table whose writes Room tracks, so observable queries and the tracker's observers
  // re-run after changes to those tables; a table left out of this list cannot be observed. The
  // two empty maps mean there are no FTS shadow tables and no database views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user","checklist","store","questions","question_types","question_blocks","checklist_relation","answers","checklists_status","answer_command","complementary_commands","complementary_commands_photo","plan","plan_sync","sync_time","employees","plan_employee","user_location","employee_roles","completed_checklist_history","notification_store","order_role_relation","answers_photo","history");
  }

  // Deletes every row of every entity table while keeping the schema, all in one transaction, then
  // checkpoints the WAL and runs VACUUM to shrink the file. room_master_table is not in the list,
  // so the identity row survives.
  @Override
  public void clearAllTables() {
    // Throws an IllegalStateException on the main thread unless the builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // On older devices, enforcement is switched off before the transaction starts, because
        // SQLite ignores a change of foreign_keys inside a transaction.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // All the deletes below share one transaction. If any of them throws,
      // setTransactionSuccessful is never reached, and endTransaction in the finally block rolls
      // all of them back.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign key checks until commit. The setting applies only to this transaction
        // and is reset when the transaction ends.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `checklist`");
      _db.execSQL("DELETE FROM `store`");
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `question_types`");
      _db.execSQL("DELETE FROM `question_blocks`");
      _db.execSQL("DELETE FROM `checklist_relation`");
      _db.execSQL("DELETE FROM `answers`");
      // With enforcement on, deleting checklists_status rows cascades to
      // complementary_commands_photo; for example, status (1000, 5, 7) takes its photos with it,
      // and the later DELETE on the photo table finds fewer rows. With enforcement off on old
      // devices, that table is emptied by its own DELETE, and both paths leave it empty.
      _db.execSQL("DELETE FROM `checklists_status`");
      _db.execSQL("DELETE FROM `answer_command`");
      _db.execSQL("DELETE FROM `complementary_commands`");
      _db.execSQL("DELETE FROM `complementary_commands_photo`");
      _db.execSQL("DELETE FROM `plan`");
      _db.execSQL("DELETE FROM `plan_sync`");
      _db.execSQL("DELETE FROM `sync_time`");
      _db.execSQL("DELETE FROM `employees`");
      _db.execSQL("DELETE FROM `plan_employee`");
      _db.execSQL("DELETE FROM `user_location`");
      _db.execSQL("DELETE FROM `employee_roles`");
      _db.execSQL("DELETE FROM `completed_checklist_history`");
      _db.execSQL("DELETE FROM `notification_store`");
      _db.execSQL("DELETE FROM `order_role_relation`");
      _db.execSQL("DELETE FROM `answers_photo`");
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Enforcement is restored on old devices only after the transaction has ended, where
        // SQLite accepts the change.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller has its own
      // transaction open around this call. Otherwise it rebuilds the file and releases the freed
      // pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Room reads this map, keyed by DAO interface, to match each DAO with the type converter classes
  // it needs. Each list comes from the static getRequiredConverters of the matching _Impl class,
  // so a new DAO needs its own entry here.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AnswerDao.class, AnswerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswersCommandDao.class, AnswersCommandDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AnswersPhotoDao.class, AnswersPhotoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChecklistDao.class, ChecklistDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChecklistRelationDao.class, ChecklistRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuestionDao.class, QuestionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComplementaryCommandDao.class, ComplementaryCommandDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComplementaryCommandsPhotoDao.class, ComplementaryCommandsPhotoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanDao.class, PlanDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanSyncDao.class, PlanSyncDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmployeeDao.class, EmployeeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlanEmployeeDao.class, PlanEmployeeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StoreDao.class, StoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserLocationDao.class, UserLocationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EmployeeRoleDao.class, EmployeeRoleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompletedChecklistHistoryDao.class, CompletedChecklistHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationStoreDao.class, NotificationStoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OrderRoleRelationDao.class, OrderRoleRelationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SyncTimeDao.class, SyncTimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No AutoMigrationSpec is declared, so Room has no spec instances to create.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations exist, so every schema step that an older file needs must come from
  // migrations added to the builder. Without them, opening fails unless a destructive fallback is
  // allowed.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Lazy creation with double-checked locking. The first check skips the lock once the DAO exists,
  // and the second check, under synchronized(this), makes sure two racing threads create only one
  // AnswerDao_Impl, which is then returned on every call. The lock is the database object itself,
  // which all getters below share, as does any other code that synchronizes on it.
  @Override
  public AnswerDao answers() {
    // This is the fast path: after the first creation, a call costs one volatile read.
    if (_answerDao != null) {
      return _answerDao;
    } else {
      synchronized(this) {
        // The field is checked again inside the lock, because another thread may have created the
        // DAO between the first check and entering synchronized.
        if(_answerDao == null) {
          _answerDao = new AnswerDao_Impl(this);
        }
        return _answerDao;
      }
    }
  }

  // AnswersCommandDao_Impl is created once, on the first call, by the same two checks as in
  // answers(), and is read from the field after that.
  @Override
  public AnswersCommandDao answersCommand() {
    if (_answersCommandDao != null) {
      return _answersCommandDao;
    } else {
      synchronized(this) {
        if(_answersCommandDao == null) {
          _answersCommandDao = new AnswersCommandDao_Impl(this);
        }
        return _answersCommandDao;
      }
    }
  }

  // AnswersPhotoDao_Impl is built lazily as well. Concurrent first calls queue on the database's
  // monitor, and the later ones find the instance that the first one stored.
  @Override
  public AnswersPhotoDao answersPhoto() {
    if (_answersPhotoDao != null) {
      return _answersPhotoDao;
    } else {
      synchronized(this) {
        if(_answersPhotoDao == null) {
          _answersPhotoDao = new AnswersPhotoDao_Impl(this);
        }
        return _answersPhotoDao;
      }
    }
  }

  // ChecklistDao has one instance per database object, which is never replaced or cleared once
  // set.
  @Override
  public ChecklistDao checklist() {
    if (_checklistDao != null) {
      return _checklistDao;
    } else {
      synchronized(this) {
        if(_checklistDao == null) {
          _checklistDao = new ChecklistDao_Impl(this);
        }
        return _checklistDao;
      }
    }
  }

  // ChecklistRelationDao uses the same locked lazy creation. Because every getter locks the same
  // object, a first call here waits while another getter is creating its DAO.
  @Override
  public ChecklistRelationDao checklistRelation() {
    if (_checklistRelationDao != null) {
      return _checklistRelationDao;
    } else {
      synchronized(this) {
        if(_checklistRelationDao == null) {
          _checklistRelationDao = new ChecklistRelationDao_Impl(this);
        }
        return _checklistRelationDao;
      }
    }
  }

  // Returns the single QuestionDao_Impl, which is created on the first call.
  @Override
  public QuestionDao questions() {
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }

  // ComplementaryCommandDao_Impl is made lazily and shared with other threads through the volatile
  // field.
  @Override
  public ComplementaryCommandDao complementaryCommands() {
    if (_complementaryCommandDao != null) {
      return _complementaryCommandDao;
    } else {
      synchronized(this) {
        if(_complementaryCommandDao == null) {
          _complementaryCommandDao = new ComplementaryCommandDao_Impl(this);
        }
        return _complementaryCommandDao;
      }
    }
  }

  // ComplementaryCommandsPhotoDao_Impl is created once, in the same way; the cascading rules it
  // runs under are switched on by onOpen.
  @Override
  public ComplementaryCommandsPhotoDao complementaryCommandsPhoto() {
    if (_complementaryCommandsPhotoDao != null) {
      return _complementaryCommandsPhotoDao;
    } else {
      synchronized(this) {
        if(_complementaryCommandsPhotoDao == null) {
          _complementaryCommandsPhotoDao = new ComplementaryCommandsPhotoDao_Impl(this);
        }
        return _complementaryCommandsPhotoDao;
      }
    }
  }

  // PlanDao is created on the first call; after that, the field read outside the lock returns it.
  @Override
  public PlanDao plan() {
    if (_planDao != null) {
      return _planDao;
    } else {
      synchronized(this) {
        if(_planDao == null) {
          _planDao = new PlanDao_Impl(this);
        }
        return _planDao;
      }
    }
  }

  // PlanSyncDao follows the same pattern, with exactly one instance for this database object.
  @Override
  public PlanSyncDao planSync() {
    if (_planSyncDao != null) {
      return _planSyncDao;
    } else {
      synchronized(this) {
        if(_planSyncDao == null) {
          _planSyncDao = new PlanSyncDao_Impl(this);
        }
        return _planSyncDao;
      }
    }
  }

  // EmployeeDao_Impl is built under the database's monitor only when the field is still null.
  @Override
  public EmployeeDao employee() {
    if (_employeeDao != null) {
      return _employeeDao;
    } else {
      synchronized(this) {
        if(_employeeDao == null) {
          _employeeDao = new EmployeeDao_Impl(this);
        }
        return _employeeDao;
      }
    }
  }

  // PlanEmployeeDao uses the same double check, so racing first calls still create only one
  // instance.
  @Override
  public PlanEmployeeDao planEmployee() {
    if (_planEmployeeDao != null) {
      return _planEmployeeDao;
    } else {
      synchronized(this) {
        if(_planEmployeeDao == null) {
          _planEmployeeDao = new PlanEmployeeDao_Impl(this);
        }
        return _planEmployeeDao;
      }
    }
  }

  // Returns the cached UserDao, creating UserDao_Impl with this database on the first call.
  @Override
  public UserDao user() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // StoreDao uses the same lazy single instance; later calls never take the lock.
  @Override
  public StoreDao store() {
    if (_storeDao != null) {
      return _storeDao;
    } else {
      synchronized(this) {
        if(_storeDao == null) {
          _storeDao = new StoreDao_Impl(this);
        }
        return _storeDao;
      }
    }
  }

  // UserLocationDao_Impl is created once, on demand, under the shared lock.
  @Override
  public UserLocationDao userLocation() {
    if (_userLocationDao != null) {
      return _userLocationDao;
    } else {
      synchronized(this) {
        if(_userLocationDao == null) {
          _userLocationDao = new UserLocationDao_Impl(this);
        }
        return _userLocationDao;
      }
    }
  }

  // EmployeeRoleDao follows the same pattern as the getters above.
  @Override
  public EmployeeRoleDao employeeRole() {
    if (_employeeRoleDao != null) {
      return _employeeRoleDao;
    } else {
      synchronized(this) {
        if(_employeeRoleDao == null) {
          _employeeRoleDao = new EmployeeRoleDao_Impl(this);
        }
        return _employeeRoleDao;
      }
    }
  }

  // CompletedChecklistHistoryDao has one lazily made instance per database object.
  @Override
  public CompletedChecklistHistoryDao completedChecklistHistory() {
    if (_completedChecklistHistoryDao != null) {
      return _completedChecklistHistoryDao;
    } else {
      synchronized(this) {
        if(_completedChecklistHistoryDao == null) {
          _completedChecklistHistoryDao = new CompletedChecklistHistoryDao_Impl(this);
        }
        return _completedChecklistHistoryDao;
      }
    }
  }

  // NotificationStoreDao_Impl is created on the first call and cached in its volatile field.
  @Override
  public NotificationStoreDao notificationStore() {
    if (_notificationStoreDao != null) {
      return _notificationStoreDao;
    } else {
      synchronized(this) {
        if(_notificationStoreDao == null) {
          _notificationStoreDao = new NotificationStoreDao_Impl(this);
        }
        return _notificationStoreDao;
      }
    }
  }

  // OrderRoleRelationDao uses the same double-checked creation under the database's monitor.
  @Override
  public OrderRoleRelationDao orderRoleRelation() {
    if (_orderRoleRelationDao != null) {
      return _orderRoleRelationDao;
    } else {
      synchronized(this) {
        if(_orderRoleRelationDao == null) {
          _orderRoleRelationDao = new OrderRoleRelationDao_Impl(this);
        }
        return _orderRoleRelationDao;
      }
    }
  }

  // SyncTimeDao has one instance, which is built the first time it is requested.
  @Override
  public SyncTimeDao syncTime() {
    if (_syncTimeDao != null) {
      return _syncTimeDao;
    } else {
      synchronized(this) {
        if(_syncTimeDao == null) {
          _syncTimeDao = new SyncTimeDao_Impl(this);
        }
        return _syncTimeDao;
      }
    }
  }

  // HistoryDao is the last lazily created DAO and follows the same locking as answers().
  @Override
  public HistoryDao history() {
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
