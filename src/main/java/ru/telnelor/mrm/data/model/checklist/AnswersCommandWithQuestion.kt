/*
 * Read-only view of a command together with its question text and block text.
 */
package ru.telnelor.mrm.data.model.checklist

data class AnswersCommandWithQuestion(
    val id: String,
    val textCommand: String?,
    val status: Int,
    val createdTime: Long,
    val expiredTime: Long,
    val doneTime: Long?,
    val blockText: String,
    val questionText: String
)
