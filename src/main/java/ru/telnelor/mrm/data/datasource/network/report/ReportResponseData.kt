/*
 * Plain holder for ReportResponse data. Each accessor returns the exact list passed to the
 * constructor, with no copying or checks, so callers must keep the row, rowsInfo and column lists
 * consistent in size.
 */
package ru.telnelor.mrm.data.datasource.network.report

class ReportResponseData(
        private val columns: List<String>,
        private val rows: List<List<String>>,
        private val rowsInfo: List<ReportResponse.RowInfo>,
        private val columnsInfo: List<ReportResponse.ColumnInfo>
) : ReportResponse {

    override fun columns(): List<String> {
        return columns
    }

    override fun rows(): List<List<String>> {
        return rows
    }

    override fun rowsInfo(): List<ReportResponse.RowInfo> {
        return rowsInfo
    }

    override fun columnsInfo(): List<ReportResponse.ColumnInfo> {
        return columnsInfo
    }
}
