/*
 * Couples one row's cell values with its row info so sorting moves both together.
 */
package ru.telnelor.mrm.feature.report.table.common

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

class ReportTableRow(
    val data: List<String>,
    val info: ReportResponse.RowInfo
)
