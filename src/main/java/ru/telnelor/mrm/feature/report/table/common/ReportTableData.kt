/*
 * Carries a report table's header texts, its cell grid by row, row and column metadata, and
 * filter, sort and hidden-column state.
 */
package ru.telnelor.mrm.feature.report.table.common

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

/**
 * All defaults are empty or false.
 */
data class ReportTableData(
    val cornerHeader: String = "",
    val columnHeaders: List<String> = emptyList(),
    val rowHeaders:  List<String> = emptyList(),
    val data: List<List<String>> = emptyList(),
    val rowsInfo: List<ReportResponse.RowInfo> = emptyList(),
    val columnsInfo: List<ReportResponse.ColumnInfo> = emptyList(),
    val filteredColumns: List<String> = emptyList(),
    val sortedColumn: String = "",
    val hasHiddenColumns: Boolean = false
)
