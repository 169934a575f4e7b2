/*
 * Serves questions from two sources: a get_question JSON request through the network source, and
 * the questions DAO of the Room database as the local cache. Fetched responses are not written to
 * the database here; callers pass their contents to the insert methods. No dispatcher is chosen in
 * this class, so each database call runs on whatever thread calls it.
 */
package ru.telnelor.mrm.data.repositories.checklist.question

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.checklist.QuestionsResponse
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class ChecklistsQuestionRepositoryImpl(
    private val networkSource: ChecklistNetworkSource,
    private val databaseSource: MrmRoomDatabase
) : ChecklistsQuestionRepository {

    /**
     * Checklist id 0 goes out as idchecklist in the same get_question request; the code applies no
     * other filter to mark it as a request for every question.
     */
    override fun getAllQuestions(date: Date, user: User): Deferred<MrmJsonResponse<QuestionsResponse>> =
        getQuestionsByChecklist(0,date,user)

    override fun getCachedAllQuestions(): List<Question> =
        databaseSource.questions().getAllQuestions()

    override fun insertQuestions(list: List<Question>) =
        databaseSource.questions().insertOrReplace(list)

    /**
     * The request carries the checklist id under idchecklist and the date converted by
     * getTimeInSeconds under date. The user is handed to getJsonRequest so it can be attached to
     * the call.
     */
    override fun getQuestionsByChecklist(
        checklistId: Long, date: Date, user: User
    ): Deferred<MrmJsonResponse<QuestionsResponse>> =
        networkSource.getAllQuestions(
            getJsonRequest(
                method = "get_question",
                params = mapOf(
                    "idchecklist" to checklistId,
                    "date" to date.getTimeInSeconds()
                ),
                user = user
            )
        )
    /**
     * The result is nullable, and the caller must handle a missing question.
     */
    override fun getQuestionById(id: Int): Question? =
        databaseSource.questions().getById(id)

    override fun getAllQuestionTypes(): List<QuestionType> =
        databaseSource.questions().getAllQuestionTypes()

    override fun insertQuestionTypes(list: List<QuestionType>) =
        databaseSource.questions().insertAllQuestionTypes(list)

    override fun insertQuestionBlocks(list: List<QuestionBlock>) =
        databaseSource.questions().insertAllQuestionBlocks(list)

}
