/*
 * Manages complementary commands attached to a checklist run, keyed by start time, store id and
 * checklist id plus their own id. They can be looked up or deleted by id, listed per run with or
 * without photos, or taken from earlier runs of the same store and checklist.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandWithPhoto

@Dao
abstract class ComplementaryCommandDao : BaseDao<ComplementaryCommand>() {

    /**
     * The REPLACE insert returns the rowid of the inserted row. On a key clash it deletes the old
     * row first, so it never returns -1 the way BaseDao's insertOrIgnore does.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAndReturn(item: ComplementaryCommand): Long

    /**
     * Looks the command up by id alone, whatever run it belongs to.
     */
    @Query("SELECT * FROM complementary_command WHERE id = :id")
    abstract fun getBy(id: String): ComplementaryCommand

    /**
     * Does the same id lookup but also requires the command to belong to the given run.
     */
    @Query("SELECT * FROM complementary_command WHERE start_time = :startTime AND store_id = :storeId AND checklist_id = :checklistId AND id = :commandId")
    abstract fun getComplementaryCommandByChecklistAndId(startTime: Long, storeId: Long, checklistId: Long, commandId: Long): ComplementaryCommand

    /**
     * Deletes by id alone, whatever run the command belongs to.
     */
    @Query("DELETE FROM complementary_command WHERE id = :id")
    abstract fun deleteBy(id: String)

    /**
     * Returns every command of one run. The list is empty when the run has none.
     */
    @Query("SELECT * FROM complementary_command WHERE  start_time = :startTime AND store_id = :storeId AND checklist_id = :checklistId")
    abstract fun getAllBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommand>

    @Transaction
    @Query("SELECT * FROM complementary_command WHERE  start_time = :startTime AND store_id = :storeId AND checklist_id = :checklistId")
    abstract fun getAllWithPhotoBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommandWithPhoto>

    /**
     * Returns at most three commands from earlier runs of the same store and checklist, newest
     * created first. Because start_time must be strictly below startTime, the current run is
     * excluded. For example, with five older commands, the three with the highest created values
     * come back.
     */
    @Query("SELECT * FROM complementary_command WHERE store_id = :storeId AND checklist_id = :checklistId AND start_time < :startTime ORDER BY created DESC LIMIT 3")
    abstract fun getPreviousChecklistsCommandsBy(
        startTime: Long,
        storeId: Long,
        checklistId: Long
    ): List<ComplementaryCommand>
}
