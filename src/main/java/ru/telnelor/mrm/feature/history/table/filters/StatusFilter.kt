/*
 * Filters rows by whether their status equals ALL_WAS_SEND, using a sent checkbox and a not-sent
 * checkbox.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns

class StatusFilter : CheckBoxFilter() {

    /**
     * Both boxes start checked, so the filter begins inactive.
     */
    override var filters: MutableMap<Int, Boolean> = mutableMapOf(
            R.string.history_table_fragment_dialog_filter_send to true,
            R.string.history_table_fragment_dialog_filter_not_send to true)

    /**
     * When both boxes are checked the output holds every row, but with all sent rows first. When
     * neither is checked the output is empty.
     */
    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> {
        val filteredList = mutableListOf<ChecklistHistory>()

        if (filters[R.string.history_table_fragment_dialog_filter_send] == true)
            filteredList.addAll(list.filter { it.checklistStatus == ChecklistStatus.ALL_WAS_SEND })
        if (filters[R.string.history_table_fragment_dialog_filter_not_send] == true)
            // Any status other than ALL_WAS_SEND, including partially sent ones, falls into this
            // group.
            filteredList.addAll(list.filter { it.checklistStatus != ChecklistStatus.ALL_WAS_SEND })

        return filteredList
    }

    override val column: HistoryTableColumns
        get() = HistoryTableColumns.CHECK_LIST_STATUS
}
