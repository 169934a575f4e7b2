/*
 * Gson row metadata for the store report, with the name read from the JSON "username" key.
 */
package ru.telnelor.mrm.data.model.report

import com.google.gson.annotations.SerializedName

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportStoreRowInfo(
    val id: Long?,
    @SerializedName("username")
    val name: String
) : ReportResponse.RowInfo {
    override fun getRowId(): Long? = id

    /**
     * No id marks the summary row.
     */
    override fun isSummaryRow(): Boolean = (id == null)
}
