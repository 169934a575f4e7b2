/*
 * Holds a store's id, name, city and address with an optional checklistId; notification counts as
 * on exactly when checklistId is not null.
 */
package ru.telnelor.mrm.data.model.store

class StoreWithNotification {
    var checklistId: Long? = null

    var storeId: Long = 0

    var storeName: String = ""

    var storeCity: String = ""

    var storeAddress: String = ""

    val isNotificationTurnOn: Boolean
        get() = checklistId != null
}
