/*
 * Declares the operations for complementary commands and their photos. Commands changed since a
 * date are fetched from the server and cached locally. The cache can be queried by command id or
 * by a checklist run's start time, store and checklist. Command photos are uploaded or managed in
 * the local cache. Network calls need the User and return a Deferred MrmJsonResponse; the rest
 * work on the cache and return plain values.
 */
package ru.telnelor.mrm.data.repositories.checklist.command

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommand
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandWithPhoto
import ru.telnelor.mrm.data.model.user.User

interface ChecklistsCommandRepository {

    fun getAllAsync(date: Date, user: User): Deferred<MrmJsonResponse<List<ComplementaryCommand>>>

    fun insert(list: List<ComplementaryCommand>)

    fun insert(item: ComplementaryCommand)

    /**
     * Non-null return type, so callers are written as if the id is always present in the cache.
     */
    fun getCachedCommandBy(id: String): ComplementaryCommand

    fun getCachedCommandsBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommand>

    fun getCachedCommandsWithPhotoBy(startTime: Long, storeId: Long, checklistId: Long)
            : List<ComplementaryCommandWithPhoto>

    fun getPreviousChecklistsCommandsBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommand>

    fun updateCommand(command: ComplementaryCommand)

    /**
     * Takes only the command id; the implementation removes that command's photos as well as the
     * command.
     */
    fun deleteCommand(commandId: String)

    fun getPhotosBy(commandId: String): List<ComplementaryCommandPhoto>

    /**
     * Overload that gathers the photos of every command in one checklist run rather than one
     * command.
     */
    fun getPhotosBy(startTime: Long, storeId: Long, checklistId: Long): List<ComplementaryCommandPhoto>

    fun sendPhotoAsync(photo: ComplementaryCommandPhoto, user: User): Deferred<MrmJsonResponse<Boolean>>

    fun insertPhoto(photo: ComplementaryCommandPhoto)

    fun updatePhoto(photo: ComplementaryCommandPhoto)

    fun deletePhoto(photo: ComplementaryCommandPhoto)

}
