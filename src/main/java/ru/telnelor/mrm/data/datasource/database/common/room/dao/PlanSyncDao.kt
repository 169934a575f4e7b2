/*
 * Supplies plan_sync rows for syncing and removes rows created up to a given time.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.plan.PlanSync

@Dao
abstract class PlanSyncDao : BaseDao<PlanSync>() {

    /**
     * Returns only rows whose deleted column is NULL.
     */
    @Query("SELECT * FROM plan_sync WHERE deleted is NULL")
    abstract fun getForSync(): List<PlanSync>

    /**
     * Removes rows with created at or before time.
     */
    @Query("DELETE FROM plan_sync WHERE created <= :time")
    abstract fun deleteByCreated(time: Long)
}
