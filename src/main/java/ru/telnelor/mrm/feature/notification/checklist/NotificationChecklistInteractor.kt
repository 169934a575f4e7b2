/*
 * Carries out the data work for the checklist notification screen. It reads checklists with
 * notifications from the checklist repository. It deletes a checklist's notifications on the
 * server for the current user and then clears the local cache for the same checklist id.
 */
package ru.telnelor.mrm.feature.notification.checklist

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class NotificationChecklistInteractor constructor(
    private val checklistRepository: ChecklistRepository,
    private val notificationRepository: NotificationRepository,
    userRepository: UserRepository
) :
    BaseInteractor(userRepository), NotificationChecklistContract.Interactor {
    override suspend fun getChecklists(): List<ChecklistWithNotification> {
        return checklistRepository.getChecklistsWithNotification()
    }

    override suspend fun deleteNotifications(checklist: ChecklistWithNotification) {
        // Remote deletion first, then the local cache
        executeRequest(
                notificationRepository.deleteAllNotificationsAsync(
                        checklist.id,
                        userRepository.getUser()
                    )
                )
        // Runs only after executeRequest returns. If the remote call throws, the cached
        // notifications stay in place.
        notificationRepository.deleteCachedNotificationsBy(checklist.id)
    }
}
