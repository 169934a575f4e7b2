/*
 * Runs the app's Room database through its DAOs under Robolectric, in two ways. The first test
 * writes rows of each kind into a fresh file and reads them back, including the counts, names and
 * colours that the queries derive by joining tables. The second test builds the schema of each
 * older version by hand, seeds one status and one user row, and lets Room run the remaining
 * migrations when the file is opened. Both tests delete the named file first, so each starts from
 * nothing, and both open it with the same builder.
 */
package ru.telnelor.mrm.data.datasource.database

import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSourceImpl
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory
import ru.telnelor.mrm.data.model.history.History
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.store.OrderRoleRelation
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.sync.SyncTime
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.model.user.UserLocation

/** The Room database as databaseModule builds it: what the jobs store, and every migration step. */
@RunWith(RobolectricTestRunner::class)
class MrmRoomDatabaseTest {
    /**
     * A getter rather than a stored value, so the application is looked up again each time it is
     * read.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    // The same builder as getMrmRoomDatabase in RepositoryModule.kt.
    private fun open(): MrmRoomDatabase =
        Room.databaseBuilder(context, MrmRoomDatabase::class.java, MrmRoomDatabase.DATABASE)
            .allowMainThreadQueries()
            .addMigrations(*MrmRoomDatabase.migrations)
            .build()

    @Test
    fun storesAndReadsBack() {
        // Both tests use the same database name, so a file left by an earlier test would otherwise
        // be opened with its rows.
        context.deleteDatabase(MrmRoomDatabase.DATABASE)
        val db = open()
        // One fixed start time, in seconds, is shared by every row below, so rows in different
        // tables meet on the same (start time, store, checklist) key.
        val t = 1_700_000_000L
        // The user goes in through UserDatabaseSourceImpl and is read back through the DAO, which
        // checks that both reach the same table.
        UserDatabaseSourceImpl(db).setUser(User().apply { id = 7; domainLogin = "ivanov"; token = "tok" })
        assertEquals("tok", db.user().getUser().token)

        // Store 1001 and checklist 5 are the keys that every later row refers to.
        db.store().insertOrUpdate(Store(id = 1001, name = "Магазин", filialId = 10))
        db.checklist().insertOrUpdate(Checklist().apply { id = 5; name = "Обход"; statusActive = Checklist.STATUS_ACTIVE })
        // The fields set in apply are columns that the version-1 checklists_status table below
        // lacks, so reading them back checks that they are mapped.
        db.checklist().insertChecklistStatus(ChecklistStatus(t, 1001, 5, ChecklistStatus.IS_READY).apply {
            locationFromDb = true; reasonCodeOfWrongLocationStart = 2; locationAccuracy = 15f
        })
        // The !! fails the test at once if the lookup by that key finds nothing.
        val status = db.checklist().getChecklistStatusByStartTimeStoreIdChecklistId(t, 1001, 5)!!
        assertTrue(status.locationFromDb)
        assertEquals(2, status.reasonCodeOfWrongLocationStart)

        // The answer is for question 3 of the same visit; the photo and the command below are
        // keyed to the same question.
        db.answers().insertOrUpdate(Answer(t, 1001, 5, 3, 0, t + 10))
        // The command id comes from AnswersCommand.getId over store, checklist, question and start
        // time, and its expiry is one day (t + 86400 seconds) after its creation at t.
        db.answersPhoto().insertOrUpdate(AnswersPhoto("p1", t, 1001, 5, 3, "/p1.jpg", "g1", AnswersPhoto.STATUS_NOT_SEND))
        db.answersCommand().insertOrUpdate(AnswersCommand(AnswersCommand.getId(1001, 5, 3, t), t, 1001, 5, 3, "Убрать", 2,
            AnswersCommand.STATUS_NEW, t, t + 86400, null))
        // The Answer is inserted without command data; photoCount, the command text and
        // haveCommand all come from the query joining the photo and command rows written just
        // above.
        val answer = db.answers().getAllWithPhotosBy(t, 1001, 5).single()
        assertEquals(1, answer.photoCount)
        assertEquals("Убрать", answer.command)
        assertEquals(1, answer.haveCommand)
        assertEquals("/p1.jpg", db.answersPhoto().findBy(t, 1001, 5, 3).single().path)

        // An extra command for the visit that is tied to no question, followed by one photo that
        // points back to it by the id c1.
        db.complementaryCommands().insertOrUpdate(ComplementaryCommand("c1", t, 1001, 5, "Покрасить", 1, "g2",
            ComplementaryCommand.STATUS_NEW, t, t + 86400, null))
        db.complementaryCommandsPhoto().insertOrUpdate(ComplementaryCommandPhoto("cp1", t, 1001, 5, "c1", "/c1.jpg", "g3", 0))
        // One photo was added for c1, so the joined count is 1.
        assertEquals(1, db.complementaryCommands().getAllWithPhotoBy(t, 1001, 5).single().photoCount)
        assertEquals("cp1", db.complementaryCommandsPhoto().findBy(t, 1001, 5).single().id)
        // deleteBy removes the photos of one command id, and the lookup by that id then yields an
        // empty list.
        db.complementaryCommandsPhoto().deleteBy("c1")
        assertTrue(db.complementaryCommandsPhoto().findBy("c1").isEmpty())

        // A plan for store 1001 at time t, and a pending sync record for the same plan with the
        // create action.
        db.plan().insertOrUpdate(Plan(1001, t, 0))
        db.planSync().insertOrUpdate(PlanSync(1001, t, PlanSync.ACTION_CREATE, t))
        assertEquals(t, db.plan().getAll().single().plantime)
        assertEquals(PlanSync.ACTION_CREATE, db.planSync().getForSync().single().action)

        // In the version-1 table, history is keyed by store alone, so a store holds one history
        // row.
        db.history().insertOrUpdate(History().apply { storeId = 1001; date = t; visitCount = 2; rating = 4.5; checklistName = "Обход" })
        assertEquals(4.5, db.history().getAll().single().rating, 0.0)
        // Role 3 is given a name here so that the completed-checklist row below, which carries
        // only roleId 3, gets that name from getAllWithRoleName.
        db.orderRoleRelation().insertOrUpdate(OrderRoleRelation(3, "Директор", 1))
        db.completedChecklistHistory().insertOrUpdate(listOf(CompletedChecklistHistory().apply {
            storeId = 1001; userId = 7; userName = "Иванов Иван"; roleId = 3; finishTime = t; checklistName = "Обход"; rating = 2.0
        }))
        // getAllWithRoleName joins the role name from the relation inserted above, and getStoreIds
        // lists each store that has completed history, here only 1001.
        val problem = db.completedChecklistHistory().getAllWithRoleName().single()
        assertEquals("Директор", problem.roleName)
        assertEquals(listOf(1001L), db.completedChecklistHistory().getStoreIds())
        // Store was inserted without a colour; the value comes from getWithHistoryAndPlans over
        // the history, plan and completed rows written above.
        assertEquals("#ff0000", db.store().getWithHistoryAndPlans(0).single().color)

        // A notification for store 1001 on checklist 5 gives the active checklist a notification
        // count of 1.
        db.notificationStore().insertOrUpdate(NotificationStore().apply { storeId = 1001; checklistId = 5 })
        assertEquals(1, db.checklist().getChecklistsWithNotification(Checklist.STATUS_ACTIVE).single().notificationCount)

        // In the schema, sync times are keyed by table name.
        db.syncTime().insertOrReplace(SyncTime("stores", t))
        assertEquals(t, db.syncTime().getOne("stores").time)
        // With t - 180 as the lower bound, the single location stored at t falls inside the last
        // three minutes.
        db.userLocation().insertOrUpdate(UserLocation(t, 55.7, 37.6, "gps", 12f))
        assertEquals(55.7, db.userLocation().getLatThreeLocation().single().latitude, 0.0)
        assertEquals(1, db.userLocation().getLastThreeMinutesLocation(t - 180).size)

        // After clearAllData, getUser still returns a user whose token is empty, rather than null,
        // and the store table is empty.
        UserDatabaseSourceImpl(db).clearAllData()
        assertEquals("", UserDatabaseSourceImpl(db).getUser().token)
        assertTrue(db.store().getAll().isEmpty())
        db.close()
    }

    @Test
    fun migratesFromEveryStartVersion() {
        // One pass for each migration's start version; every pass rebuilds the file at that
        // version from scratch.
        for (start in MrmRoomDatabase.migrations.map { it.startVersion }) {
            context.deleteDatabase(MrmRoomDatabase.DATABASE)
            // The file is written outside Room with an older version number, so open() below runs
            // every step from that version up to the current one.
            createOldDatabase(start)
            val db = open()
            // The row seeded at the old version must survive, and reasonCodeOfWrongLocationClose,
            // which the version-1 table lacks, must read 0 after migrating.
            val status = db.checklist().getChecklistStatusByStartTimeStoreIdChecklistId(100, 1001, 5)
            assertNotNull("from $start", status)
            assertEquals("from $start", 0, status!!.reasonCodeOfWrongLocationClose)
            val user = db.user().getUser()
            assertEquals("from $start", "tok", user.token)
            // For starts below 10902 the migrated user row must hold a single space as its device;
            // from 10902 on the check is skipped.
            if (start < 10902) assertEquals("from $start", " ", user.device)
            // Tables of later steps are usable too.
            db.complementaryCommandsPhoto().insertOrUpdate(ComplementaryCommandPhoto("cp", 100, 1001, 5, "c", "/c.jpg", "g", 0))
            // An otherwise empty row for store 1001, so getStoreIds lists exactly one store.
            db.completedChecklistHistory().insertOrUpdate(CompletedChecklistHistory().apply { storeId = 1001 })
            assertEquals(1, db.completedChecklistHistory().getStoreIds().size)
            db.close()
        }
    }

    /** A database at [version]: the tables of version 1, then the steps that end at or before it. */
    private fun createOldDatabase(version: Int) {
        // The version given to the callback is the one written to the file, which Room later reads
        // as the starting version.
        val callback = object : SupportSQLiteOpenHelper.Callback(version) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                // First the version-1 tables, then, in list order, every step whose end version is
                // at or below the target, which yields that version's schema without Room.
                V1_TABLES.forEach { db.execSQL(it) }
                MrmRoomDatabase.migrations.filter { it.endVersion <= version }.forEach { it.migrate(db) }
                // The inserts name only columns present in version 1, so the same statements run
                // at every start version.
                db.execSQL("INSERT INTO checklists_status (startTime, storeId, checklistId, status, finishTime, startLat, startLong, closeLat, closeLong) VALUES (100, 1001, 5, 50, 200, 55.7, 37.6, 55.7, 37.6)")
                db.execSQL("INSERT INTO user (localId, id, domainLogin, displayName, token) VALUES (1, 7, 'ivanov', 'Иванов', 'tok')")
            }

