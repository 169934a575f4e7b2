/*
 * Keeps each data kind's last sync time as one SyncTime row in the Room database, keyed by a fixed
 * string constant. Every public getter and setter delegates to getSyncTimeBy or saveSyncTimeBy.
 * Times are written as whole seconds through getTimeInSeconds and read back multiplied by 1000, so
 * milliseconds are lost on a round trip. A kind that was never saved reads back as Date(0), the
 * epoch.
 */
package ru.telnelor.mrm.data.repositories.sync

import java.util.Date

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.model.sync.SyncTime
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

/**
 * These strings are the keys stored in SyncTime.tableName; renaming one leaves rows saved under
 * the old key unreachable, and that kind then reads as the epoch again.
 */
private const val tableStores: String = "stores"

private const val tableNotifications: String = "notifications"

private const val tableHistory: String = "history"

private const val tableChecklist: String = "checklist"

private const val tableQuestions: String = "questions"

private const val tableCommands: String = "commands"

private const val tableAnswersCommands: String = "answers_commands"

private const val tableEmployees: String = "employees"

private const val tablePlanEmployee: String = "plan_employee"

class SyncRepositoryImpl(private val databaseSource: MrmRoomDatabase) : SyncRepository {

    /**
     * getSyncTimeBy looks up the row by key and turns stored seconds into milliseconds. For
     * example, a stored 60 becomes Date(60000), and a missing row falls back to 0, giving the
     * epoch.
     */
    override fun getNotificationsSyncTime() = getSyncTimeBy(tableNotifications)

    // Sync times are stored in seconds
    private fun getSyncTimeBy(tableName: String) = Date((databaseSource.syncTime().getOne(tableName)?.time ?: 0) * 1000)

    override fun saveNotificationsSyncTime(date: Date) =
        saveSyncTimeBy(tableNotifications, date = date)

    /**
     * Writes through insertOrReplace with the table-name key, so saving a kind again replaces its
     * row instead of adding a second one.
     */
    private fun saveSyncTimeBy(tableName: String,
                               date: Date) =
        databaseSource.syncTime()
            .insertOrReplace(SyncTime(tableName = tableName,
                                      time = date.getTimeInSeconds()))

    /**
     * Every remaining pair follows the same pattern with its own key; plans history uses "history"
     * and employee plans use "plan_employee".
     */
    override fun getStoresSyncTime() = getSyncTimeBy(tableStores)

    override fun saveStoresSyncTime(date: Date) = saveSyncTimeBy(tableStores, date)

    override fun getPlansHistorySyncTime() = getSyncTimeBy(tableHistory)

    override fun savePlansHistorySyncTime(date: Date) = saveSyncTimeBy(tableHistory, date)

    override fun getChecklistSyncTime() = getSyncTimeBy(tableChecklist)

    override fun saveChecklistSyncTime(date: Date) = saveSyncTimeBy(tableChecklist, date)

    override fun getQuestionsSyncTime() = getSyncTimeBy(tableQuestions)

    override fun saveQuestionsSyncTime(date: Date) = saveSyncTimeBy(tableQuestions, date)

    override fun getCommandsSyncTime() = getSyncTimeBy(tableCommands)

    override fun saveCommandsSyncTime(date: Date) = saveSyncTimeBy(tableCommands, date)

    override fun getAnswerCommandsSyncTime() = getSyncTimeBy(tableAnswersCommands)

    override fun saveAnswerCommandsSyncTime(date: Date) =
        saveSyncTimeBy(tableAnswersCommands, date)

    override fun getEmployeesSyncTime() = getSyncTimeBy(tableEmployees)

    override fun saveEmployeesSyncTime(date: Date) = saveSyncTimeBy(tableEmployees, date)

    override fun getEmployeePlansSyncTime() = getSyncTimeBy(tablePlanEmployee)

    override fun saveEmployeePlansSyncTime(date: Date) = saveSyncTimeBy(tablePlanEmployee, date)

}
