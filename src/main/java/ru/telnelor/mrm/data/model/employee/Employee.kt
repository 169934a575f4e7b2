package ru.telnelor.mrm.data.model.employee

import com.google.gson.annotations.SerializedName

/**
 * Required fields:
 * id (iduser)
 * name (username)
 * role (idrole)
 */
@Suppress("unused")
data class Employee(
    @SerializedName("iduser")
    val id: Long,
    @SerializedName("username")
    val name: String,
    @SerializedName("idrole")
    val role: Int,
    val deleted: Int
)
