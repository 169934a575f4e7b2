/*
 * Reads and deletes the photos attached to a checklist command, working through the command
 * repository. A deletion finds the photo whose path equals the media content's value, removes its
 * record, then removes the file on disk. It then checks the command's photos again, and if none
 * remain it stores a copy of the cached command with its guid set to null.
 */
package ru.telnelor.mrm.feature.checklist.complementarycommand.image

import java.io.File

import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class ComplementaryCommandImagesInteractor(
    private val checklistsCommandRepository: ChecklistsCommandRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), ComplementaryCommandImagesContract.Interactor {

    override suspend fun getPhotos(commandId: String): List<ComplementaryCommandPhoto> {
        return checklistsCommandRepository.getPhotosBy(commandId)
    }

    override suspend fun deleteImage(commandId: String, image: MediaContent) {
        // Only the first photo with a matching path is taken; if none matches, an
        // IllegalStateException is thrown before anything is removed.
        val photo = checklistsCommandRepository.getPhotosBy(commandId).firstOrNull { it.path == image.value } ?: error("Couldn't find photo")
        checklistsCommandRepository.deletePhoto(photo)

        // The record is already gone at this point, so a false result from File.delete, for
        // example when the file no longer exists, is only logged.
        if (!File(photo.path).delete()) {
            Logger.e(TAG, "Couldn't delete file with following path: ${photo.path}")
        }

        // The photos are queried again after the deletion, so the removed photo is not counted
        // here.
        if (checklistsCommandRepository.getPhotosBy(commandId).isEmpty()) {
            // A missing cached command throws an error, but only after the photo record and file
            // have already been removed.
            checklistsCommandRepository.getCachedCommandBy(commandId)?.also {
                // No photos left: reset the command's state
                checklistsCommandRepository.updateCommand(it.copy(guid = null))
            } ?: error("Couldn't find command")
        }
    }

    companion object {
        const val TAG = "ComplementaryCommandImagesInteractor"
    }
}
