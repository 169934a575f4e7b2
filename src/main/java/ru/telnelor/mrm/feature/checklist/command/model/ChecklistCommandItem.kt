/*
 * Holds the display data for one command row, with a type code that decides how the row builds its
 * question line.
 */
package ru.telnelor.mrm.feature.checklist.command.model

import java.util.Date

class ChecklistCommandItem(
        val type: Int,
        val commandText: String,
        val commandStatus: Int,
        val commandExpiredDate: Date,
        val commandDoneDate: Date?,
        val questionBlockText: String? = null,
        val questionText: String? = null
) {

    companion object {

        const val TYPE_ANSWER = 1
        /**
         * CommandViewHolder checks only for TYPE_ADDITION. Any other value is shown like an answer
         * item.
         */
        const val TYPE_ADDITION = 2
    }

}
