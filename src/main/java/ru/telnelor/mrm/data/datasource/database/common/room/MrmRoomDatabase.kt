/*
 * Defines the Room database for checklists, answers, plans, employees, stores, notifications, sync
 * times and history, and exposes one DAO accessor for each area. Schema version 10903 is reached
 * from older installs through a chain of hand-written Migration objects, in which each step goes
 * from one version to the next listed one. Room runs the steps in sequence from the installed
 * version, then checks the resulting tables against the entity classes, so the SQL in each step
 * must match the entity definitions exactly.
 */
package ru.telnelor.mrm.data.datasource.database.common.room

import android.util.Log
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswerDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersCommandDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.AnswersPhotoDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ChecklistRelationDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.ComplementaryCommandsPhotoDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.CompletedChecklistHistoryDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.EmployeeRoleDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.HistoryDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.NotificationStoreDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.OrderRoleRelationDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanEmployeeDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.PlanSyncDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.QuestionDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.StoreDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.SyncTimeDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserDao
import ru.telnelor.mrm.data.datasource.database.common.room.dao.UserLocationDao
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.employee.EmployeeRole
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory
import ru.telnelor.mrm.data.model.history.History
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanEmployee
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.store.OrderRoleRelation
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.sync.SyncTime
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserLocation

/**
 * Every class in entities becomes a table. Raising version requires a new Migration whose end
 * equals the new number and whose SQL produces the tables the changed entities describe.
 */
@Database(
    entities = [User::class, Checklist::class, Store::class, Question::class, QuestionType::class, QuestionBlock::class,
                ChecklistRelation::class, Answer::class, ChecklistStatus::class, AnswersCommand::class, ComplementaryCommand::class,
                ComplementaryCommandPhoto::class, Plan::class, PlanSync::class, SyncTime::class, Employee::class,
                PlanEmployee::class, UserLocation::class, EmployeeRole::class, CompletedChecklistHistory::class,
                NotificationStore::class, OrderRoleRelation::class, AnswersPhoto::class, History::class],
    version = 10903)
/**
 * Room generates the concrete subclass and implements each abstract DAO accessor.
 */
