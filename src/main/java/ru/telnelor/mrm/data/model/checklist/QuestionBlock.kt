/*
 * Named block of questions; only idblock and name are annotated.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName

class QuestionBlock {
    @SerializedName("idblock") var idBlock: Int = 0
    @SerializedName("name") var name: String = ""
    /**
     * Unannotated, so Gson reads it under "questions".
     */
    var questions: MutableList<QuestionWithType> = mutableListOf()
}
