/*
 * Implements ChecklistRepository over three sources: network calls wrap a method name and
 * parameters with getJsonRequest for ChecklistNetworkSource, most local reads and writes delegate
 * to ChecklistDatabaseSource, and batch status work goes straight to the Room database's checklist
 * and store DAOs. Two methods add logic of their own: getChecklistWithQuestionsById assembles a
 * checklist from three separate reads, and setLocationFromDbForNeed turns statuses waiting for
 * coordinates into ready ones by copying their store's position. Every other method returns what
 * its source returns.
 */
package ru.telnelor.mrm.data.repositories.checklist

import android.util.Log
import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSource
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistResponse
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistStoreCommandsResponse
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.data.model.checklist.ChecklistWithCountBnA
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class ChecklistRepositoryImpl(
    private val networkSource: ChecklistNetworkSource,
    private val databaseSource: ChecklistDatabaseSource,
    private val database: MrmRoomDatabase
) : ChecklistRepository {

    override fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<ChecklistResponse>> {
        return networkSource.getAllChecklist(getJsonRequest(
            method = "get_checklist",
            params = mapOf("date" to date.getTimeInSeconds()),
            user = user
        ))
    }

    override fun getCachedAll(): List<Checklist> {
        return databaseSource.getChecklists()
    }

    override fun insertChecklistToCache(list: List<Checklist>) {
        databaseSource.insertAllChecklists(list)
    }

    override fun insertRelationsToCache(list: List<ChecklistRelation>) {
        databaseSource.insertRelation(list)
    }

    override fun getAllByFilialId(filialId: Long, storeId: Long): List<ChecklistWithCountBnA> {
        return databaseSource.getAllByFilialId(filialId, storeId)
    }

    /**
     * Builds the full checklist from three reads: the checklist row, its question blocks keyed by
     * idBlock, then its questions, each added to the block whose idBlock matches. Questions with
     * no matching block are skipped without error, and if two blocks share an idBlock only the
     * last one read is kept. Blocks keep the order in which they were read, since associateBy
     * keeps insertion order.
     */
    override fun getChecklistWithQuestionsById(checklistId: Long): Checklist {
        // A missing row throws IllegalStateException here, whereas getChecklistById returns null
        // for the same id.
        val checklist = databaseSource.getById(checklistId)
            ?: throw IllegalStateException("Checklist must set in database before get it from")

        // get question blocks
        val blocks = databaseSource
            .getQuestionBlocksByChecklistId(checklistId)
            .associateBy(QuestionBlock::idBlock)

        // get questions and apply to question blocks
        databaseSource
            .getQuestionsByChecklistId(checklistId)
            .forEach { question ->
                blocks[question.idBlock]?.questions?.add(question)
            }

        // set question blocks to checklist
        checklist.questionBlocks += blocks.values

        // The blocks are appended with +=, so any blocks already on the returned object stay ahead
        // of the newly loaded ones.
        return checklist
    }

    /**
     * Plain lookup without question blocks.
     */
    override fun getChecklistById(checklistId: Long): Checklist? {
        return databaseSource.getById(checklistId)
    }

    /**
     * Null when the run has no status row, as when it was never started or was deleted as too old.
     */
    override fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus? {
        return databaseSource.getChecklistStatus(startTime, storeId, checklistId)
    }

    /**
     * Read-only counterpart of setLocationFromDbForNeed: it lists the waiting statuses together
     * with store and checklist names and changes nothing.
     */
    override fun getNeedLocationFromDbChecklistStatus(): List<ChecklistStatusWithStoreNameChecklistName> {
        // NEED_COORDINATES_FROM_DB: status of checklists that need the store location taken from
        // the database
        return database.checklist()
            .getChecklistStatusesWithStoreNameChecklistNameBy(intArrayOf(ChecklistStatus.NEED_COORDINATES_FROM_DB))
    }

    /**
     * Handles every waiting status in one pass: it loads their stores in a single query, copies
     * each store's latitude and longitude onto the status as its close position, sets
     * locationFromDb and IS_READY, then writes all rows back in one batch.
     */
    override fun setLocationFromDbForNeed() {
        // NEED_COORDINATES_FROM_DB: status of checklists that need the store location taken from
        // the database
        val checklistStatuses =
            database.checklist().getChecklistStatusesBy(intArrayOf(ChecklistStatus.NEED_COORDINATES_FROM_DB))
        // Skipping the empty case avoids a store query with no ids and an empty update.
        if (checklistStatuses.isNotEmpty()) {
            // toSet removes repeated store ids; statuses at stores 5, 5 and 9 query the ids {5,
            // 9}, and the result is keyed by store id for the lookups below.
            val stores = database.store().getByIds(checklistStatuses.map { it.storeId }.toSet())
                .associateBy(Store::id)

            Log.d("setLocationFromDb", "setLocationFromDbForNeed ")
            checklistStatuses.forEach {
                // A status whose store is not found still becomes IS_READY, but with 0.0 for both
                // coordinates.
                it.closeLat = stores[it.storeId]?.latitude ?: 0.0
                it.closeLong = stores[it.storeId]?.longitude ?: 0.0
                it.locationFromDb = true
                // Leaving NEED_COORDINATES_FROM_DB means a later call no longer selects this row
                // once the update below is written.
                it.status = ChecklistStatus.IS_READY
            }
            // Only this call saves the changes; the loop above edits the loaded objects in memory.
            database.checklist().updateChecklistStatus(checklistStatuses)
        }
    }

    override fun insertChecklistStatus(checklistStatus: ChecklistStatus) {
        databaseSource.insertChecklistStatus(checklistStatus)
    }

    override fun updateChecklistStatus(checklistStatus: ChecklistStatus) {
        databaseSource.updateChecklistStatus(checklistStatus)
    }

    /**
     * Goes straight to the Room DAO, while the single-row updateChecklistStatus goes through the
     * database source.
     */
    override fun updateChecklistStatuses(checklistStatuses: List<ChecklistStatus>) {
        database.checklist().updateChecklistStatus(checklistStatuses)
    }

    override fun deleteOldChecklistStatuses(date: Date) {
        databaseSource.deleteOldChecklistStatuses(date)
    }

    /**
     * The only suspend method here, so callers need a coroutine.
     */
    override suspend fun deleteChecklistStatuseNotFilled(checklistStatus: ChecklistNotFilled) {
        return databaseSource.deleteChecklistStatuseNotFilled(checklistStatus)
    }

    override fun getHistoryChecklists(ratingFactor: Int): List<ChecklistHistory> {
        return databaseSource.getHistoryChecklists(ratingFactor)
    }

    /**
     * Same query parameter as getHistoryChecklists, returned as a Flow instead of a one-time list.
     */
    override fun getHistoryChecklistsFlow(ratingFactor: Int): Flow<List<ChecklistHistory>> {
        return databaseSource.getHistoryChecklistsFlow(ratingFactor)
    }

    override fun getNotSyncedChecklistStatuses(): List<ChecklistStatus> {
        return databaseSource.getNotSyncedChecklistStatuses()
    }

    override fun getNotFilledChecklists(): List<ChecklistNotFilled> {
        return databaseSource.getNotFilledChecklists()
    }

    override fun getChecklistsWithNotification(): List<ChecklistWithNotification> {
        return databaseSource.getChecklistsWithNotification()
    }

    override fun getLastStoresCommands(
        storeId: Long,
        user: User
    ): Deferred<MrmJsonResponse<List<ChecklistStoreCommandsResponse>>> {
        // The idstores parameter takes a list, so the single store id is wrapped in a one-element
        // ArrayList.
        return networkSource.getLastStoresCommands(getJsonRequest(
            method = "get_all_list_command",
            params = mapOf("idstores" to arrayListOf(storeId)),
            user = user
        ))
    }

    /**
     * Goes directly to one Room DAO call that takes the current and the new status id; this class
     * adds no logic of its own.
     */
    override fun getAndUpdateChecklistStatus(statusId: Int, newStatusId: Int) =
        database.checklist().getChecklistStatusByStatusIdAndUpdateThemOtherStatusId(statusId, newStatusId)
}
