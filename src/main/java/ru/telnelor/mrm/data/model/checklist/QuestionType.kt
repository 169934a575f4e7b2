/*
 * Holds a question type that Gson fills from the idquestiontype and name keys.
 */
package ru.telnelor.mrm.data.model.checklist

import com.google.gson.annotations.SerializedName

class QuestionType {
    @SerializedName("idquestiontype")
    var idQuestionType = 0

    @SerializedName("name")
    var name = ""
}
