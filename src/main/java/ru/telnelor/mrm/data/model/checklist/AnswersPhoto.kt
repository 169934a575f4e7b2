/*
 * Links a stored photo path to one answered question, with status marking it unsent, sent or not
 * found.
 */
package ru.telnelor.mrm.data.model.checklist

class AnswersPhoto(
    var id: String,
    var startTime: Long,
    var storeId: Long,
    var checklistId: Long,
    var questionId: Int,
    var path: String,
    var guid: String,
    var status: Int
) {
    companion object {
        const val STATUS_NOT_SEND = 0
        const val STATUS_SENT = 1
        const val STATUS_NOT_FOUND = 2
    }
}
