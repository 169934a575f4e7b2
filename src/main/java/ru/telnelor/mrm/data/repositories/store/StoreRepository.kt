/*
 * Combines store operations of two kinds: server calls that return a Deferred wrapped response,
 * and direct reads and writes against local storage. The local side keeps cached stores, completed
 * checklist histories and order role relations; histories and relations can also be cleared
 * wholesale.
 */
package ru.telnelor.mrm.data.repositories.store

import java.util.Date
import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.store.ProblemStoresResponse
import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory
import ru.telnelor.mrm.data.model.store.OrderRoleRelation
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.data.model.user.User

interface StoreRepository {
    fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<List<Store>>>
    fun getCachedAll(): List<Store>
    fun insertToCache(list: List<Store>)
    fun getStoresById(ids: Set<Long>): List<Store>
    /**
     * The store reads here differ in whether they join history, plans or notification data,
     * whether they take a date and whether they sort alphabetically.
     */
    fun getStoresWithHistoryAndPlans(): List<StoreWithHistoryAndPlans>
    fun getStoresWithHistoryAlphabeticSort(): List<StoreWithHistory>
    fun getStoresWithHistory(date: Date): List<StoreWithHistory>
    fun getStoresWithHistoryAlphabeticSort(date: Date): List<StoreWithHistory>
    fun getStoreById(storeId: Long): Store?
    fun setPlans(date: Date, list: List<Long>, user: User): Deferred<MrmJsonResponse<Boolean>>
    fun getCachedAllOrderByNotification(checklistId: Long): List<StoreWithNotification>

    fun getAllCompletedChecklistHistory(user: User): Deferred<MrmJsonResponse<ProblemStoresResponse>>
    fun getAllCompletedChecklistHistoryFromDb(): List<ChecklistOfProblemStoreWithRoleName>
    /**
     * Declared nullable, so callers through this interface must handle null.
     */
    fun getCompletedChecklistStoreIds(): List<Long>?
    fun insertToDatabase(list: List<CompletedChecklistHistory>)
    fun deleteAllCompletedChecklistHistory()

    fun insertOrderRoleRelationToDatabase(list: List<OrderRoleRelation>)
    fun getAllOrderRoleRelation(): List<OrderRoleRelation>
    fun deleteAllOrderRoleRelation()
}
