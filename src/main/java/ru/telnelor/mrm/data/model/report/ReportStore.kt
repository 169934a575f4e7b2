/*
 * Holds a store report's column headers, cell rows and per-row and per-column metadata, and hands
 * each back unchanged through the ReportResponse getters.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

/**
 * Отчет по магазинам, реализация [ReportResponse]
 */
data class ReportStore(
    val columns: List<String>,
    val rows: List<List<String>>,
    val rowsInfo: List<ReportStoreRowInfo>,
    val columnsInfo: List<ReportStoreColumnInfo>
) : ReportResponse {

    override fun columns(): List<String> {
        return columns
    }

    override fun rows(): List<List<String>> {
        return rows
    }

    /**
     * Returns the same list under the interface's RowInfo type, which Kotlin's read-only covariant
     * List allows without conversion.
     */
    override fun rowsInfo(): List<ReportResponse.RowInfo> {
        return rowsInfo
    }

    override fun columnsInfo(): List<ReportResponse.ColumnInfo> {
        return columnsInfo
    }
}
