/*
 * Declares checklist question access in two forms. Server fetches return Deferred JSON responses
 * built from a date and a user. Local methods synchronously read and write cached questions,
 * question types and blocks, which callers fill from those responses.
 */
package ru.telnelor.mrm.data.repositories.checklist.question

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.checklist.QuestionsResponse
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.user.User

interface ChecklistsQuestionRepository {
    /**
     * The implementation fetches all questions by sending checklist id 0 through
     * getQuestionsByChecklist.
     */
    fun getAllQuestions(date: Date, user: User): Deferred<MrmJsonResponse<QuestionsResponse>>

    fun getCachedAllQuestions(): List<Question>

    fun insertQuestions(list: List<Question>)

    fun getQuestionsByChecklist(
        checklistId: Long,
        date: Date,
        user: User
    ): Deferred<MrmJsonResponse<QuestionsResponse>>

    fun getQuestionById(id: Int): Question?

    fun getAllQuestionTypes(): List<QuestionType>

    fun insertQuestionTypes(list: List<QuestionType>)

    fun insertQuestionBlocks(list: List<QuestionBlock>)
}
