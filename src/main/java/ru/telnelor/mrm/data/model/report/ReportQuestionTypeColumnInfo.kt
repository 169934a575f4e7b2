/*
 * Metadata for one block that serves both as a column descriptor and as row info, and Gson fills
 * blockId and blockName from the JSON keys id and name.
 */
package ru.telnelor.mrm.data.model.report

import com.google.gson.annotations.SerializedName

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportQuestionTypeColumnInfo(
  val type: String,
  @SerializedName("id")
  val blockId: Long?,
  @SerializedName("name")
  val blockName: String
) : ReportResponse.ColumnInfo, ReportResponse.RowInfo {
  override fun getColumnName(): String = blockName
  override fun getColumnType(): String = type
  override fun getRowId(): Long? = blockId
  override fun isSummaryRow(): Boolean = blockId == null
}
