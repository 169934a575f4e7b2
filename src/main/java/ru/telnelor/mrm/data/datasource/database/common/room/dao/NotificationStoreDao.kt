/*
 * Removes notification-to-store links, either all at once or for one checklist. Inserts come from
 * BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.notification.NotificationStore

@Dao
abstract class NotificationStoreDao : BaseDao<NotificationStore>() {
    /**
     * Deletes every row in the table.
     */
    @Query("DELETE FROM notification_store")
    abstract fun deleteAll()

    /**
     * Deletes only the links whose notification_checklist_id matches. Links of other checklists
     * stay.
     */
    @Query("DELETE FROM notification_store WHERE notification_checklist_id = :checklistId")
    abstract fun deleteBy(checklistId: Long)

}
