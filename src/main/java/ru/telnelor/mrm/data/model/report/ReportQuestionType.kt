/*
 * Report table with headers and rows of string cells, plus lists of row and column metadata, all
 * exposed through the ReportResponse accessors.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.ColumnInfo
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse.RowInfo

data class ReportQuestionType(
  val columns: List<String>,
  val rows: List<List<String>>,
  val rowsInfo: List<ReportQuestionTypeRowInfo>,
  val columnsInfo: List<ReportQuestionTypeColumnInfo>
) : ReportResponse {
  override fun columns(): List<String> = columns
  override fun rows(): List<List<String>> = rows
  /**
   * The list is returned as List<RowInfo> as is, since Kotlin's List is covariant.
   */
  override fun rowsInfo(): List<RowInfo> = rowsInfo
  override fun columnsInfo(): List<ColumnInfo> = columnsInfo
}
