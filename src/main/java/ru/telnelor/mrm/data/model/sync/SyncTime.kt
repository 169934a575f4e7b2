/*
 * Pairs a table name with a time value, defaulting to an empty name and zero.
 */
package ru.telnelor.mrm.data.model.sync

data class SyncTime(
    val tableName: String = "",
    val time: Long = 0
)
