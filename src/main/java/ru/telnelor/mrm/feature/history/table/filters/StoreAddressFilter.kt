/*
 * Keeps only history rows whose store address contains the typed letters, ignoring case.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class StoreAddressFilter : StringFilter() {
    override val column: HistoryTableColumns
        get() = HistoryTableColumns.STORE_ADDRESS

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        val filterLetters = filterLetters

        return when {
            // Null or blank input disables narrowing and returns the list unchanged.
            filterLetters.isNullOrBlank() -> list
            else -> list.filter { it.storeAddress.contains(filterLetters, ignoreCase = true) }
        }
    }
}
