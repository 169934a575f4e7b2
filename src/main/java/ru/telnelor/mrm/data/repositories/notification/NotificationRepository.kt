/*
 * Declares notification settings per checklist and store: pending network calls that read, set,
 * add all or remove all, plus local cache writes that mirror them.
 */
package ru.telnelor.mrm.data.repositories.notification

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.data.model.user.User

interface NotificationRepository {

    fun getNotificationsAsync(
        syncDate: Date,
        user: User
    ): Deferred<MrmJsonResponse<List<NotificationStore>>>

    /**
     * A notify of true asks the server to add the store's notification, and false asks it to
     * remove it; saveCachedNotification takes the same flag for the local copy.
     */
    fun setNotificationAsync(
        notification: NotificationStore,
        notify: Boolean,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>>

    fun createAllNotificationsAsync(
        checklistId: Long,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>>

    fun deleteAllNotificationsAsync(
        checklistId: Long,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>>

    fun saveCachedNotification(notification: NotificationStore, notify: Boolean)

    fun saveCachedNotifications(list: List<NotificationStore>)

    fun deleteCachedNotificationsBy(checklistId: Long)

}
