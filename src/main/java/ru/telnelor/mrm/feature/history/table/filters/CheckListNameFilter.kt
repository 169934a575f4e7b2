/*
 * Keeps only history rows whose checklist name contains the typed letters, ignoring case.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class CheckListNameFilter : StringFilter() {
    override val column: HistoryTableColumns
        get() = HistoryTableColumns.CHECK_LIST_NAME

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        // The local copy lets the blank check guard the same value that is passed to contains.
        val filterLetters = filterLetters

        return when {
            // Null or blank input returns the input list itself rather than a filtered copy.
            filterLetters.isNullOrBlank() -> list
            else -> list.filter { it.checklistName.contains(filterLetters, ignoreCase = true) }
        }
    }
}
