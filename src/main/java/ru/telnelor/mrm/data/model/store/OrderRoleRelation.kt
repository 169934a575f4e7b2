/*
 * Gson model pairing a role's id and name with an order value.
 */
package ru.telnelor.mrm.data.model.store

import com.google.gson.annotations.SerializedName

class OrderRoleRelation(
    @SerializedName("roleId") val roleId: Int,
    @SerializedName("roleName") val roleName: String,
    @SerializedName("order") val order: Int
)
