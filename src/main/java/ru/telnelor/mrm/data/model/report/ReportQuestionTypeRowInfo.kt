/*
 * Gson row metadata for the question-type report, filling the id and name from the JSON "id" and
 * "username" keys.
 */
package ru.telnelor.mrm.data.model.report

import com.google.gson.annotations.SerializedName

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse

data class ReportQuestionTypeRowInfo(
    @SerializedName("id")
    val questionTypeId: Long?,
    @SerializedName("username")
    val questionTypeName: String
) : ReportResponse.RowInfo {
    override fun getRowId(): Long? = questionTypeId

    /**
     * A row without an id counts as the summary row.
     */
    override fun isSummaryRow(): Boolean = (questionTypeId == null)
}
