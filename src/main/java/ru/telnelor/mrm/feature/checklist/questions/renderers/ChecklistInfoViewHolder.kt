/*
 * Fills the checklist info row from a ChecklistItem: the store line, the start date with the
 * group, the checklist name, the block and question counts, and an optional rating. Each bind
 * looks up the TextViews again and formats strings from resources. The Date and the no-group text
 * are created once per holder and reused across binds.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom

/**
 * Хольдер информации о чеклисте
 * @param view представление
 */
class ChecklistInfoViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    /**
     * One Date is reused on every bind. When startTime is null, no date is shown.
     */
    private val date = Date()
    /**
     * Read once from resources when the holder is built, and used whenever nameGroup is null.
     */
    private val emptyGroup: String = view.context.getString(R.string.checklist_questions_adapter_checklist_info_no_group)

    /**
     * Забиндить данные из модели
     */
    @SuppressLint("StringFormatMatches")
    fun bind(item: ChecklistItem) {
        view.findViewById<TextView>(R.id.textViewStoreName)
            .setText(
                view.context.getString(
                    R.string.checklist_questions_adapter_checklist_info_store,
                    item.store.formatName,
                    item.store.cityName,
                    item.store.name,
                    item.store.shortAddress
                )
            )
        // startTime is multiplied by 1000 before being set as Date.time, which is in milliseconds;
        // for example, 90 becomes 90000. When startTime is null, an empty date text goes into the
        // addition string.
        val dateText = item.startTime?.let {
            date.time = it * 1000
            date.formatDateCustom()
        } ?: ""

        view.findViewById<TextView>(R.id.textViewChecklistAdditionInfo)
            .setText(
                view.context.getString(
                    R.string.checklist_questions_adapter_checklist_info_addition,
                    dateText,
                    item.nameGroup ?: emptyGroup
                )
            )
        view.findViewById<TextView>(R.id.textViewChecklistName)
            .setText(item.name)
        view.findViewById<TextView>(R.id.textViewChecklistBlockInfo)
            .setText(
                view.context.getString(
                    R.string.checklist_questions_adapter_checklist_info_block,
                    item.cntBlocks,
                    item.cntQuestions
                )
            )
        // Both branches set the visibility, so a recycled holder that showed a rating for one item
        // hides it for an item whose shouldShowRating is false.
        if (item.shouldShowRating) {
            view.findViewById<TextView>(R.id.textViewRating).setVisibility(View.VISIBLE)
            view.findViewById<TextView>(R.id.textViewRating)
                .setText(
                    view.context.getString(
                        R.string.checklist_questions_adapter_checklist_info_rating_pattern,
                        item.rating,
                    ),
                )
        } else {
            view.findViewById<TextView>(R.id.textViewRating).setVisibility(View.GONE)
        }
    }
}
