/*
 * Reads plans: all rows, plans of one day joined with store and service names, or a count of plans
 * in one status on a day.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate

@Dao
abstract class PlanDao : BaseDao<Plan>() {

    @Query("SELECT * FROM plan")
    abstract fun getAll(): List<Plan>

    /**
     * Joins store through plan.position_id and services through service_id, so a plan missing
     * either row is dropped. The date is compared with =, so callers must pass exactly the stored
     * value. planRowId keeps plan.id apart from store.id.
     */
    @Query(
        """
        SELECT plan.id AS planRowId, plan.*, store.id AS storeId, store.name AS store_name, store.region AS store_region, store.address AS store_address, 
        store.building AS store_building, services.name AS service_name, store.actor_roles AS role_name
        FROM plan
        INNER JOIN store ON plan.position_id = store.id
        INNER JOIN services ON plan.service_id = services.id
        WHERE date = :date AND status IN (:notReadyStatuses)
        """
    )
    /**
     * Returns plans whose status is one of notReadyStatuses.
     */
    abstract fun getPlansWithHistory(date: Long, notReadyStatuses: IntArray): List<PlanWithHistory>

    /**
     * With a single status in the filter, GROUP BY yields at most one row, and none when no plan
     * matches. For example, four ready plans on the date give one row with count 4 and condition
     * equal to readyStatus.
     */
    @Query(
        """
        SELECT COUNT(id) AS count, status as condition  
        FROM plan
        WHERE date = :date AND status = :readyStatus
        GROUP BY status            
        """
    )
    /**
     * An empty list means zero plans, not a row with count 0.
     */
    abstract fun getPlansCountByDate(date: Long, readyStatus: Int): List<PlansCountPerDate>

}
