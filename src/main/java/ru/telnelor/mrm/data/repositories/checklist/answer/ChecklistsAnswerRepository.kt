/*
 * Declares the local-cache and network operations for checklist answers, the photos attached to
 * them and the answer commands linked to answers. Local reads are keyed by a checklist run's start
 * time, store id and checklist id. They are narrowed by question id when a single answer, photo
 * set or command is meant, and they return plain values. Network operations take the User the
 * request is made for and return a Deferred wrapping an MrmJsonResponse, to be awaited by the
 * caller.
 */
package ru.telnelor.mrm.data.repositories.checklist.answer

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistSetAnswerRequest
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswerWithCommand
import ru.telnelor.mrm.data.model.checklist.AnswerWithPhoto
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersCommandWithQuestion
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer
import ru.telnelor.mrm.data.model.user.User

interface ChecklistsAnswerRepository {

    fun sendAnswersAndCommands(checklistResult: ChecklistSetAnswerRequest, user: User): Deferred<MrmJsonResponse<Boolean>>

    fun getAnswersBy(startTime: Long, storeId: Long, checklistId: Long): List<Answer>

    fun getAnswersWithPhotosBy(startTime: Long, storeId: Long, checklistId: Long): List<AnswerWithPhoto>

    fun getAnswersWithCommandBy(startTime: Long, storeId: Long, checklistId: Long): List<AnswerWithCommand>

    /**
     * Nullable result: no stored answer for that start time, store, checklist and question gives
     * null.
     */
    fun getAnswerForQuestion(startTime: Long, storeId: Long, checklistId: Long, questionId: Int): Answer?

    fun insertOrReplaceAnswer(answer: Answer)

    fun updateAnswer(answer: Answer)

    fun insertAnswersPhoto(photo: AnswersPhoto)

    fun insertListAnswerPhotos(photoList: List<AnswersPhoto>)

    fun updateAnswersPhoto(photo: AnswersPhoto)

    fun deleteAnswersPhoto(photo: AnswersPhoto)

    /**
     * Returns the photos of every question in the run; getAnswersPhotosBy narrows the same lookup
     * to one question.
     */
    fun getAnswersPhotos(startTime: Long, storeId: Long, checklistId: Long): List<AnswersPhoto>

    fun getAnswersPhotosBy(startTime: Long, storeId: Long, checklistId: Long, questionId: Int): List<AnswersPhoto>

    fun sendAnswersPhotoAsync(answersPhoto: AnswersPhoto, user: User): Deferred<MrmJsonResponse<Boolean>>

    fun getCommandsAsync(date: Date, user: User): Deferred<MrmJsonResponse<List<AnswersCommand>>>

    fun insertOrReplaceCommands(list: List<AnswersCommand>)

    fun insertOrUpdateCommand(item: AnswersCommand)

    fun deleteCommand(item: AnswersCommand)

    /**
     * Parameter order here is storeId, checklistId, startTime, unlike the answer lookups above,
     * which take startTime first; swapping them compiles silently because the types match.
     */
    fun getPreviousChecklistsCachedCommandsWithQuestionBy(storeId: Long, checklistId: Long, startTime: Long): List<AnswersCommandWithQuestion>

    /**
     * Nullable result when no command is cached for that key, with the same storeId-first
     * parameter order.
     */
    fun getCachedCommandBy(storeId: Long, checklistId: Long, startTime: Long, questionId: Int): AnswersCommand?

    fun getDirectorsAnswers(storeId: Long, checklistId: Long, user: User): Deferred<MrmJsonResponse<List<DirectorAnswer>>>

}
