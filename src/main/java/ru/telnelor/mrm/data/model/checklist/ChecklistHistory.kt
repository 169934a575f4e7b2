/*
 * Room entity for the checklist history table, flattened into display strings keyed by history
 * table column. Since storeId alone is the primary key, the table holds at most one history row
 * per store. getColumnsMap builds a new mutable map on each call; ids, store name and start time
 * are left out of it.
 */
package ru.telnelor.mrm.data.model.checklist

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns
import ru.telnelor.mrm.toolkit.kotlin.formatDate

@Entity(
    tableName = "checklists_history",
)
data class ChecklistHistory (
    @PrimaryKey
    val storeId: Long,
    val storeName: String,
    val storeFormatName: String,
    val storeAddress: String,
    val storeRating: Double,
    val checklistStartTime: Long,
    val checklistId: Long,
    val checklistName: String,
    val checklistGroupName: String?,
    val checklistFinishedTime : Long,
    val checklistSentTime: Long?,
    val checklistStatus: Int,
){
    /**
     * A null sent time gives a fixed placeholder string instead of a formatted date.
     */
    private fun getSentTime() = checklistSentTime?.formatDate() ?: ","
    /**
     * A null group name becomes an empty string, so the column map never holds null.
     */
    private fun getGroupName() = checklistGroupName ?: ""

    fun getColumnsMap() : MutableMap<HistoryTableColumns, String> = mutableMapOf(
        HistoryTableColumns.STORE_ADDRESS to storeAddress,
        HistoryTableColumns.STORE_FORMAT_NAME to storeFormatName,
        HistoryTableColumns.STORE_RATING to storeRating.toString(),
        HistoryTableColumns.CHECK_LIST_NAME to checklistName,
        HistoryTableColumns.CHECK_LIST_GROUP to getGroupName(),
        HistoryTableColumns.CHECK_LIST_FINISH_TIME to checklistFinishedTime.formatDate(),
        HistoryTableColumns.CHECK_LIST_SENT_TIME to getSentTime(),
        HistoryTableColumns.CHECK_LIST_STATUS to checklistStatus.toString(),
    )
}
