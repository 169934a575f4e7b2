/*
 * Loads history data for the questions screen from several repositories. getChecklist gathers the
 * checklist, its status, the store, the answers with photos and the cached commands, and a mapper
 * combines them into one item. The remaining methods each pass straight through to a single
 * repository, returning the question photo URL pattern or a photo list.
 */
package ru.telnelor.mrm.feature.history.questions

import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItemMapper
import ru.telnelor.mrm.toolkit.android.error.LocalException
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class HistoryQuestionsInteractor(
        userRepository: UserRepository,
        private val checklistRepository: ChecklistRepository,
        private val checklistsAnswerRepository: ChecklistsAnswerRepository,
        private val checklistsCommandRepository: ChecklistsCommandRepository,
        private val storeRepository: StoreRepository,
        private val settingsRepository: SettingsRepository
) : BaseInteractor(userRepository), HistoryQuestionsContract.Interactor {

    override fun getChecklist(startTime: Long, storeId: Long, checklistId: Long): ChecklistItem {
        val checklist = checklistRepository.getChecklistWithQuestionsById(checklistId)
        // Status and store are checked before any answers or commands are read. If either is
        // missing, a LocalException with the matching message and code is thrown.
        val checklistStatus = checklistRepository.getChecklistStatus(startTime, storeId, checklistId)
                ?: throw LocalException(LocalException.CHECKLIST_STATUS_NOT_FOUND_MESSAGE, LocalException.CHECKLIST_STATUS_NOT_FOUND)
        val store = storeRepository.getStoreById(storeId)
                ?: throw LocalException(LocalException.STORE_NOT_FOUND_MESSAGE, LocalException.STORE_NOT_FOUND)
        val answersWithPhotos = checklistsAnswerRepository.getAnswersWithPhotosBy(startTime, storeId, checklistId)
        val cachedCommandsWithPhotos = checklistsCommandRepository.getCachedCommandsWithPhotoBy(startTime, storeId, checklistId)
        // Only the answers and cached commands vary with the call here. An empty list, null and
        // true are passed as fixed values.
        return ChecklistItemMapper.map(checklist, checklistStatus, store, emptyList(), answersWithPhotos,
                null, cachedCommandsWithPhotos, true)
    }

    override suspend fun getQuestionsPhotoUrlPattern(): String {
        // The pattern depends on the current user, read through the userRepository held by
        // BaseInteractor.
        return settingsRepository.getQuestionsPhotoUrlPattern(userRepository.getUser())
    }

    override suspend fun getAnswersPhotos(
            startTime: Long,
            storeId: Long,
            checklistId: Long,
            questionId: Int
    ): List<AnswersPhoto> {
        // Uses the same start time, store and checklist key as getChecklist, narrowed to one
        // question id.
        return checklistsAnswerRepository.getAnswersPhotosBy(startTime, storeId, checklistId, questionId)
    }

    override suspend fun getComplementaryCommandsPhotos(commandId: String): List<ComplementaryCommandPhoto> {
        // Command photos are looked up by command id alone, without the start time, store or
        // checklist.
        return checklistsCommandRepository.getPhotosBy(commandId)
    }

}