            // Left empty: the file is deleted before each creation, so only onCreate runs.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(MrmRoomDatabase.DATABASE).callback(callback).build()
        // Reading writableDatabase creates the file and runs onCreate; closing it releases the
        // file before Room opens it.
        FrameworkSQLiteOpenHelperFactory().create(config).apply { writableDatabase; close() }
    }

    private companion object {
        /** The tables before the first step that changes the schema (10201 -> 10202). */
        val V1_TABLES = listOf(
            "CREATE TABLE `user` (`localId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `domainLogin` TEXT NOT NULL, `displayName` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`localId`))",
            "CREATE TABLE `checklist` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `beginAllowedPeriod` INTEGER NOT NULL, `endAllowedPeriod` INTEGER NOT NULL, `idGroup` INTEGER, `nameGroup` TEXT, `allowToCreateCommand` INTEGER NOT NULL, `statusActive` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `store` (`id` INTEGER NOT NULL, `formatName` TEXT NOT NULL, `cityName` TEXT NOT NULL, `shortAddress` TEXT NOT NULL, `name` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `filialId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `questions` (`idChecklist` INTEGER NOT NULL, `idQuestion` INTEGER NOT NULL, `questionText` TEXT NOT NULL, `tooltip` TEXT, `necessityToCheck` INTEGER, `havePhoto` INTEGER NOT NULL, `idBlock` INTEGER NOT NULL, `idQuestionType` INTEGER NOT NULL, `orderB` INTEGER NOT NULL, `orderQ` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `goodPhoto` INTEGER, `badPhoto` INTEGER, `deleted` INTEGER NOT NULL, PRIMARY KEY(`idQuestion`))",
            "CREATE TABLE `question_types` (`idQuestionType` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`idQuestionType`))",
            "CREATE TABLE `question_blocks` (`idBlock` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`idBlock`))",
            "CREATE TABLE `checklist_relation` (`checklistId` INTEGER NOT NULL, `filialId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`checklistId`, `filialId`))",
            "CREATE TABLE `answers` (`startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `answer` INTEGER NOT NULL, `phoneTime` INTEGER NOT NULL, `haveCommand` INTEGER, `command` TEXT, `limitation` INTEGER, `guid` TEXT, PRIMARY KEY(`startTime`, `storeId`, `checklistId`, `questionId`))",
            "CREATE TABLE `checklists_status` (`startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `finishTime` INTEGER NOT NULL, `sentTime` INTEGER, `startLat` REAL NOT NULL, `startLong` REAL NOT NULL, `closeLat` REAL NOT NULL, `closeLong` REAL NOT NULL, PRIMARY KEY(`startTime`, `storeId`, `checklistId`))",
            "CREATE INDEX `start_time_store_id_checklist_id` ON `checklists_status` (`startTime`, `storeId`, `checklistId`)",
            "CREATE TABLE `answer_command` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `textCommand` TEXT, `limitation` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `doneTime` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE `complementary_commands` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `textCommand` TEXT, `limitation` INTEGER NOT NULL, `status` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `expiredTime` INTEGER NOT NULL, `doneTime` INTEGER, PRIMARY KEY(`id`))",
            "CREATE TABLE `plan` (`storeId` INTEGER NOT NULL, `plantime` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `plantime`))",
            "CREATE TABLE `plan_sync` (`storeId` INTEGER NOT NULL, `plantime` INTEGER NOT NULL, `action` TEXT NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `plantime`, `created`))",
            "CREATE TABLE `sync_time` (`tableName` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`tableName`))",
            "CREATE TABLE `notification_store` (`storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, PRIMARY KEY(`storeId`, `checklistId`))",
            "CREATE TABLE `answers_photo` (`id` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `storeId` INTEGER NOT NULL, `checklistId` INTEGER NOT NULL, `questionId` INTEGER NOT NULL, `path` TEXT NOT NULL, `guid` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE `history` (`storeId` INTEGER NOT NULL, `checklistName` TEXT NOT NULL, `date` INTEGER NOT NULL, `visitCount` INTEGER NOT NULL, `rating` REAL NOT NULL, PRIMARY KEY(`storeId`))"
        )
    }
}
