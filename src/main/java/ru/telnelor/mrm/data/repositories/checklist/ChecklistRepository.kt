/*
 * Declares checklist data access in two kinds: getAll and getLastStoresCommands return Deferred
 * server responses for a user, while the other methods read or write the local store of
 * checklists, relations, question blocks and per-run statuses. Server results are not stored by
 * the fetch itself; saving them is a separate step through the insert methods.
 */
package ru.telnelor.mrm.data.repositories.checklist

import java.util.Date
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistResponse
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistStoreCommandsResponse
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.data.model.checklist.ChecklistRelation
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.data.model.checklist.ChecklistWithCountBnA
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.data.model.user.User

interface ChecklistRepository {

    /**
     * Fetches the checklists for a date from the server; nothing is cached by this call, so
     * insertChecklistToCache and insertRelationsToCache must be called to keep the result locally.
     */
    fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<ChecklistResponse>>

    fun getCachedAll(): List<Checklist>

    fun insertChecklistToCache(list: List<Checklist>)

    fun insertRelationsToCache(list: List<ChecklistRelation>)

    fun getAllByFilialId(filialId: Long, storeId: Long): List<ChecklistWithCountBnA>

    /**
     * Unlike getChecklistById, this never returns null: a missing checklist is an error, and the
     * result comes with its question blocks and questions filled in.
     */
    fun getChecklistWithQuestionsById(checklistId: Long): Checklist

    /**
     * Returns the bare checklist without loading question blocks, or null when it is absent.
     */
    fun getChecklistById(checklistId: Long): Checklist?

    fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus?

    fun getNeedLocationFromDbChecklistStatus(): List<ChecklistStatusWithStoreNameChecklistName>

    /**
     * Gives statuses that wait for coordinates a store position from the local database and marks
     * them ready.
     */
    fun setLocationFromDbForNeed()

    fun insertChecklistStatus(checklistStatus: ChecklistStatus)
    fun updateChecklistStatus(checklistStatus: ChecklistStatus)
    fun updateChecklistStatuses(checklistStatuses: List<ChecklistStatus>)

    fun deleteOldChecklistStatuses(date: Date)
    /**
     * The only suspending method, so it must be called from a coroutine.
     */
    suspend fun deleteChecklistStatuseNotFilled(checklistStatus: ChecklistNotFilled)

    fun getHistoryChecklists(ratingFactor: Int): List<ChecklistHistory>
    /**
     * Same data as getHistoryChecklists, delivered as a Flow instead of a one-time list.
     */
    fun getHistoryChecklistsFlow(ratingFactor: Int): Flow<List<ChecklistHistory>>

    fun getNotSyncedChecklistStatuses(): List<ChecklistStatus>

    fun getAndUpdateChecklistStatus(statusId: Int, newStatusId: Int): List<ChecklistStatus>

    fun getNotFilledChecklists(): List<ChecklistNotFilled>

    fun getChecklistsWithNotification(): List<ChecklistWithNotification>

    fun getLastStoresCommands(
        storeId: Long,
        user: User
    ): Deferred<MrmJsonResponse<List<ChecklistStoreCommandsResponse>>>
}
