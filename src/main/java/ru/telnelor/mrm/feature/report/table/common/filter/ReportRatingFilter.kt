/*
 * Keeps only the report rows whose numeric value in one named column falls into an enabled rating
 * band. Each band is keyed by a string resource id from keys, mapValues maps that id to its
 * bounds, and values says which bands are on. Columns and column info pass through unchanged,
 * while rows and row info are rebuilt together so they stay aligned.
 */
package ru.telnelor.mrm.feature.report.table.common.filter

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponseData
import ru.telnelor.mrm.toolkit.kotlin.hasIndex

/**
 * If values is not given, every band in keys starts switched on.
 */
class ReportRatingFilter(
    private val columnName : String,
    val values: Map<Int, Boolean> = keys.associateWith { true }
) : ReportFilterHandler {
    override fun onFilter(response: ReportResponse): ReportResponse {
        val columnInd = response.columns().indexOf(columnName)
        // When the column is absent, the response is returned unchanged rather than emptied.
        if (columnInd == -1) return response

        val rows = mutableListOf<List<String>>()
        val infoRows = mutableListOf<ReportResponse.RowInfo>()
        response.rows().forEachIndexed { rowIndex, row ->
            if (!row.hasIndex(columnInd)) return@forEachIndexed
            // Rows with no matching row info are dropped, so rows and infoRows keep the same
            // length and order.
            if (!response.rowsInfo().hasIndex(rowIndex)) return@forEachIndexed

            values.forEach {
                if (!it.value) return@forEach
                // A missing or non-numeric value drops the row, but only once an enabled band is
                // reached; with every band off, no row passes anyway.
                val value = row[columnInd]?.toDoubleOrNull() ?: return@forEachIndexed
                val pair = mapValues[it.key]?: return@forEach
                val from = pair.first
                val to = pair.second

                // A value equal to a band's upper bound goes to the next band, except at the top:
                // 4.0 lands in high, 5.0 also lands in high because high is last in keys, and 6.0
                // or -1.0 match nothing.
                if (value >= from && (value < to || (value == to && it.key == keys.last()))) {
                    rows.add(row)
                    infoRows.add(response.rowsInfo()[rowIndex])
                    // Leaving the row loop after a match stops further bands from adding the same
                    // row twice.
                    return@forEachIndexed
                }
            }
        }

        return ReportResponseData(response.columns(), rows, infoRows, response.columnsInfo())
    }

    // True while at least one band is on, which includes the default values.
    override val isEnabled: Boolean
        get() = values.values.any { it }

    // Lower bounds are inclusive and upper bounds exclusive, except the top range's upper bound,
    // which is inclusive; for example 3.5 matches only the middle range.
    private var mapValues: Map<Int, Pair<Double, Double>> = mapOf(
        R.string.report_table_common_fragment_dialog_check_filter_low to (0.0 to 3.0),
        R.string.report_table_common_fragment_dialog_check_filter_middle to (3.0 to 4.0),
        R.string.report_table_common_fragment_dialog_check_filter_high to (4.0 to 5.0)
    )

    override val column: String
        get() = columnName

    companion object {
        /**
         * A getter, so each access builds a new list; its last entry is the band whose upper bound
         * is inclusive.
         */
        val keys: List<Int>
            get() = listOf(
                R.string.report_table_common_fragment_dialog_check_filter_low,
                R.string.report_table_common_fragment_dialog_check_filter_middle,
                R.string.report_table_common_fragment_dialog_check_filter_high
            )
    }
}
