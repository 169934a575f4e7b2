/*
 * Reads the answers of one checklist run, chosen by the run's start time, store id and checklist
 * id. The rows come back either bare, mapped into AnswerWithCommand or mapped into
 * AnswerWithPhoto. Inserts, updates and deletes are inherited from BaseDao, so insertOrUpdate
 * gives an insert-then-update path.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswerWithCommand
import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto

@Dao
abstract class AnswerDao: BaseDao<Answer>() {
    @Query("SELECT * FROM answer WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId")
    abstract fun getAllBy(startTime: Long, storeId: Long, checklistId: Long): List<Answer>

    /**
     * Uses the same three-column run filter as getAllBy. Each answer row is mapped into
     * AnswerWithCommand, so the command attached to it depends on how that class is declared.
     */
    @Query("SELECT * FROM answer WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId")
    abstract fun getAllWithCommandBy(startTime: Long, storeId: Long, checklistId: Long): List<AnswerWithCommand>

    @Query("SELECT * FROM answer WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId")
    abstract fun getAllWithPhotosBy(startTime: Long, storeId: Long, checklistId: Long): List<AnswerWithPhoto>

    /**
     * Adds question_id to the run filter, so it picks a single answer of the run.
     */
    @Query("SELECT * FROM answer WHERE checklist_start_time = :startTime AND checklist_store_id = :storeId AND checklist_id = :checklistId AND question_id = :questionId")
    abstract fun getByPrimaryKey(startTime: Long, storeId: Long, checklistId: Long, questionId: Int): Answer
}
