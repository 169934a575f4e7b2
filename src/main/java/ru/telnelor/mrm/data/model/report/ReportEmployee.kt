/*
 * Report table of column headers and rows of string cells, with per-row and per-column metadata,
 * all exposed through the ReportResponse accessors.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.ColumnInfo
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.RowInfo

data class ReportEmployee(
  val columns: List<String>,
  val rows: List<List<String>>,
  val rowsInfo: List<ReportEmployeeRowInfo>,
  val columnsInfo: List<ReportEmployeeColumnInfo>
) : ReportResponse {
  override fun columns(): List<String> = columns
  override fun rows(): List<List<String>> = rows
  /**
   * Kotlin's List is covariant, so the ReportEmployeeRowInfo list is returned as List<RowInfo> as
   * is.
   */
  override fun rowsInfo(): List<RowInfo> = rowsInfo
  override fun columnsInfo(): List<ColumnInfo> = columnsInfo
}
