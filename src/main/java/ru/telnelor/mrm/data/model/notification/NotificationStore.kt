/*
 * Links a store to a checklist, read from idstore and idchecklist, with a deleted flag.
 */
package ru.telnelor.mrm.data.model.notification

import com.google.gson.annotations.SerializedName

class NotificationStore {
    @SerializedName("idstore")
    var storeId = 0L
    @SerializedName("idchecklist")
    var checklistId = 0L
    var deleted = 0
}
