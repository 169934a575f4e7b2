/*
 * Reads and removes photos attached to one checklist answer, keyed by start time, store, checklist
 * and question. Deleting matches the chosen media item to a stored photo by path, then removes the
 * record and then the file. When no photos remain, it clears the answer's guid and saves the
 * answer.
 */
package ru.telnelor.mrm.feature.checklist.answercommand.image

import java.io.File
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.android.viewimages.MediaContent
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class AnswerCommandImagesInteractor(private val checklistsAnswerRepository: ChecklistsAnswerRepository,
                                    userRepository: UserRepository
) : BaseInteractor(userRepository), AnswerCommandImagesContract.Interactor {

    companion object {
        const val TAG = "AnswerCommandImagesInteractor"
    }

    override suspend fun getPhotos(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int
    ): List<AnswersPhoto> {
        return checklistsAnswerRepository.getAnswersPhotosBy(startTime, storeId, checklistId, questionId)
    }

    override suspend fun deleteImage(
        startTime: Long,
        storeId: Long,
        checklistId: Long,
        questionId: Int,
        image: MediaContent
    ) {
        // Each photo's path is compared with the media item's value; if none matches, the method
        // throws and nothing is deleted.
        val photo = checklistsAnswerRepository.getAnswersPhotosBy(startTime, storeId, checklistId, questionId)
            .find { it.path == image.value } ?: throw IllegalStateException("Couldn't find photo")

        checklistsAnswerRepository.deleteAnswersPhoto(photo)
        val imageFile = File(photo.path)
        // A failed file delete is only logged; the record is already gone, so the method carries
        // on.
        if (!imageFile.delete()) {
            Logger.e(TAG, "Couldn't delete file with following path: ${photo.path}")
        }

        // The record was removed first so this query sees the new count. With two photos, deleting
        // one leaves one and returns here; deleting the last leaves none and goes on to the
        // answer.
        if (checklistsAnswerRepository.getAnswersPhotosBy(startTime, storeId, checklistId, questionId).isNotEmpty()) {
            return
        }
        val answer = checklistsAnswerRepository.getAnswerForQuestion(startTime, storeId, checklistId, questionId)
            ?: throw IllegalStateException("Couldn't find answer")

        // No photos are left, so the answer loses its guid
        answer.guid = null
        checklistsAnswerRepository.updateAnswer(answer)

    }

}
