/*
 * Gson-mapped checklist question with its block and ordering, text, weight and photo settings.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName

class Question {
    @SerializedName("idquestion") var idQuestion: Int = 0
    @SerializedName("idquestiontype") var idQuestionType: Int = 0
    @SerializedName("idchecklist") var idChecklist: Int = 0
    @SerializedName("idblock") var idBlock: Int = 0
    @SerializedName("orderq") var orderQ: Int = 0
    @SerializedName("orderb") var orderB: Int = 0
    @SerializedName("questiontext") var questionText: String = ""
    @SerializedName("weight") var weight: Int = 0
    /**
     * Not annotated, so Gson reads the key "deleted".
     */
    var deleted: Int = 0
    /**
     * The keys photo1 and photo2 land in goodPhoto and badPhoto; both stay null when absent.
     */
    @SerializedName("photo1") var goodPhoto: Int? = null
    @SerializedName("photo2") var badPhoto: Int? = null
    @SerializedName("tooltip") var tooltip: String? = ""
    /**
     * Nullable, unlike the other Int flags.
     */
    @SerializedName("necessitytocheck") var necessityToCheck: Int? = 0
    @SerializedName("isquestionphoto") var havePhoto: Int = 0
}
