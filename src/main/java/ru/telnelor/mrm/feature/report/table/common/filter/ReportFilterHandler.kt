/*
 * Filters a report response by one named column and tells whether any choice is active.
 */
package ru.telnelor.mrm.feature.report.table.common.filter

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

interface ReportFilterHandler {
    fun onFilter(response: ReportResponse) : ReportResponse

    val isEnabled : Boolean

    val column : String
}
