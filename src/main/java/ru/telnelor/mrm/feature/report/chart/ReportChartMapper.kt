/*
 * Reduces a tabular report response to chart data: the names of its float-typed columns and the
 * values from the summary row in those columns. Both outputs are filtered through the same
 * column-index map, so they stay aligned.
 */
package ru.telnelor.mrm.feature.report.chart

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

object ReportChartMapper {

    fun toReportChartData(report: ReportResponse): Pair<List<String>, List<Double>> {
        if (report.rowsInfo().isEmpty()) return Pair(listOf(), listOf())

        // When several rows are flagged as summary rows, the last one wins, because each match
        // overwrites the index.
        var summaryRowIndex = -1
        report.rowsInfo().forEachIndexed { index, rowInfo ->
            if (rowInfo.isSummaryRow()) summaryRowIndex = index
        }
        // Throws when there are rows but none of them is a summary row.
        if (summaryRowIndex == -1) throw IllegalStateException("Couldn't find summary row in employee's report")

        // для каждого индекса столбца признак, содержит ли он тип данных float
        val allowedColumns = report.columnsInfo().mapIndexed { index, columnInfo ->
            index to (columnInfo.getColumnType() == "float")
        }.toMap()

        // список заголовков для float колонок
        val titles = report.columnsInfo()
            .filterIndexed { index, _ -> allowedColumns[index] == true }
            .map { it.getColumnName() }

        // значения для float колонок
        val values = report.rows()[summaryRowIndex]
            .filterIndexed { index, _ -> allowedColumns[index] == true }
            .map { it?.toDoubleOrNull() ?: 0.0 }

        return Pair(titles, values)
    }
}
