/*
 * Renders one checklist row with its name and an info line of block and question counts, with an
 * accent-coloured fill label in front for statuses 0 and 1. A checklist whose finish time matches
 * the current day by isEqualDays is drawn disabled, together with its text views. Taps go through
 * ChecklistViewHolder to clickListener with the row position. The calendar, span builder and
 * coloured label are created once per renderer and reused on every bind.
 */
package ru.telnelor.mrm.feature.checklist.select

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Calendar
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.android.utils.ColorUtils
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer
import ru.telnelor.mrm.toolkit.kotlin.isEqualDays

class ChecklistRenderer(context: Context, private val clickListener: (Int) -> Unit) :
    CompositeViewRenderer<ChecklistItem, ChecklistViewHolder>() {

    override fun getType(): Int = 1

    override var expandListener: ((Int) -> Unit) = {}

    /**
     * Shared across binds; isCheckListAvailable overwrites its time on each call, so it carries
     * nothing from one row to the next.
     */
    private val calendar = Calendar.getInstance()

    private val fillingString = context.getString(R.string.select_checklist_fragment_checklist_in_fill)

    private val spanBuilder = SpannableStringBuilder()
    private val color = ForegroundColorSpan(ColorUtils.getColor(context, R.color.colorAccent))

    /**
     * The accent span covers the whole label, from 0 to its length, and the exclusive flags keep
     * it from spreading onto the counts appended after it.
     */
    private val spanFilling = SpannableString(fillingString)
        .apply { setSpan(color, 0, fillingString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

    override fun createViewHolder(parent: ViewGroup): ChecklistViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checklist_select_adapter_checklist, parent, false)
        return ChecklistViewHolder(view, clickListener)
    }

    override fun bindView(model: ChecklistItem, viewHolder: ChecklistViewHolder) {
        // Computed once and applied to both texts and the row itself, so a disabled row is shown
        // disabled and also ignores taps.
        val available = isCheckListAvailable(model.finishTime)
        with(viewHolder) {
            textViewName.text = model.name
            textViewName.isEnabled = available
            textViewInfo.text = getChecklistInfo(model, itemView.context)
            textViewInfo.isEnabled = available
            itemView.isEnabled = available
        }
    }

    private fun isCheckListAvailable(finishTime: Long?) : Boolean {
        // A checklist without a finish time is always available.
        if (finishTime == null) return true
        // finishTime is in seconds; a checklist finished today is not available again
        calendar.timeInMillis = finishTime.times(1000)
        // After the seconds-to-milliseconds step, for example 1_000 s becomes 1_000_000 ms,
        // isEqualDays compares this calendar with a fresh one at the current time, and a match
        // makes the row unavailable.
        return !calendar.isEqualDays(Calendar.getInstance())
    }

    private fun getChecklistInfo(model: ChecklistItem, context: Context): SpannableStringBuilder {
        // The same builder instance is returned on every call, so it is emptied first to keep the
        // previous row's text out of this one.
        spanBuilder.clear()
        // Status 0 and status 1 both get the fill label; any other status shows only the counts.
        // For example, status 2 with 3 blocks and 12 questions yields just the pattern formatted
        // with 3 and 12.
        if (model.status == 0) spanBuilder.append(spanFilling)
        else if (model.status == 1) spanBuilder.append(spanFilling)
        spanBuilder.append(context.getString(R.string.select_checklist_fragment_checklist_pattern, model.cntBlocks, model.cntQuestions))
        return spanBuilder
    }
}
