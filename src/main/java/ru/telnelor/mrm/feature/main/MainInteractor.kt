/*
 * Answers the main screen's questions by reading repositories and keeps no state of its own. It
 * reports whether plans or checklist statuses still wait for sync and lists the statuses that need
 * a location from the database. It also asks the checklist repository to apply that database
 * location.
 */
package ru.telnelor.mrm.feature.main

import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class MainInteractor(
    private val planRepository: PlanRepository,
    private val checklistRepository: ChecklistRepository,
    private val settingsRepository: SettingsRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), MainContract.Interactor {

    override suspend fun getUser(): User = userRepository.getUser()

    override suspend fun hasNotSyncedPlans(): Boolean {
        val plans = planRepository.getPlansForSync()
        return plans.isNotEmpty()
    }

    override suspend fun hasNotSyncedChecklistStatuses(): Boolean {
        // Only a status whose finishTime is strictly greater than this cut-off counts as unsynced.
        // For example, with a cut-off of 1000, a finishTime of 1000 is dropped and 1001 is kept.
        val minFinishTime = getTimeInSeconds(settingsRepository.getConfig().maxDayResendAnswer)
        val checklistStatuses =
            checklistRepository.getNotSyncedChecklistStatuses().filter {
                it.finishTime > minFinishTime
            }
        return checklistStatuses.isNotEmpty()
    }

    override suspend fun getNeedLocationFromDbStatuses(): MutableList<ChecklistStatusWithStoreNameChecklistName> {
        // Copied into a mutable list because the contract's return type is MutableList.
        return checklistRepository.getNeedLocationFromDbChecklistStatus().toMutableList()
    }

    override suspend fun setLocationFromDbForNeed() {
        checklistRepository.setLocationFromDbForNeed()
    }
}
