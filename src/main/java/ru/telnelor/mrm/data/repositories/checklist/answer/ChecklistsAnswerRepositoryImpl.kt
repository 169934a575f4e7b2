/*
 * Implements the answer repository by handing each local operation to a Room DAO on
 * MrmRoomDatabase and each remote one to ChecklistNetworkSource. Remote requests are built by
 * getJsonRequest from a method name, a payload and the user. Photo uploads read the image from its
 * path, scale it within 800 by 800, compress it and send it as a multipart part beside a putfile
 * request naming the photo's id and guid. Deleting a command first removes the answer photos
 * stored under the same start time, store, checklist and question, and only then removes the
 * command row.
 */
package ru.telnelor.mrm.data.repositories.checklist.answer

import java.io.File
import java.util.Date

import kotlinx.coroutines.Deferred

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistSetAnswerRequest
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.DirectorAnswer
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.android.bitmap.getCompressedStream
import ru.telnelor.mrm.toolkit.android.bitmap.getResizedBitmap
import ru.telnelor.mrm.toolkit.android.utils.FilesUtils
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class ChecklistsAnswerRepositoryImpl(
        private val networkSource: ChecklistNetworkSource,
        private val databaseSource: MrmRoomDatabase
): ChecklistsAnswerRepository {

    /**
     * Pixel bounds passed with maxHeight to getResizedBitmap before an answer photo is uploaded.
     */
    private val maxWidth = 800
    private val maxHeight = 800

    override fun sendAnswersAndCommands(checklistResult: ChecklistSetAnswerRequest,
                                        user: User): Deferred<MrmJsonResponse<Boolean>> {

        // The whole checklistResult becomes the payload of a "set_answer" request.
        return networkSource.sendAnswersAndCommands(
                getJsonRequest("set_answer", checklistResult, user))
    }

    override fun getAnswersBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.answers().getAllBy(startTime, storeId, checklistId)

    override fun getAnswersWithPhotosBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.answers().getAllWithPhotosBy(startTime, storeId, checklistId)

    override fun getAnswersWithCommandBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.answers().getAllWithCommandBy(startTime, storeId, checklistId)

    /**
     * All four key parts are passed, so the lookup names one stored answer or yields null.
     */
    override fun getAnswerForQuestion(startTime: Long, storeId: Long, checklistId: Long, questionId: Int)
            = databaseSource.answers().getByPrimaryKey(startTime, storeId, checklistId, questionId)

    override fun insertOrReplaceAnswer(answer: Answer) {
        databaseSource.answers().insertOrReplace(answer)
    }

    override fun updateAnswer(answer: Answer) {
        databaseSource.answers().update(answer)
    }

    /**
     * A single photo goes through insertOrReplace, while insertListAnswerPhotos calls
     * insertOrUpdate on the same DAO.
     */
    override fun insertAnswersPhoto(photo: AnswersPhoto) {
        databaseSource.answersPhoto().insertOrReplace(photo)
    }

    override fun insertListAnswerPhotos(photoList: List<AnswersPhoto>) {
        databaseSource.answersPhoto().insertOrUpdate(photoList)
    }

    override fun updateAnswersPhoto(photo: AnswersPhoto) {
        databaseSource.answersPhoto().update(photo)
    }

    override fun deleteAnswersPhoto(photo: AnswersPhoto) {
        databaseSource.answersPhoto().delete(photo)
    }

    override fun getAnswersPhotos(startTime: Long, storeId: Long, checklistId: Long): List<AnswersPhoto> {
        return databaseSource.answersPhoto().findBy(startTime, storeId, checklistId)
    }

    override fun getAnswersPhotosBy(startTime: Long, storeId: Long, checklistId: Long,
                                    questionId: Int): List<AnswersPhoto> {
        // Same DAO query name as getAnswersPhotos, overloaded with questionId to restrict it to
        // one question.
        return databaseSource.answersPhoto().findBy(startTime, storeId, checklistId, questionId)
    }

    override fun sendAnswersPhotoAsync(answersPhoto: AnswersPhoto, user: User): Deferred<MrmJsonResponse<Boolean>> {
        // A path with no resolvable MIME type ends the upload with IllegalStateException before
        // the file is read or any request is built.
        val contentType = FilesUtils.getMimeType(answersPhoto.path) ?: throw IllegalStateException()
        // The file is decoded and scaled to the 800 by 800 bounds, then passed through
        // getCompressedStream(50); the resulting bytes, not the original file, form the upload
        // body.
        val bytes = File(answersPhoto.path).getResizedBitmap(maxWidth, maxHeight)
                .getCompressedStream(50)
                .toByteArray()

        val requestFile: RequestBody = RequestBody.create(MediaType.parse(contentType), bytes)
        // Both the form field and the part's filename are the fixed "file"; the photo itself is
        // identified by its id and guid in the JSON request below.
        val body = MultipartBody.Part.createFormData("file", "file", requestFile)

        return networkSource.sendPhoto(
                getJsonRequest("putfile", mapOf(
                        "filename" to answersPhoto.id,
                        "guid" to answersPhoto.guid
                ), user),
                body
        )
    }

    /**
     * Asks for commands changed since the date, sent in seconds; commandtype "1" here matches
     * answer commands, while ChecklistsCommandRepositoryImpl sends "2" to the same
     * get_change_command method.
     */
    override fun getCommandsAsync(date: Date, user: User): Deferred<MrmJsonResponse<List<AnswersCommand>>> {
        return networkSource.getAnswersCommands(
                getJsonRequest("get_change_command", mapOf(
                        "date" to date.getTimeInSeconds(),
                        "commandtype" to "1"
                ), user)
        )
    }

    override fun insertOrReplaceCommands(list: List<AnswersCommand>) {
        databaseSource.answersCommand().insertOrReplace(list)
    }

    override fun insertOrUpdateCommand(item: AnswersCommand) {
        databaseSource.answersCommand().insertOrUpdate(item)
    }

    override fun deleteCommand(item: AnswersCommand) {
        // Photos are deleted before the command, matched on its start time, store, checklist and
        // question, so no photo rows outlive their command; the two deletes are separate calls
        // with no transaction in this method.
        databaseSource.answersPhoto().deleteBy(item.startTime, item.storeId, item.checklistId, item.questionId)
        databaseSource.answersCommand().delete(item)
    }

    /**
     * Arguments keep the storeId, checklistId, startTime order of the interface when handed to the
     * DAO.
     */
    override fun getPreviousChecklistsCachedCommandsWithQuestionBy(storeId: Long, checklistId: Long,
                                                                   startTime: Long)
            = databaseSource.answersCommand().getPreviousChecklistsCommandsWithQuestionBy(
                storeId, checklistId, startTime)

    override fun getCachedCommandBy(storeId: Long, checklistId: Long, startTime: Long, questionId: Int)
            = databaseSource.answersCommand().getOneBy(storeId, checklistId, startTime, questionId)

    override fun getDirectorsAnswers(storeId: Long, checklistId: Long,
                                     user: User): Deferred<MrmJsonResponse<List<DirectorAnswer>>> {
        // Store and checklist ids are sent under the keys "idstores" and "idchecklist" in a
        // get_answer_director request.
        return networkSource.getDirectorAnswers(getJsonRequest(
                "get_answer_director",
                mapOf(
                        "idstores" to storeId,
                        "idchecklist" to checklistId),
                user))
    }

}
