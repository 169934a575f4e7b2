/*
 * Builds JSON requests for notification methods and sends them through the network source, and
 * separately inserts or deletes NotificationStore rows in Room. Every write request uses
 * SET_CH_NOTIFICATION and differs only in its params: an "add" or "del" key whose value is either
 * the string "ALL" or a one-item store id list. Network and cache methods do not call each other,
 * so keeping them in step is up to the caller.
 */
package ru.telnelor.mrm.data.repositories.notification

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.notification.NotificationNetworkSource
import ru.telnelor.mrm.data.model.notification.NotificationStore
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

internal class NotificationRepositoryImpl(

    private val databaseSource: MrmRoomDatabase,

    private val networkSource: NotificationNetworkSource

) : NotificationRepository {

    override fun getNotificationsAsync(
        syncDate: Date,
        user: User
    ): Deferred<MrmJsonResponse<List<NotificationStore>>> {
        // syncDate is converted to seconds before it is put under "date".
        return networkSource.getNotifications(
            request = getJsonRequest(
                method = GET_NOTIFICATION,
                params = mapOf("date" to syncDate.getTimeInSeconds()),
                user = user
            )
        )
    }

    override fun createAllNotificationsAsync(
        checklistId: Long,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>> {
        // Bulk variant: the "add" value is the literal "ALL" instead of a store id list, so the
        // whole checklist is targeted.
        return networkSource.setNotification(
            request = getJsonRequest(
                method = SET_CH_NOTIFICATION,
                params = mapOf("idchecklist" to checklistId, "add" to "ALL"),
                user = user
            )
        )
    }

    override fun deleteAllNotificationsAsync(
        checklistId: Long,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>> {
        return networkSource.setNotification(
            request = getJsonRequest(
                method = SET_CH_NOTIFICATION,
                params = mapOf("idchecklist" to checklistId, "del" to "ALL"),
                user = user
            )
        )
    }

    override fun setNotificationAsync(
        notification: NotificationStore,
        notify: Boolean,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>> {
        // Example: checklistId 5, storeId 9 and notify true give params {"idchecklist": 5, "add":
        // [9]}; notify false gives the same params with "del".
        return if (notify)
            networkSource.setNotification(
                request = getJsonRequest(
                    method = SET_CH_NOTIFICATION,
                    params = mapOf("idchecklist" to notification.checklistId, ADD to listOf(notification.storeId)),
                    user = user
                )
            )
        else
            networkSource.setNotification(
                request = getJsonRequest(
                    method = SET_CH_NOTIFICATION,
                    params = mapOf("idchecklist" to notification.checklistId, DELETE to listOf(notification.storeId)),
                    user = user
                )
            )
    }

    override fun saveCachedNotification(notification: NotificationStore, notify: Boolean) {
        // Inserting on true and deleting on false keeps the cache matching the flag sent by
        // setNotificationAsync.
        if (notify) {
            databaseSource.notificationStore().insertOrReplace(notification)
        } else {
            databaseSource.notificationStore().delete(notification)
        }
    }

    override fun saveCachedNotifications(list: List<NotificationStore>) {
        databaseSource.notificationStore().insertOrReplace(list)
    }

    override fun deleteCachedNotificationsBy(checklistId: Long) {
        // Removes cached rows by checklist id, the local counterpart of
        // deleteAllNotificationsAsync.
        databaseSource.notificationStore().deleteBy(checklistId)
    }

    companion object {

        /**
         * Network request names are sent as method.
         */
        private const val GET_NOTIFICATION = "get_notification"

        /**
         * ADD and DELETE hold the same keys that the bulk methods write as literals.
         */
        private const val ADD = "add"

        private const val DELETE = "del"

        private const val SET_CH_NOTIFICATION = "set_ch_notification"

    }
}
