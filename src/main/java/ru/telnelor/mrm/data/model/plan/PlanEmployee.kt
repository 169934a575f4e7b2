/*
 * Like Plan, but also tied to a user read from iduser; every field defaults to zero.
 */
package ru.telnelor.mrm.data.model.plan

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class PlanEmployee(
    @SerializedName("iduser")
    var userId: Long = 0,
    @SerializedName("idstore")
    var storeId: Long = 0,
    var plantime: Long = 0,
    var deleted: Int = 0
)
