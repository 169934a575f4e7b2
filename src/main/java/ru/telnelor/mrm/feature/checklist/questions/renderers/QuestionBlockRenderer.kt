/*
 * Binds a question-block header: the ordered block name, with a red asterisk when the block has an
 * important question, plus the rating, the command count and the yes, no and unanswered counts. It
 * also syncs the dropdown checkbox with isExpanded and shows the filled icon unless an important
 * question is unanswered. The holder it creates receives expandListener.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.QuestionBlockItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

class QuestionBlockRenderer : CompositeViewRenderer<QuestionBlockItem, RecyclerView.ViewHolder>() {

    override var expandListener: (Int) -> Unit = { }

    /**
     * A single span instance is reused for every bound header.
     */
    val span = ForegroundColorSpan(Color.RED)

    override fun bindView(model: QuestionBlockItem, viewHolder: RecyclerView.ViewHolder) {
        viewHolder.itemView.apply {
            with(viewHolder.itemView) {
                val context = context
                val blockName = context.getString(R.string.checklist_questions_adapter_block_name_pattern, model.orderB, model.name)
                if (!model.haveImportantQuestion) {
                    findViewById<TextView>(R.id.textViewName).setText(blockName , TextView.BufferType.NORMAL)
                } else {
                    // The asterisk is the last character, so the span covers only it: a
                    // 10-character name becomes 11 characters, with the span from 10 to 11, and
                    // the name itself stays uncoloured.
                    val spannable : Spannable = SpannableString(blockName + "*")
                    spannable.setSpan(span, spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.textViewName).setText(spannable , TextView.BufferType.SPANNABLE)
                }
                findViewById<TextView>(R.id.textViewRating).text = context.getString(R.string.checklist_questions_adapter_block_rating_pattern, model.rating)
                findViewById<TextView>(R.id.textViewCountCommands).text = context.getString(R.string.checklist_questions_adapter_block_commands_count, model.commandsCount)
                findViewById<TextView>(R.id.textViewCountAnswers).text = context.getString(R.string.checklist_questions_adapter_block_questions_count, model.yesCount, model.noCount, model.withoutAnswer)
                // Set on every bind because recycled views would otherwise keep another block's
                // expanded state.
                findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked = model.isExpanded
                // GONE while any important question is unanswered, so the filled icon appears only
                // once all of them have answers.
                findViewById<AppCompatImageView>(R.id.imageViewBlockFilled).visibility = if (model.haveImportantQuestionWithoutAnswer) View.GONE else View.VISIBLE
            }
        }
    }

    override fun createViewHolder(parent: ViewGroup): QuestionBlockViewHolder {
        return LayoutInflater.from(parent.context).inflate(R.layout.checklist_questions_adapter_questions_block, parent, false).let {
            // The holder captures the expandListener value current at creation; assigning a new
            // one later does not reach holders that already exist.
            QuestionBlockViewHolder(it, expandListener)
        }
    }

    override fun getType(): Int {
        return 3
    }

}
