/*
 * Keeps a table of completed checklist runs with store and checklist names. It can read them
 * joined with the store's role, list the distinct store ids, or empty the table.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.history.ChecklistOfProblemStoreWithRoleName
import ru.telnelor.mrm.data.model.history.CompletedChecklistHistory

@Dao
abstract class CompletedChecklistHistoryDao : BaseDao<CompletedChecklistHistory>() {

    /**
     * The INNER JOIN drops history rows whose store row is missing. role_name is taken from
     * store.actor_roles.
     */
    @Query("SELECT c.store_id, c.checklist_id, c.checklist_start_time, c.checklist_name, c.store_name, s.actor_roles AS role_name FROM completed_checklist_history AS c " +
            "INNER JOIN store AS s ON s.id = c.store_id")
    abstract fun getAllWithRoleName(): List<ChecklistOfProblemStoreWithRoleName>

    /**
     * Deletes every row.
     */
    @Query("DELETE FROM completed_checklist_history")
    abstract fun clearTable()

    /**
     * Each store id appears once, ordered by checklist_start_time.
     */
    @Query("SELECT DISTINCT store_id FROM completed_checklist_history ORDER BY checklist_start_time")
    abstract fun getStoreIds(): List<Long>

}
