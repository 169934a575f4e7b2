/*
 * Row metadata carrying only an optional id, where null marks the summary row.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportQuestionRowInfo(
  val id: Long?
) : ReportResponse.RowInfo {
  override fun getRowId(): Long? = id
  override fun isSummaryRow(): Boolean = id == null
}
