/*
 * One table-column filter: the column it targets, whether it is active, and the narrowing step
 * itself.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

interface FilterHandler {
    val column: HistoryTableColumns
    val isEnabled: Boolean

    fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory>
}
