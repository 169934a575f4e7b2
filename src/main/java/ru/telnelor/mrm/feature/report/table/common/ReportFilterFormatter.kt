/*
 * Builds short, human-readable summaries of report filters. The per-list helpers shorten a
 * selection to its first item, plus ", ..." when there is more than one. getFilterTitle joins
 * pieces like these with the date range into one localized title. getRatingColor maps a numeric
 * rating to a color resource. The object holds no state.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.content.Context
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.store.Store

object ReportFilterFormatter {

    fun getFilterTitle(
        context: Context,
        employees: String,
        startDate: String,
        endDate: String,
        store: String,
        questionType: String,
        block: String
    ): String {
        return StringBuilder().apply {
            // The employee part always comes first. When it is empty, a placeholder string
            // resource stands in its place.
            append(
                if (employees.isNotEmpty())
                    employees
                else
                    context.getString(R.string.report_table_common_fragment_filter_title_empty)
            )

            append(", ")
            append(
                context.getString(
                    R.string.report_table_common_fragment_filter_date_pattern,
                    startDate,
                    endDate
                )
            )

            // Store, question type and block are appended only when non-empty, each preceded by ",
            // ", so missing parts leave no stray separators.
            if (store.isNotEmpty()) {
                append(", ")
                append(
                    context.getString(
                        R.string.report_table_common_fragment_filter_store_pattern,
                        store
                    )
                )
            }

            if (questionType.isNotEmpty()) {
                append(", ")
                append(
                    context.getString(
                        R.string.report_table_common_fragment_filter_question_type_pattern,
                        questionType
                    )
                )
            }

            if (block.isNotEmpty()) {
                append(", ")
                append(
                    context.getString(
                        R.string.report_table_common_fragment_filter_block_pattern,
                        block
                    )
                )
            }
        }.toString().let {
            // The whole joined text is then wrapped once more in the title pattern resource.
            context.getString(R.string.report_table_common_fragment_filter_title_pattern, it)
        }
    }

    fun getInspectorFilterTitle(
        list: List<Employee>
    ): String {
        return when (list.size) {
            0 -> ""
            // split always returns at least one element, so only the first word of the name is
            // kept. For example, "Name Surname" gives "Name", and with two or more employees
            // "Name, ...".
            1 -> list[0].name.split(" ").firstOrNull() ?: list[0].name
            else -> list[0].name.split(" ").firstOrNull()?.let { "$it, ..." } ?: "..."
        }
    }

    fun getStoreFilterTitle(
        list: List<Store>
    ): String {
        return when (list.size) {
            0 -> ""
            // Shows the single store name, or the first name followed by ", ..." for several.
            1 -> list[0].name
            else -> "${list[0].name}, ..."
        }
    }

    fun getQuestionTypeFilterTitle(
        list: List<QuestionType>
    ): String {
        return when (list.size) {
            0 -> ""
            1 -> list[0].name
            else -> "${list[0].name}, ..."
        }
    }

    fun getQuestionFilterTitle(
        list: List<Question>
    ): String {
        return when (list.size) {
            0 -> ""
            1 -> list[0].questionText
            else -> "${list[0].questionText}, ..."
        }
    }

    fun getRatingColor(rating: Double): Int {
        return when {
            // Ratings of 3.0 up to but not including 4.0 give yellow, and 4.0 or more gives green.
            // Anything else, including 2.9, negatives and NaN, falls through to red.
            rating >= 3.0 && rating < 4.0 -> R.color.yellow
            rating >= 4.0 -> R.color.green
            else -> R.color.red
        }
    }
}
