/*
 * Reads and deletes photos of complementary commands, either by the command's id or by the run's
 * start time, store id and checklist id.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto

@Dao
abstract class ComplementaryCommandsPhotoDao : BaseDao<ComplementaryCommandPhoto>() {
    /**
     * Returns all photos linked to one command id, or an empty list.
     */
    @Query("SELECT * FROM complementary_command_photo WHERE commands_photo_id = :commandId")
    abstract fun findBy(commandId: String): List<ComplementaryCommandPhoto>

    /**
     * Matches photos by the run's three key columns, so it covers every command in the run.
     */
    @Query("SELECT * FROM complementary_command_photo WHERE commands_photo_start_time = :startTime AND commands_photo_store_id = :storeId" +
                " AND commands_photo_checklist_id = :checklistId")
    abstract fun findBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommandPhoto>

    /**
     * Removes every photo of one command in a single statement.
     */
    @Query("DELETE FROM complementary_command_photo WHERE commands_photo_id = :commandId")
    abstract fun deleteBy(commandId: String)
}
