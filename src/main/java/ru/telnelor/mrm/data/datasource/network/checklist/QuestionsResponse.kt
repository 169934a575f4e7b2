/*
 * Gson target for getAllQuestions that holds the questions, their types and their blocks from the
 * keys "question", "type" and "block".
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import com.google.gson.annotations.SerializedName
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionBlock
import ru.telnelor.mrm.data.model.checklist.QuestionType

/**
 * Has a no-argument constructor with empty defaults, so a key absent from the reply leaves its
 * list empty.
 */
class QuestionsResponse {
    @SerializedName("question")
    var questions: List<Question> = emptyList()
    @SerializedName("type")
    var questionTypes: List<QuestionType> = emptyList()
    @SerializedName("block")
    var questionBlocks: List<QuestionBlock> = emptyList()
}
