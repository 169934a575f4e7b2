/*
 * Identifies one invalid answer by block and question ids, for scrolling.
 */
package ru.telnelor.mrm.feature.checklist.questions.models

data class InvalidAnswer(val blockId: Int, val questionId: Int)
