/*
 * Gson-mapped director answer to one checklist question for a store and date.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName

data class DirectorAnswer(
    @SerializedName("idchecklist")
    val checklistId: Int,
    @SerializedName("store")
    val storeId: Long,
    @SerializedName("idquestion")
    val questionId: Int,
    @SerializedName("date")
    val date: Long,
    @SerializedName("answer")
    val answer: Int,
    var isNecessityToCheck: Boolean = false,
    var weight: Int = 0
)
