/*
 * Narrows a list of checklist histories to those whose store name contains the typed letters,
 * ignoring case. When no letters are set, or they are blank, the same list is returned untouched.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class StoreNameFilter : StringFilter() {

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        val selectedString = getFilterLettersString()
        if (selectedString.isNullOrBlank())
            return list
        return list.filter { it.storeName.contains(selectedString, ignoreCase = true) }
    }

    override val column get() = HistoryTableColumns.STORE_NAME
}
