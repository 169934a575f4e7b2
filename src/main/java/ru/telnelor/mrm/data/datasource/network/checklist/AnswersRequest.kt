/*
 * Maps one AnswerWithCommand onto the per-answer JSON object that ChecklistSetAnswerRequest sends
 * in its answers list.
 */
package ru.telnelor.mrm.data.datasource.network.checklist

import ru.telnelor.mrm.data.model.checklist.AnswerWithCommand

/**
 * These properties have no SerializedName, so Gson writes each under its name as it stands here,
 * for example questionId goes out as "idquestion".
 */
class AnswersRequest(answerWithCommand: AnswerWithCommand) {

    val idquestion: Int = answerWithCommand.questionId
    val answer: Int = answerWithCommand.answer
    val phoneTime: Long = answerWithCommand.phoneTime
    val commanduid: String = answerWithCommand.commandId
    val command: Int? = answerWithCommand.haveCommand
    val controllercomment: String? = answerWithCommand.commandText
    val cntdaysforcorrection: Int? = answerWithCommand.limitation
    val guid: String? = answerWithCommand.guid
}
