/*
 * Bundles one answer with its optional command and its photos into a single value.
 */
package ru.telnelor.mrm.feature.checklist.itemmodels

import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersCommand
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto

class AnswerItem(
    val answer: Answer,
    val answersCommand: AnswersCommand?,
    val photos: List<AnswersPhoto>
)
