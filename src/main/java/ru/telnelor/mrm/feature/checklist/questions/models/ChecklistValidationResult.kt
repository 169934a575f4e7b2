/*
 * Carries the invalid answers whose count the not-confirmed dialog shows.
 */
package ru.telnelor.mrm.feature.checklist.questions.models

data class ChecklistValidationResult(val invalidAnswers: MutableList<InvalidAnswer>)
