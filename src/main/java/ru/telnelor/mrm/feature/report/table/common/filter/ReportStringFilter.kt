/*
 * Keeps only the report rows whose text in one named column is switched on in values, matched by
 * exact string equality. Columns and column info pass through unchanged, and rows and row info are
 * rebuilt together.
 */
package ru.telnelor.mrm.feature.report.table.common.filter

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponseData
import ru.telnelor.mrm.toolkit.kotlin.hasIndex

class ReportStringFilter(
    private val columnName : String,
    val values: Map<String, Boolean>,
) : ReportFilterHandler {
    override fun onFilter(response: ReportResponse): ReportResponse {
        val columnInd = response.columns().indexOf(columnName)

        // A missing column leaves the response untouched.
        if (columnInd == -1) return response

        val rows = mutableListOf<List<String>>()
        val infoRows = mutableListOf<ReportResponse.RowInfo>()
        response.rows().forEachIndexed { rowIndex, row ->
            if (!response.rowsInfo().hasIndex(rowIndex)) return@forEachIndexed
            if (!row.hasIndex(columnInd)) return@forEachIndexed

            // Text absent from the map counts as off, so a row holding "B" is dropped when values
            // only maps "A" to true.
            val enabled = values[row[columnInd]] == true
            if (!enabled) return@forEachIndexed

            rows.add(row)
            infoRows.add(response.rowsInfo()[rowIndex])
        }

        return ReportResponseData(response.columns(), rows, infoRows, response.columnsInfo())
    }

    /**
     * False when the map is empty or every entry is false.
     */
    override val isEnabled: Boolean
        get() = values.values.any { it }

    override val column: String
        get() = columnName
}
