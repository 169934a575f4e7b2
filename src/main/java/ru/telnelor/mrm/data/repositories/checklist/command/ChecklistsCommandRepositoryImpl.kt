/*
 * Implements the complementary command repository over the complementaryCommands and
 * complementaryCommandsPhoto DAOs and over ChecklistNetworkSource. Server calls are built with
 * getJsonRequest. The command list uses get_change_command with commandtype "2". Photo uploads use
 * putfile, with the image scaled within 800 by 800, compressed and sent as a multipart part.
 * Deleting a command removes its photos by command id first, then the command row, keeping photo
 * rows from pointing at a missing command.
 */
package ru.telnelor.mrm.data.repositories.checklist.command

import java.io.File
import java.util.Date

import kotlinx.coroutines.Deferred

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.android.bitmap.getCompressedStream
import ru.telnelor.mrm.toolkit.android.bitmap.getResizedBitmap
import ru.telnelor.mrm.toolkit.android.utils.FilesUtils
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class ChecklistsCommandRepositoryImpl(
        private val networkSource: ChecklistNetworkSource,
        private val databaseSource: MrmRoomDatabase
): ChecklistsCommandRepository {

    /**
     * Pixel bounds passed with maxHeight to getResizedBitmap before a command photo is uploaded.
     */
    private val maxWidth = 800
    private val maxHeight = 800

    override fun getAllAsync(date: Date, user: User): Deferred<MrmJsonResponse<List<ComplementaryCommand>>> {
        // The date goes in seconds; commandtype "2" separates these commands from the answer
        // commands fetched with "1" by ChecklistsAnswerRepositoryImpl.
        return networkSource.getCommands(getJsonRequest("get_change_command", mapOf(
                "date" to date.getTimeInSeconds(),
                "commandtype" to "2")
        , user))
    }

    override fun insert(list: List<ComplementaryCommand>) {
        databaseSource.complementaryCommands().insertOrReplace(list)
    }

    /**
     * Both insert overloads use insertOrReplace, for a whole list or a single command.
     */
    override fun insert(item: ComplementaryCommand) {
        databaseSource.complementaryCommands().insertOrReplace(item)
    }

    override fun getCachedCommandBy(id: String) = databaseSource.complementaryCommands().getBy(id)

    override fun getCachedCommandsBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.complementaryCommands().getAllBy(startTime, storeId, checklistId)

    override fun getCachedCommandsWithPhotoBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.complementaryCommands().getAllWithPhotoBy(startTime, storeId, checklistId)

    /**
     * Takes startTime first, unlike the storeId-first order used for answer commands.
     */
    override fun getPreviousChecklistsCommandsBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.complementaryCommands().getPreviousChecklistsCommandsBy(
                startTime, storeId, checklistId)

    override fun updateCommand(command: ComplementaryCommand) {
        databaseSource.complementaryCommands().update(command)
    }

    override fun deleteCommand(commandId: String) {
        // Photos go first, matched by command id, so none are left for a deleted command; the two
        // deletes are not wrapped in a transaction here.
        databaseSource.complementaryCommandsPhoto().deleteBy(commandId)
        databaseSource.complementaryCommands().deleteBy(commandId)
    }

    override fun getPhotosBy(commandId: String)
            = databaseSource.complementaryCommandsPhoto().findBy(commandId)

    override fun getPhotosBy(startTime: Long, storeId: Long, checklistId: Long)
            = databaseSource.complementaryCommandsPhoto().findBy(startTime, storeId, checklistId)

    override fun sendPhotoAsync(photo: ComplementaryCommandPhoto, user: User): Deferred<MrmJsonResponse<Boolean>> {
        // An unresolvable MIME type for the photo path aborts with IllegalStateException before
        // the file is read.
        val contentType = FilesUtils.getMimeType(photo.path) ?: throw IllegalStateException()
        // The image is scaled to the 800 by 800 bounds and run through getCompressedStream(50);
        // those bytes, not the original file, are uploaded.
        val bytes = File(photo.path).getResizedBitmap(maxWidth, maxHeight)
                .getCompressedStream(50)
                .toByteArray()

        val requestFile: RequestBody = RequestBody.create(MediaType.parse(contentType), bytes)
        val body = MultipartBody.Part.createFormData("file", "file", requestFile)

        // The request matches the answer photo upload: putfile carrying the photo's id as
        // "filename" and its guid, with the image as a part named "file".
        return networkSource.sendPhoto(
                getJsonRequest("putfile", mapOf(
                        "filename" to photo.id,
                        "guid" to photo.guid
                ), user),
                body
        )
    }

    /**
     * Stored through insertOrReplace, as are commands in insert.
     */
    override fun insertPhoto(photo: ComplementaryCommandPhoto) {
        databaseSource.complementaryCommandsPhoto().insertOrReplace(photo)
    }

    override fun updatePhoto(photo: ComplementaryCommandPhoto) {
        databaseSource.complementaryCommandsPhoto().update(photo)
    }

    override fun deletePhoto(photo: ComplementaryCommandPhoto) {
        databaseSource.complementaryCommandsPhoto().delete(photo)
    }

}
