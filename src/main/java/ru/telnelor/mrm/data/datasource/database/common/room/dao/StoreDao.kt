/*
 * Reads stores by id, by a set of ids, in notification priority order for a checklist, or joined
 * with answers_command rows whose status is in a given set. Writes come from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.data.model.store.StoreWithHistoryAndPlans
import ru.telnelor.mrm.data.model.store.StoreWithNotification

@Dao
abstract class StoreDao : BaseDao<Store>() {

    /**
     * Selects a single store by its id.
     */
    @Query(
        """
        SELECT * FROM store WHERE id = :id
    """
    )
    /**
     * Returns null when no store has this id.
     */
    abstract fun getById(id: Long): Store?

    @Query(
        """
        SELECT * FROM store WHERE id in (:ids)
    """
    )
    /**
     * Room expands the set into the IN list. The query sets no order, and ids without a store are
     * skipped.
     */
    abstract fun getByIds(ids: Set<Long>): List<Store>

    /**
     * The INNER JOIN keeps only stores that have a notification_store row for this checklist.
     * Ordering by ns.priority gives ascending priority.
     */
    @Query(
        """
        SELECT * FROM store
        INNER JOIN notification_store AS ns ON id = ns.notification_store_id
        WHERE ns.notification_checklist_id = :checklistId
        ORDER BY ns.priority
    """
    )
    /**
     * Returns an empty list when the checklist has no notification links.
     */
    abstract fun getOrderedByNotification(checklistId: Long): List<StoreWithNotification>

    @Query("SELECT * FROM store ")
    abstract fun getAll(): List<Store>

    /**
     * The LEFT JOIN keeps every store, and the command columns are null where no command has this
     * status and start_time.
     */
    @Query(
        """
        SELECT *
        FROM store
        LEFT JOIN answers_command AS command ON command.store_id = store.id AND command.status = :notReadyStatus AND command.start_time = :date
        ORDER BY store.region, store.address
        """
    )
    /**
     * Results are ordered by region, then address.
     */
    @Deprecated("Not used")
    abstract fun getAllWithHistory(date: Long, notReadyStatus: Int): List<StoreWithHistory>

    /**
     * With no date filter, a store is repeated once per matching command, and a store without one
     * appears once with null command columns.
     */
    @Transaction
    @Query(
        """
        SELECT *
        FROM store
        LEFT JOIN answers_command AS command ON command.store_id = store.id AND command.status = :notReadyStatus
        ORDER BY store.region, store.address
        """
    )
    abstract fun getWithHistoryAndPlans(notReadyStatus: Int): List<StoreWithHistoryAndPlans>

    /**
     * Ordering by started_at ASC puts stores with no matching command first, since SQLite ranks
     * NULL lowest. Region and address only break ties.
     */
    @Transaction
    @Query(
        """
        SELECT *
        FROM store 
        LEFT JOIN answers_command AS command ON command.store_id = store.id AND command.status IN (:notReadyStatus)
        ORDER BY command.started_at ASC, store.region, store.address;
        """
    )
    /**
     * Takes a set of statuses, unlike getAllWithHistory, and has no date filter.
     */
    abstract fun getAllWithHistoryAlphabeticSort(notReadyStatus: IntArray): List<StoreWithHistory>

    /**
     * Unlike the overload above, it keeps only stores whose actor_roles is 'default' and commands
     * whose start_time equals date exactly.
     */
    @Transaction
    @Query(
        """
        SELECT *
        FROM store 
        LEFT JOIN answers_command AS command ON command.store_id = store.id AND command.status IN (:notReadyStatus) AND command.start_time = :date
        WHERE store.actor_roles = 'default'
        ORDER BY command.started_at ASC, store.region, store.address;
        """
    )
    /**
     * Stores without a matching command still appear, with null command columns, ahead of the
     * others.
     */
    abstract fun getAllWithHistoryAlphabeticSort(date: Long, notReadyStatus: IntArray): List<StoreWithHistory>

}
