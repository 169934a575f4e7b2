/*
 * Looks up answers_command rows from runs that started before a given start time. One method finds
 * a single command for a question. The other, inside a transaction, groups commands per question
 * and maps them into AnswersCommandWithQuestion.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersCommandWithQuestion

@Dao
abstract class AnswersCommandDao : BaseDao<AnswersCommand>() {
    /**
     * Among commands for this store, checklist and question whose start_time is strictly below
     * startTime, the ascending sort plus LIMIT 1 picks the earliest, or null if there is none. For
     * example, with start times 100 and 200 and startTime 300, the command from 100 is returned.
     * With startTime 100, nothing matches.
     */
    @Query("SELECT * FROM answers_command WHERE store_id = :storeId AND checklist_id = :checklistId AND question_id = :questionId AND start_time < :startTime ORDER BY start_time LIMIT 1")
    abstract fun getOneBy(storeId: Long, checklistId: Long, startTime: Long, questionId: Int): AnswersCommand?

    @Transaction
    @Query("SELECT * FROM answers_command WHERE store_id = :storeId AND checklist_id = :checklistId AND start_time < :startTime GROUP BY question_id ORDER BY created DESC")
    abstract fun getPreviousChecklistsCommandsWithQuestionBy(
        storeId: Long,
        checklistId: Long,
        startTime: Long
    ): List<AnswersCommandWithQuestion>

}
