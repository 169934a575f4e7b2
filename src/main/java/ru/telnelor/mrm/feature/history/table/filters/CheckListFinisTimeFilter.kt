/*
 * Keeps only rows whose adjusted finish time falls strictly inside the window that starts at the
 * selected time and spans ONE_DAY.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns
import ru.telnelor.mrm.toolkit.kotlin.addMilliseconds

class CheckListFinisTimeFilter : TimeFilter() {
    override val column: HistoryTableColumns
        get() = HistoryTableColumns.CHECK_LIST_FINISH_TIME

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> = when {
        // With no selection the list passes through. A row exactly at selectedTime or selectedTime
        // + ONE_DAY is excluded because both comparisons are strict.
        selectedTime == NO_SELECTED -> list
        else -> list.filter { it.checklistFinishedTime.addMilliseconds() > selectedTime && it.checklistFinishedTime.addMilliseconds() < (selectedTime + ONE_DAY) }
    }
}
