/*
 * Renders one command row of the history list. createViewHolder inflates the item layout, and
 * bindView hands each CommandItem to the ViewHolder. The ViewHolder fills six text views: block
 * and question, command, expiry date, done date, checklist name and status. Each holder keeps one
 * date formatter and one colour span and reuses them on every bind.
 */
package ru.telnelor.mrm.feature.history.commands.renderer

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import java.text.SimpleDateFormat
import java.util.Locale
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel.CommandItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer
import ru.telnelor.mrm.toolkit.kotlin.addMilliseconds
import ru.telnelor.mrm.toolkit.kotlin.formatDate

class HistoryCommandsCommandRenderer : CompositeViewRenderer<CommandItem, HistoryCommandsCommandRenderer.ViewHolder>() {

    /**
     * This default does nothing, and this renderer never calls it.
     */
    override var expandListener: (position: Int) -> Unit = {}


    /**
     * All view lookups and formatting stay in the ViewHolder, so this method only forwards the
     * model.
     */
    override fun bindView(model: CommandItem, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.history_commands_adapter_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getType(): Int = HistoryCommandsModel.VIEW_TYPE_COMMAND

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(command: CommandItem) {
            // A null block or question becomes an empty string before formatting, so the pattern
            // never receives a null argument that would be printed as text.
            itemView.findViewById<AppCompatTextView>(R.id.textViewBlockAndQuestion)!!.text = itemView.context.getString(
                    R.string.history_commands_adapter_command_question_block_pattern,
                    command.blockText ?: "",
                    command.questionText ?: ""
            )
            itemView.findViewById<AppCompatTextView>(R.id.textViewCommand)!!.text = command.commandText ?: ""
            // The expiry time goes through the toolkit formatDate, while the done time below uses
            // this holder's own formatter.
            itemView.findViewById<AppCompatTextView>(R.id.textViewExpiredDate)!!.text =command.commandExpiredTime.formatDate()
            // With no done time, the view's text is set to null and shows empty. The time comes in
            // seconds, like the expiry time.
            itemView.findViewById<AppCompatTextView>(R.id.textViewDoneDate)!!.text =command.commandDoneTime?.let { doneDateFormat.format(it.addMilliseconds()) }
            itemView.findViewById<AppCompatTextView>(R.id.textViewChecklistName)!!.text =command.checklistText
            itemView.findViewById<AppCompatTextView>(R.id.textViewCommandStatus)!!.text = getStatusSpannable(command)
        }

        /**
         * Wraps the status text and colours it only for status id 3. For example, id 3 puts the
         * span over the whole text, from 0 to length, and any other id returns the text
         * uncoloured.
         */
        private fun getStatusSpannable(command: CommandItem): SpannableString {
            val text = SpannableString(command.commandStatusText)
            if (command.commandStatusId == 3) {
                text.setSpan(
                        redSpan,
                        0,
                        text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return text
        }

        /**
         * Prints day.month.year, then a 24-hour time in parentheses, in the device's default
         * locale. One instance per holder is reused across binds.
         */
        private val doneDateFormat = SimpleDateFormat("dd.MM.yyyy (HH:mm)", Locale.getDefault())
        /**
         * A single span instance is attached to each new status string that needs it.
         */
        private val redSpan = ForegroundColorSpan(-0x10000)
    }
}
