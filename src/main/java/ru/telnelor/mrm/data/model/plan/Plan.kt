/*
 * Planned visit to a store at plantime with a deleted flag; STATUS_DELETED holds 1.
 */
package ru.telnelor.mrm.data.model.plan

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Plan(
    @SerializedName("idstore")
    var storeId: Long = 0,
    var plantime: Long = 0,
    var deleted: Int = 0
) {

    companion object {
        const val STATUS_DELETED = 1
    }
}
