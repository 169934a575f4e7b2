/*
 * Shows one checklist command as a list row: the command text, a question line, a status label, an
 * expiry date and an optional done date. All the label strings and the date format are read once,
 * when the holder is created, so each bind only picks among prepared values. The question line
 * depends on the item type, and the status label depends on a numeric status code.
 */
package ru.telnelor.mrm.feature.checklist.command

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

class CommandViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val blockDefaultText: String = view.context.getString(R.string.checklist_command_adapter_command_block_text_default)
    private val statusNew: String = view.context.getString(R.string.checklist_command_adapter_command_status_new)
    private val statusDone: String = view.context.getString(R.string.checklist_command_adapter_command_status_done)
    private val statusExpired: String = view.context.getString(R.string.checklist_command_adapter_command_status_expired)
    private val statusUnknown: String = view.context.getString(R.string.checklist_command_adapter_command_status_unknown)
    /**
     * Formats the done date as day.month.year followed by hour:minute in parentheses, in the
     * device locale that was current when the holder was created.
     */
    private val doneDateFormat = SimpleDateFormat("dd.MM.yyyy (HH:mm)", Locale.getDefault())

    fun bind(item: ChecklistCommandItem) {
        // Each lookup uses !!, so a row layout without one of these five ids throws here rather
        // than skipping the field.
        view.findViewById<AppCompatTextView>(R.id.textViewCommand)!!.text = item.commandText
        view.findViewById<AppCompatTextView>(R.id.textViewQuestion)!!.text = getQuestionText(item)
        view.findViewById<AppCompatTextView>(R.id.textViewStatus)!!.text = getStatus(item)
        view.findViewById<AppCompatTextView>(R.id.textViewExpiredDate)!!.text = item.commandExpiredDate.formatDateCustom()
        // A null done date sets the text to null, which clears any value left over from an earlier
        // item bound to this recycled row.
        view.findViewById<AppCompatTextView>(R.id.textViewDoneDate)!!.text = item.commandDoneDate?.let { doneDateFormat.format(it) }
    }

    /**
     * Addition items always show the default block text. Every other type, including TYPE_ANSWER
     * and unknown values, fills the pattern with the block text and the question text, each passed
     * through toStringOrEmpty.
     */
    private fun getQuestionText(item: ChecklistCommandItem): String {
        return when (item.type) {
            ChecklistCommandItem.TYPE_ADDITION -> blockDefaultText
            else -> view.context.getString(
                    R.string.checklist_command_adapter_command_block_text_pattern,
                    item.questionBlockText.toStringOrEmpty(),
                    item.questionText.toStringOrEmpty()
            )
        }
    }

    /**
     * Maps the status code to a label: 1 is new, 2 is done and 3 is expired. Any other code, for
     * example 0 or 4, shows the unknown label.
     */
    private fun getStatus(item: ChecklistCommandItem): String {
        return when (item.commandStatus) {
            1 -> statusNew
            2 -> statusDone
            3 -> statusExpired
            else -> statusUnknown
        }
    }
}
