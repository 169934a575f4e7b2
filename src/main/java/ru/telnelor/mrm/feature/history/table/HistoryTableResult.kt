/*
 * Carries one rendered state of the history table, with its visible columns, sort column and
 * per-row check flags.
 */
package ru.telnelor.mrm.feature.history.table

data class HistoryTableResult(
        val table: HistoryTableData,
        val filteredColumns: List<HistoryTableColumns>,
        val sortedColumn: HistoryTableColumns?,
        val hasInvisibleColumns: Boolean,
        val checkedRows: List<Boolean>,
        val isAllRowsChecked: Boolean
)
