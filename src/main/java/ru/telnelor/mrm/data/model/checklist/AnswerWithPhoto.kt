package ru.telnelor.mrm.data.model.checklist

/**
 * An answer with its command text and limit, and the number of photos taken for its question.
 */
class AnswerWithPhoto {
    var startTime: Long = 0
    var storeId: Long = 0
    var checklistId: Long = 0
    var questionId: Int = 0
    var answer: Int = 0
    var phoneTime: Long = 0
    var haveCommand: Int? = 0
    var command: String? = null
    var limitation: Int? = null
    var guid: String? = null
    var photoCount: Int = 0
}
