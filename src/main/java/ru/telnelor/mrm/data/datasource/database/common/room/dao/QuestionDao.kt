/*
 * Reads questions, question blocks and question types. Checklist-scoped queries go through
 * block_relation, which links blocks to checklists. Blocks and types are written in bulk with
 * REPLACE.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.checklist.QuestionWithType

@Dao
abstract class QuestionDao : BaseDao<Question>() {

    /**
     * A question is reached through its block's block_relation row for the checklist. A question
     * whose block is linked more than once to the same checklist appears once per link.
     */
    @Query(
        """
        SELECT qs.* 
        FROM question AS qs
        INNER JOIN block_relation AS rl ON qs.block_id = rl.block_id
        INNER JOIN checklist AS ch ON ch.id = rl.checklist_id
        WHERE ch.id = :checklistId
    """
    )
    /**
     * Returns an empty list when the checklist id has no relation rows or no checklist row.
     */
    abstract fun getAllQuestionByChecklistId(checklistId: Long): List<QuestionWithType>

    /**
     * Uses the same block_relation path as the question query, but returns the blocks themselves.
     */
    @Query("""
        SELECT qb.* FROM question_block AS qb
        INNER JOIN block_relation AS br ON qb.block_id = br.block_id
        INNER JOIN checklist AS ch ON ch.id = br.checklist_id
        WHERE ch.id = :checklistId
    """)
    abstract fun getAllBlockByChecklistId(checklistId: Long): List<QuestionBlock>

    /**
     * Returns every question, across all checklists.
     */
    @Query("SELECT * FROM question")
    abstract fun getAllQuestions(): List<Question>

    /**
     * Returns null when no question has this id.
     */
    @Query("SELECT * FROM question WHERE id = :questionId")
    abstract fun getById(questionId: Int): Question?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllQuestionBlocks(list: List<QuestionBlock>)

    /**
     * REPLACE deletes any existing type with the same key before inserting, so re-sending a list
     * overwrites the stored types.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAllQuestionTypes(list: List<QuestionType>)

    /**
     * Returns every stored question type.
     */
    @Query("SELECT * FROM question_type")
    abstract fun getAllQuestionTypes(): List<QuestionType>

    /**
     * Returns every stored question block.
     */
    @Query("SELECT * FROM question_block")
    abstract fun getAllQuestionBlocks(): List<QuestionBlock>


}
