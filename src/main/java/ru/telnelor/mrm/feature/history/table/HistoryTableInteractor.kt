/*
 * Supplies checklist history to the history table presenter. It reads the rating factor from
 * settings and passes it to the checklist repository. The result comes back either as a one-time
 * list or as a Flow of lists.
 */
package ru.telnelor.mrm.feature.history.table

import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class HistoryTableInteractor(
    private val checklistRepository: ChecklistRepository,
    private val settingsRepository: SettingsRepository,
    userRepository: UserRepository): BaseInteractor(userRepository),
    HistoryTableContract.Interactor {

    override suspend fun getData(): List<ChecklistHistory> {
        // The rating factor is read again on every call, so a settings change affects the next
        // load.
        return checklistRepository.getHistoryChecklists(settingsRepository.getRatingFactor())
    }

    override suspend fun getDataFlow(): Flow<List<ChecklistHistory>> {
        // The factor is read once when the Flow is created, and every list the Flow emits uses
        // that value.
        return checklistRepository.getHistoryChecklistsFlow(settingsRepository.getRatingFactor())
    }
}
