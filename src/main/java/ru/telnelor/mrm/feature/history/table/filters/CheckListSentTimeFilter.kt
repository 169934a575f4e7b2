/*
 * Keeps rows whose adjusted sent time lies strictly inside the one-day window after the selected
 * time.
 */
package ru.telnelor.mrm.feature.history.table.filters

import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableColumns
import ru.telnelor.mrm.toolkit.kotlin.addMilliseconds

class CheckListSentTimeFilter : TimeFilter() {
    override val column: HistoryTableColumns
        get() = HistoryTableColumns.CHECK_LIST_SENT_TIME

    override fun onFilter(list: List<ChecklistHistory>): List<ChecklistHistory> = when {
        // With no selection every row passes, including unsent ones. Once a time is selected, rows
        // with a null sent time are dropped.
        selectedTime == NO_SELECTED -> list
        else -> list.filter { it.checklistSentTime?.let { time -> time.addMilliseconds() > selectedTime && time.addMilliseconds() < (selectedTime + ONE_DAY) } ?: false }
    }
}
