/*
 * A thin layer between the presenter and ChecklistRepository: reads the not-filled checklists and
 * deletes one checklist status. userRepository is only handed to BaseInteractor and is not used
 * directly in this class.
 */
package ru.telnelor.mrm.feature.checklist.fill

import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class ChecklistsForFillInteractor(
    private val checklistRepository: ChecklistRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), ChecklistsForFillContract.Interactor {

    override suspend fun getNotFilledChecklists(): List<ChecklistNotFilled> =
        checklistRepository.getNotFilledChecklists()

    override suspend fun deleteFilledChecklist(checkListStatus: ChecklistNotFilled) {
        checklistRepository.deleteChecklistStatuseNotFilled(checkListStatus)
    }
}
