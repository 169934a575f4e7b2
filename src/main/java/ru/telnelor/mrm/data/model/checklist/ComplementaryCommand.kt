/*
 * Gson-mapped command attached to a store's checklist run, with a day limit and created, expiry
 * and close times. The companion holds the three status codes and the helpers that build the
 * command id and the expiry time for a new command.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName
import java.util.Date
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

data class ComplementaryCommand(
        @SerializedName("commanduid")
        val id: String,
        @SerializedName("starttime")
        val startTime: Long,
        @SerializedName("idstore")
        val storeId: Long,
        @SerializedName("idchecklist")
        val checklistId: Long,
        @SerializedName("controllercomment")
        val textCommand: String?,
        @SerializedName("cntdaysforcorrection")
        val limitation: Int,//ограничение в днях
        val guid: String? = null,
        val status: Int,
        @SerializedName("timecreatecommand")
        val createdTime: Long,
        @SerializedName("timecommand")
        val expiredTime: Long,
        @SerializedName("timeclosecommand")
        val doneTime: Long?
) {
    companion object {

        /**
         * Codes stored in status; they are plain Ints, so any other value passes through
         * unchecked.
         */
        const val STATUS_NEW = 1
        const val STATUS_DONE = 2
        const val STATUS_EXPIRED = 3

        /**
         * Joins storeId, checklistId, startTime and the value getTimeInSeconds returns for date,
         * separated by underscores; for example 5, 7 and 100 at a date giving 200 yield
         * "5_7_100_200".
         */
        fun getId(storeId: Long, checklistId: Long, startTime: Long, date: Date = Date()): String = "${storeId}_${checklistId}_${startTime}_${getTimeInSeconds(date)}"

        /**
         * Adds daysLimit whole days of 86400 seconds each to the time of date, so a limit of 3
         * adds 259200.
         */
        fun getExpiredTimeInSeconds(daysLimit: Int, date: Date = Date()): Long {
            return getTimeInSeconds(date) + daysLimit * 24 * 60 * 60
        }

    }
}
