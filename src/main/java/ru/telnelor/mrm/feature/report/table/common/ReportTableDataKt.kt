/*
 * Derives new ReportResponse values from a loaded one. It can drop hidden column positions,
 * reorder data rows by one column while keeping a summary row last, or chain column filters.
 * Results are built as ReportResponseData from the transformed lists.
 */
@file:JvmName("ReportTableDataKt")

package ru.telnelor.mrm.feature.report.table.common

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponseData
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler

fun ReportResponse.selectedColumns(hiddenColumns: List<Int>): ReportResponse {
    // Hidden entries are zero-based positions: columns [A, B, C] with [1] give [A, C], and every
    // row loses its second cell.
    val columns = columns().filterIndexed { index, _ -> !hiddenColumns.contains(index) }
    val columnsInfo = columnsInfo().filterIndexed { index, _ -> !hiddenColumns.contains(index) }

    val newRows = rows().map { row ->
        row.filterIndexed { columnIndex, _ -> !hiddenColumns.contains(columnIndex) }
    }

    return ReportResponseData(
        columns = columns,
        rows = newRows,
        rowsInfo = rowsInfo(),
        columnsInfo = columnsInfo
    )
}

fun ReportResponse.sorted(sort: ReportSort): ReportResponse {
    if (sort.type == ReportSort.SortType.UNSORTED || columns().isEmpty() || rows().isEmpty()) return this

    val columnNumber = columns().indexOf(sort.column)
    if (columnNumber == -1) return this

    // Only the first summary row is set aside; the index is -1 when there is none.
    val summaryRowIndex = rowsInfo().indexOfFirst { it.isSummaryRow() }

    // A float column's cells are compared as numbers, so 9 sorts before 10; other cells as strings.
    val isFloat = columnsInfo().getOrNull(columnNumber)?.getColumnType() == ReportResponse.COLUMN_TYPE_FLOAT
    // Float cells that fail to parse become null, which compareBy orders first and
    // compareByDescending orders last.
    val cellKey: (ReportTableRow) -> Comparable<*>? = { row ->
        row.data[columnNumber].let { cell -> if (isFloat) cell.toDoubleOrNull() else cell }
    }

    // Row info is matched to rows by index, so rowsInfo needs at least as many entries as rows.
    val allRows = rows().mapIndexed { index, data ->
        ReportTableRow(
            data = data,
            info = rowsInfo()[index]
        )
    }.filterIndexed { index, _ ->
        index != summaryRowIndex
    }.let {
        // sortedWith is stable, so rows with equal keys keep their incoming order.
        val sortedRows = if (sort.type == ReportSort.SortType.ASC) {
            if (it.size > 1) it.sortedWith(compareBy(cellKey)) else it
        } else {
            if (it.size > 1) it.sortedWith(compareByDescending(cellKey)) else it
        }
        // The summary row is kept at the bottom whatever the sort order
        if (summaryRowIndex != -1) {
            // For example, rows b, a, Total with Total as the summary row sort ascending to a, b,
            // Total.
            sortedRows + ReportTableRow(
                data = rows()[summaryRowIndex],
                info = rowsInfo()[summaryRowIndex]
            )
        } else {
            sortedRows
        }
    }

    return ReportResponseData(
        columns = columns(),
        rows = allRows.map { it.data },
        rowsInfo = allRows.map { it.info },
        columnsInfo = columnsInfo()
    )
}


/**
 * Handlers run in list order, each getting the previous one's output; an empty list returns the
 * receiver.
 */
fun ReportResponse.filtered(columnFilters: List<ReportFilterHandler>): ReportResponse {
    var filteredReport = this
    columnFilters.forEach { handler ->
        filteredReport = handler.onFilter(filteredReport)
    }
    return filteredReport
}
