/*
 * Plain mutable holder that pairs an answer's fields with a command id and text; commandId starts
 * empty rather than null.
 */
package ru.telnelor.mrm.data.model.checklist

class AnswerWithCommand {
    var startTime: Long = 0
    var storeId: Long = 0
    var checklistId: Long = 0
    var questionId: Int = 0
    var answer: Int = 0
    var phoneTime: Long = 0
    var haveCommand: Int? = 0
    var commandId: String = ""
    var commandText: String? = null
    var limitation: Int? = null
    var guid: String? = null
}
