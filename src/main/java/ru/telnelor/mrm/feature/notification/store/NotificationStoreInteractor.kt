/*
 * Reads a checklist and its stores with notification state, and switches notifications on or off
 * for one store or for all stores of a checklist. Each switch runs the remote request through
 * executeRequest first, then writes the same change into the local notification cache. If that
 * call throws, the cache step is never reached.
 */
package ru.telnelor.mrm.feature.notification.store

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

class NotificationStoreInteractor(
        private val checklistRepository: ChecklistRepository,
        private val storeRepository: StoreRepository,
        private val notificationRepository: NotificationRepository,
        userRepository: UserRepository
) : BaseInteractor(userRepository), NotificationStoreContract.Interactor {

    override suspend fun getChecklist(checklistId: Long): Checklist? {
        return checklistRepository.getChecklistById(checklistId)
    }

    override suspend fun getStores(checklistId: Long): List<StoreWithNotification> {
        return storeRepository.getCachedAllOrderByNotification(checklistId)
    }

    /**
     * When notify is false, the server and the cache both drop every notification of the
     * checklist. When it is true, the server creates them all and the cache gets one record per
     * cached store.
     */
    override suspend fun setAllNotification(checklistId: Long, notify: Boolean) {
        if (!notify) {
            executeRequest(
                    notificationRepository.deleteAllNotificationsAsync(checklistId, authUser)
            )
            notificationRepository.deleteCachedNotificationsBy(checklistId)
        } else {
            executeRequest(
                    notificationRepository.createAllNotificationsAsync(checklistId, authUser)
            )
            // The records come from the cached store list, so three cached stores yield three
            // NotificationStore entries, each with deleted = 0.
            notificationRepository.saveCachedNotifications(
                    storeRepository.getCachedAllOrderByNotification(checklistId).map {
                        NotificationStore().apply {
                            storeId = it.storeId
                            this.checklistId = checklistId
                            deleted = 0
                        }
                    }
            )
        }
    }

    /**
     * Builds one store and checklist record and passes notify with it, so the same record serves
     * both turning on and turning off.
     */
    override suspend fun setNotification(storeId: Long, checklistId: Long, notify: Boolean) {
        val notifyStore = NotificationStore().apply {
            this.storeId = storeId
            this.checklistId = checklistId
            this.deleted = 0
        }

        executeRequest(notificationRepository.setNotificationAsync(notifyStore, notify, userRepository.getUser()))
        notificationRepository.saveCachedNotification(notifyStore, notify)
    }

}
