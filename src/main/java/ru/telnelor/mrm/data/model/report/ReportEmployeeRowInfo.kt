/*
 * Row metadata for an employee report, where a null id marks the summary row.
 */
package ru.telnelor.mrm.data.model.report

import com.google.gson.annotations.SerializedName

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportEmployeeRowInfo(
  val id: Long?,
  val nextDataType: String,
  @SerializedName("username")
  val name: String
) : ReportResponse.RowInfo {
  override fun getRowId(): Long? = id
  override fun isSummaryRow(): Boolean = id == null
  fun isNextStore(): Boolean = nextDataType == "store"
}
