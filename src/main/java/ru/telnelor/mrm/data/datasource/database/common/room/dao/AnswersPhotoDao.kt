/*
 * Reads and deletes the photos of answers, filtered by a run's start time, store id and checklist
 * id. The filter can be narrowed to one question. Inserts and updates come from BaseDao.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto

@Dao
abstract class AnswersPhotoDao : BaseDao<AnswersPhoto>() {

    /**
     * Returns the photos of one question in one run. The list is empty when there are none.
     */
    @Query("SELECT * FROM answers_photo WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId AND question_id = :questionId")
    abstract fun findBy(startTime: Long, storeId: Long, checklistId: Long, questionId: Int): List<AnswersPhoto>

    /**
     * This overload drops question_id, so it returns the photos of every question in the run.
     */
    @Query("SELECT * FROM answers_photo WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId")
    abstract fun findBy(startTime: Long, storeId: Long, checklistId: Long): List<AnswersPhoto>

    /**
     * Removes every photo row that matches the same four columns as the first findBy, in one
     * statement. Nothing happens when no row matches.
     */
    @Query("DELETE FROM answers_photo WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId AND question_id = :questionId")
    abstract fun deleteBy(startTime: Long, storeId: Long, checklistId: Long, questionId: Int)

}