abstract class MrmRoomDatabase: RoomDatabase() {
    companion object{
        /**
         * Name constant for the database, kept beside the migrations that upgrade it.
         */
        const val DATABASE = "mrm"

        /**
         * Steps with an empty migrate body only move the stored version number and leave the
         * tables unchanged. Room can only build a path from versions that appear as a start point
         * here. For example, an install at 10204 or 10205 has no step in this array, because 10203
         * jumps directly to 10206.
         */
        val migrations = arrayOf(object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(6, 10200) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(10200, 10201) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }, object : Migration(10201, 10202) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds the location log, keyed by time, so two fixes recorded with the same time
                // value cannot both be stored. The column types and NOT NULL flags must match the
                // UserLocation entity, or Room's schema check after migration rejects the table.
                database.execSQL("CREATE TABLE `user_location` (\n" +
                        "    `time` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL,\n" +
                        "    `provider` TEXT NOT NULL,\n" +
                        "    `accuracy` REAL NOT NULL,\n" +
                        "    PRIMARY KEY(`time`)\n" +
                        ");"
                )
            }
        }, object : Migration(10202, 10203) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Creates the employees table. The deleted column is an INTEGER NOT NULL flag kept
                // on each row.
                database.execSQL("CREATE TABLE `employees` (\n" +
                        "    `id` INTEGER NOT NULL, `name` TEXT NOT NULL, `role` INTEGER NOT NULL,\n" +
                        "    `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`)\n" +
                        ");"
                )
            }
        }, object : Migration(10203, 10206) {
            // Photos of complementary commands are tied to a checklist status through the
            // composite key startTime, storeId and checklistId. The declared CASCADE rules mean
            // that, when SQLite enforces foreign keys, deleting or rekeying a status row also
            // deletes or rekeys its photos.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "CREATE TABLE `complementary_commands_photo` (\n" +
                            "    `id` TEXT NOT NULL, `startTime` INTEGER NOT NULL,\n" +
                            "    `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL,\n" +
                            "    `commandId` TEXT NOT NULL, `path` TEXT NOT NULL,\n" +
                            "    `guid` TEXT NOT NULL, `status` INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY(`id`),\n" +
                            "    FOREIGN KEY(`startTime`, `storeId`, `checklistId`)\n" +
                            "    REFERENCES `checklists_status`(`startTime`, `storeId`, `checklistId`)\n" +
                            "    ON UPDATE CASCADE ON DELETE CASCADE\n" +
                            ");"
                )

                // The new guid column is nullable, so existing command rows get NULL and need no
                // default value.
                database.execSQL(
                    "ALTER TABLE `complementary_commands` ADD COLUMN `guid` TEXT"
                )
            }
        }, object : Migration(10206, 10305) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The primary key is ordered storeId, userId, plantime. One employee therefore
                // appears at most once per store and plan time.
                database.execSQL(
                    "CREATE TABLE `plan_employee` (\n" +
                            "    `userId` INTEGER NOT NULL,\n" +
                            "    `storeId` INTEGER NOT NULL,\n" +
                            "    `plantime` INTEGER NOT NULL,\n" +
                            "    `deleted` INTEGER NOT NULL,\n" +
                            "    PRIMARY KEY(`storeId`, `userId`, `plantime`)\n" +
                            ");"
                )
            }
        }, object : Migration(10305, 10306) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `employee_roles` (\n" +
                        "    `id` INTEGER NOT NULL,\n" +
                        "    `name` TEXT NOT NULL,\n" +
                        "    `abbr` TEXT NOT NULL,\n" +
                        "    PRIMARY KEY(`id`)\n" +
                        ");")
            }
        }, object : Migration(10306, 10700) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The id is declared AUTOINCREMENT, so SQLite never reuses ids of deleted history
                // rows.
                database.execSQL("CREATE TABLE `completed_checklist_history` (\n" +
                        "    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                        "    `storeId` INTEGER NOT NULL, \n" +
                        "    `userName` TEXT, \n" +
                        "    `role` TEXT, \n" +
                        "    `finishTime` INTEGER, \n" +
                        "    `checklistName` TEXT, \n" +
                        "    `rating` REAL\n" +
                        ");")
            }
        }, object : Migration(10700, 10702) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite's ALTER TABLE cannot change existing columns, so the history table is
                // rebuilt through a temporary copy. The temporary table already has the new
                // columns userId, roleId and color.
                database.execSQL("CREATE TEMPORARY TABLE `completed_checklist_history_temp`(\n" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "`storeId` INTEGER NOT NULL,\n" +
                        "`userId` INTEGER,\n" +
                        "`userName` TEXT,\n" +
                        "`roleId` INTEGER,\n" +
                        "`finishTime` INTEGER,\n" +
                        "`checklistName` TEXT,\n" +
                        "`rating` REAL,\n" +
                        "`color` TEXT NOT NULL default `#ff0000`" +
                        ");")

                // Only the old columns are copied. Copied rows get NULL for userId and roleId, and
                // the declared default for color.
                database.execSQL("INSERT INTO `completed_checklist_history_temp`(`id`, `storeId`, `userName`, `finishTime`, `checklistName`, `rating`)\n" +
                        "SELECT `id`, `storeId`, `userName`, `finishTime`, `checklistName`, `rating` FROM `completed_checklist_history`;")

                // The old table must be dropped before a table with the same name can be created.
                database.execSQL("DROP TABLE `completed_checklist_history`;")

                // The final table declares color NOT NULL without a default, matching the entity.
                // Every row must therefore arrive with a color, which the copy from the temporary
                // table provides.
                database.execSQL("CREATE TABLE `completed_checklist_history`(\n" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "`storeId` INTEGER NOT NULL,\n" +
                        "`userId` INTEGER,\n" +
                        "`userName` TEXT,\n" +
                        "`roleId` INTEGER,\n" +
                        "`finishTime` INTEGER,\n" +
                        "`checklistName` TEXT,\n" +
                        "`rating` REAL,\n" +
                        "`color` TEXT NOT NULL);")

                // The column order of the SELECT must match the new table's column order, because
                // the INSERT gives no column list.
                database.execSQL("INSERT INTO `completed_checklist_history`\n" +
                        "SELECT `id`, `storeId`, `userId`, `userName`, `roleId`, `finishTime`, `checklistName`, `rating`, `color`\n" +
                        "FROM `completed_checklist_history_temp`;")

                // Drops the temporary copy. The next statement adds the role-order table in the
                // same step.
                database.execSQL("DROP TABLE `completed_checklist_history_temp`;")

                database.execSQL("CREATE TABLE `order_role_relation` (\n" +
                        "`roleId` INTEGER NOT NULL,\n" +
                        "`roleName` TEXT NOT NULL,\n" +
                        "`order` INTEGER NOT NULL,\n" +
                        "PRIMARY KEY(`roleId`));")
            }
        }, object : Migration(10702, 10900) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing status rows get the default false for locationFromDb, so NOT NULL holds
                // for them.
                database.execSQL("ALTER TABLE 'checklists_status' \nADD COLUMN 'locationFromDb' INTEGER NOT NULL DEFAULT false;")
            }
        }, object : Migration(10900, 10901) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Rows written before this version get firstAnswerTime 0.
                database.execSQL("ALTER TABLE 'checklists_status' \nADD COLUMN 'firstAnswerTime' INTEGER NOT NULL DEFAULT 0;")
            }
        }, object : Migration(10901, 10902) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds a NOT NULL device column with a default, so existing user rows remain
                // valid.
                database.execSQL("ALTER TABLE 'user'\nADD COLUMN 'device' TEXT NOT NULL default ` `;")
            }
        }, object : Migration(10902, 10903) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Four statements are needed because SQLite's ALTER TABLE adds one column at a
                // time. Each default of 0 fills existing rows.
                database.execSQL("ALTER TABLE 'checklists_status'\nADD COLUMN 'locationAccuracy' REAL NOT NULL default 0;")
                database.execSQL("ALTER TABLE 'checklists_status'\nADD COLUMN 'timeLastCoordinate' INTEGER NOT NULL default 0;")
                database.execSQL("ALTER TABLE 'checklists_status'\nADD COLUMN 'reasonCodeOfWrongLocationClose' INTEGER NOT NULL default 0;")
                database.execSQL("ALTER TABLE 'checklists_status'\nADD COLUMN 'reasonCodeOfWrongLocationStart' INTEGER NOT NULL default 0;")
            }
        })
    }

    /**
     * An AutoMigrationSpec whose post-migration hook writes a debug log line and then calls the
     * default hook.
     */
    class AutoMigration1: AutoMigrationSpec{
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            Log.d("AutoMigration", "onPostMigrate ")
            super.onPostMigrate(db)
        }
    }

    /**
     * Each accessor returns the DAO for one group of tables. Callers such as the checklist source
     * reach the data only through these accessors.
     */
    abstract fun answers(): AnswerDao
    abstract fun answersCommand(): AnswersCommandDao
    abstract fun answersPhoto(): AnswersPhotoDao
    abstract fun checklist(): ChecklistDao
    abstract fun checklistRelation(): ChecklistRelationDao
    abstract fun questions(): QuestionDao
    abstract fun complementaryCommands(): ComplementaryCommandDao
    abstract fun complementaryCommandsPhoto(): ComplementaryCommandsPhotoDao
    abstract fun plan(): PlanDao
    abstract fun planSync(): PlanSyncDao
    abstract fun employee(): EmployeeDao
    abstract fun planEmployee(): PlanEmployeeDao
    abstract fun user(): UserDao
    abstract fun store(): StoreDao
    abstract fun userLocation(): UserLocationDao
    abstract fun employeeRole(): EmployeeRoleDao
    abstract fun completedChecklistHistory(): CompletedChecklistHistoryDao
    abstract fun notificationStore(): NotificationStoreDao
    abstract fun orderRoleRelation(): OrderRoleRelationDao
    abstract fun syncTime(): SyncTimeDao
    abstract fun history(): HistoryDao
}
