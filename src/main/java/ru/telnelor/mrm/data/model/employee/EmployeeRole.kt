/*
 * Immutable role record; Gson maps idrole, name and shortname onto id, name and abbr.
 */
package ru.telnelor.mrm.data.model.employee

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class EmployeeRole(
        @SerializedName("idrole")
        val id: Long,
        @SerializedName("name")
        val name: String,
        @SerializedName("shortname")
        val abbr: String
)
