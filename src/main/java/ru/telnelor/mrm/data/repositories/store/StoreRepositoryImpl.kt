/*
 * Implements StoreRepository by routing server calls through StoreNetworkSource and local work
 * through the DAOs of MrmRoomDatabase. Network methods build a parameter map, wrap it with
 * getJsonRequest under a fixed method name and return the source's Deferred without waiting, so
 * the caller decides when to await. Local methods call the DAO directly and return its result;
 * store, completed checklist history and order role relation each have their own DAO.
 */
package ru.telnelor.mrm.data.repositories.store

import java.util.Date
import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.store.ProblemStoresResponse
import ru.telnelor.mrm.data.datasource.network.store.StoreNetworkSource
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory
import ru.telnelor.mrm.data.model.store.OrderRoleRelation
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class StoreRepositoryImpl(
    private val networkSource: StoreNetworkSource,
    private val databaseSource: MrmRoomDatabase
) : StoreRepository {
    /**
     * Only fetches; nothing here writes the result into the local store table, which is the job of
     * insertToCache.
     */
    override fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<List<Store>>> {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["date"] = date.getTimeInSeconds()
        val request = getJsonRequest("get_store", params, user)
        return networkSource.getAll(request)
    }

    /**
     * The whole id list goes in one idstores entry, and an empty list is still sent.
     */
    override fun setPlans(date: Date, list: List<Long>, user: User): Deferred<MrmJsonResponse<Boolean>> {
        val params: MutableMap<String, Any?> = mutableMapOf()
        params["date"] = date.getTimeInSeconds()
        params["idstores"] = list
        val request = getJsonRequest("set_plan", params, user)
        return networkSource.setPlans(request)
    }

    /**
     * Reads stores from the local database only; refreshing them takes getAll followed by
     * insertToCache.
     */
    override fun getCachedAll(): List<Store> {
        return databaseSource.store().getAll()
    }
    override fun insertToCache(list: List<Store>) = databaseSource.store().insertOrReplace(list)
    override fun getStoresById(ids: Set<Long>): List<Store> = databaseSource.store().getByIds(ids)
    override fun getStoreById(storeId: Long): Store? {
        return databaseSource.store().getById(storeId)
    }
    /**
     * Passes NOT_READY as the status filter, the same single status the dated getStoresWithHistory
     * uses.
     */
    override fun getStoresWithHistoryAndPlans(): List<StoreWithHistoryAndPlans> =
        databaseSource.store().getWithHistoryAndPlans(ChecklistStatus.NOT_READY)
    /**
     * Both alphabetic variants pass the same intArrayOf(NOT_READY, NOT_STARTED), and the two others
     * pass NOT_READY. Keep these arguments in step so the dated and undated lists agree.
     */
    override fun getStoresWithHistoryAlphabeticSort(): List<StoreWithHistory> =
        databaseSource.store().getAllWithHistoryAlphabeticSort(intArrayOf(ChecklistStatus.NOT_READY, ChecklistStatus.NOT_STARTED))
    /**
     * The date reaches the DAO through getTimeInSeconds, the same conversion the network calls
     * apply.
     */
    override fun getStoresWithHistory(date: Date): List<StoreWithHistory> =
        databaseSource.store().getAllWithHistory(date.getTimeInSeconds(), ChecklistStatus.NOT_READY)
    override fun getStoresWithHistoryAlphabeticSort(date: Date): List<StoreWithHistory> =
        databaseSource.store().getAllWithHistoryAlphabeticSort(date.getTimeInSeconds(), intArrayOf(ChecklistStatus.NOT_READY, ChecklistStatus.NOT_STARTED))
    override fun getCachedAllOrderByNotification(checklistId: Long): List<StoreWithNotification> =
        databaseSource.store().getOrderedByNotification(checklistId)

    // Completed checklist histories
    override fun getAllCompletedChecklistHistory(user: User): Deferred<MrmJsonResponse<ProblemStoresResponse>> {
        // Only the method name and user are passed; no parameter map is built.
        val request = getJsonRequest("get_problem_store", user = user)
        return networkSource.getAllCompletedChecklistHistory(request)
    }
    /**
     * Local counterpart of getAllCompletedChecklistHistory, returning rows of the role-name type
     * rather than raw CompletedChecklistHistory.
     */
    override fun getAllCompletedChecklistHistoryFromDb(): List<ChecklistOfProblemStoreWithRoleName> {
        return databaseSource.completedChecklistHistory().getAllWithRoleName()
    }
    /**
     * Narrows the interface's nullable return to a non-null list; callers through StoreRepository
     * still see it as nullable.
     */
    override fun getCompletedChecklistStoreIds(): List<Long> {
        return databaseSource.completedChecklistHistory().getStoreIds()
    }
    override fun insertToDatabase(list: List<CompletedChecklistHistory>) {
        databaseSource.completedChecklistHistory().insertOrUpdate(list)
    }
    override fun deleteAllCompletedChecklistHistory() = databaseSource.completedChecklistHistory().clearTable()

    // Order role relation
    override fun insertOrderRoleRelationToDatabase(list: List<OrderRoleRelation>) {
        databaseSource.orderRoleRelation().insertOrUpdate(list)
    }
    override fun getAllOrderRoleRelation(): List<OrderRoleRelation> {
        return databaseSource.orderRoleRelation().getAll()
    }
    override fun deleteAllOrderRoleRelation() = databaseSource.orderRoleRelation().clearTable()
}
