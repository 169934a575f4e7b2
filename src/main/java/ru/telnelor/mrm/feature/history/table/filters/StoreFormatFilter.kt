/*
 * Keeps only history rows whose store format name contains the typed letters, ignoring case.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class StoreFormatFilter : StringFilter() {
    override val column: HistoryTableColumns
        get() = HistoryTableColumns.STORE_FORMAT_NAME

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        // The local copy makes the blank check and the contains call use one consistent value.
        val filterLetters = filterLetters

        return when {
            // A blank filter returns the original list.
            filterLetters.isNullOrBlank() -> list
            else -> list.filter { it.storeFormatName.contains(filterLetters, ignoreCase = true) }
        }
    }
}
