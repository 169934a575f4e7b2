/*
 * Describes a command attached to one answered question, as an immutable Gson-mapped record.
 * Companion helpers build its id and its deadline.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

data class AnswersCommand(
    @SerializedName("commanduid") val id: String,
    @SerializedName("starttime") val startTime: Long,
    @SerializedName("idstore") val storeId: Long,
    @SerializedName("idchecklist") val checklistId: Long,
    @SerializedName("idquestion") val questionId: Int,
    @SerializedName("controllercomment") val textCommand: String?,
    @SerializedName("cntdaysforcorrection") val limitation: Int,
    val status: Int,
    @SerializedName("timecreatecommand") val createdTime: Long,
    @SerializedName("timecommand") val expiredTime: Long,
    @SerializedName("timeclosecommand") val doneTime: Long?
) {
    companion object {
        const val STATUS_NEW = 1
        const val STATUS_DONE = 2
        const val STATUS_EXPIRED = 3
        const val LIMITATION_DEFAULT = 1

        /**
         * Joins the four keys with underscores, so store 5, checklist 7, question 3 and start 1000
         * give 5_7_3_1000.
         */
        fun getId(storeId: Long, checklistId: Long, questionId: Int, startTime: Long): String {
            return "${storeId}_${checklistId}_${questionId}_$startTime"
        }

        /**
         * Adds 86400 seconds per day to getTimeInSeconds of the current Date, so a 2-day limit
         * adds 172800.
         */
        fun getExpiredTimeInSeconds(daysLimit: Int): Long {
            return getTimeInSeconds(Date()) + 24 * 60 * 60 * daysLimit
        }
    }
}
