/*
 * Holds the type and name of one store column and returns them through ReportResponse.ColumnInfo's
 * getters.
 */
package ru.telnelor.mrm.data.model.report

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportStoreColumnInfo(
  val type: String,
  val name: String
) : ReportResponse.ColumnInfo {
  override fun getColumnName(): String = name
  override fun getColumnType(): String = type
}
