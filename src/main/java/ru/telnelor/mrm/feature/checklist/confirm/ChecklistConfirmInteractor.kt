/*
 * Serves the confirmation presenter with the stored status of one checklist and the resend-day
 * count from the cached config.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.config.ConfigRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class ChecklistConfirmInteractor(
    val checklistRepository: ChecklistRepository,
    val configRepository: ConfigRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), ChecklistConfirmContract.Interactor {
    override suspend fun getChecklistStatus(startTime: Long, storeId: Long, checklistId: Long): ChecklistStatus {
        // error throws IllegalStateException when the repository returns null, so callers never
        // get a missing status.
        return checklistRepository.getChecklistStatus(startTime, storeId, checklistId) ?: error("Checklist status must be in DB")
    }

    override fun getDaysForSendAnswer(): Int {
        // Reads the cached config only; no fetch happens here.
        return configRepository.getCached().daysResendAnswer
    }
}
