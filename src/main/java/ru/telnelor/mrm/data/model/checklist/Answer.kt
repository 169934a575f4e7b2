/*
 * Holds one answer to one checklist question, with Gson mapping its fields to JSON names such as
 * idquestion and phonetime. storeId and checklistId carry @Expose(serialize = false), which Gson
 * applies only when it is built to read @Expose. Equality and hashing use every field except guid,
 * so two answers that differ only in guid compare equal.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Answer(
    @SerializedName("starttime") var startTime: Long,
    @Expose(serialize = false) var storeId: Long,
    @Expose(serialize = false) var checklistId: Long,
    @SerializedName("idquestion") var questionId: Int,
    @SerializedName("answer") var answer: Int,
    @SerializedName("phonetime") var phoneTime: Long
) {
    @SerializedName("command") var haveCommand: Int? = 0
    @SerializedName("controllercomment") var command: String? = null
    @SerializedName("cntdaysforcorrection") var limitation: Int? = null
    var guid: String? = null

    /**
     * Only a value of 1 counts as yes and only 0 as no, so any other stored value makes both
     * checks false.
     */
    fun isAnswerYes(): Boolean {
        return answer == 1
    }

    fun isAnswerNo(): Boolean {
        return answer == 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Answer) return false

        if (startTime != other.startTime) return false
        if (storeId != other.storeId) return false
        if (checklistId != other.checklistId) return false
        if (questionId != other.questionId) return false
        if (answer != other.answer) return false
        if (phoneTime != other.phoneTime) return false
        if (haveCommand != other.haveCommand) return false
        if (command != other.command) return false
        if (limitation != other.limitation) return false

        return true
    }

    /**
     * Uses the same fields as equals; a null haveCommand, command or limitation adds 0, just as a
     * stored 0 would.
     */
    override fun hashCode(): Int {
        var result = startTime.hashCode()
        result = 31 * result + storeId.hashCode()
        result = 31 * result + checklistId.hashCode()
        result = 31 * result + questionId
        result = 31 * result + answer
        result = 31 * result + phoneTime.hashCode()
        result = 31 * result + (haveCommand ?: 0)
        result = 31 * result + (command?.hashCode() ?: 0)
        result = 31 * result + (limitation ?: 0)
        return result
    }
}
