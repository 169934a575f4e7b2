/*
 * Question report table of headers and rows of string cells, with row and column metadata, handed
 * out through the ReportResponse accessors.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.ColumnInfo
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.RowInfo

data class ReportQuestion(
  val columns: List<String>,
  val rows: List<List<String>>,
  val rowsInfo: List<ReportQuestionRowInfo>,
  val columnsInfo: List<ReportQuestionColumnInfo>
) : ReportResponse {
  override fun columns(): List<String> = columns
  override fun rows(): List<List<String>> = rows
  /**
   * Kotlin's covariant List lets the ReportQuestionRowInfo list be returned as List<RowInfo>
   * unchanged.
   */
  override fun rowsInfo(): List<RowInfo> = rowsInfo
  override fun columnsInfo(): List<ColumnInfo> = columnsInfo
}
