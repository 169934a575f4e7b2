/*
 * Renders a complementary command block header with view type 5. createViewHolder inflates the
 * block layout and passes expandListener to the holder for click handling. bindView fills in the
 * name, the dropdown state and the command count from the model.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ComplementaryCommandBlock
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

/**
 * Рендерер блока комплементарных пунктов в чеклисте магазина
 */
class ComplementaryCommandBlockRenderer :
    CompositeViewRenderer<ComplementaryCommandBlock, ComplementaryBlockViewHolder>() {

    override fun getType(): Int = 5

    override fun createViewHolder(parent: ViewGroup): ComplementaryBlockViewHolder {
        // expandListener is read when the holder is created, so a holder built before the property
        // is reassigned keeps the old lambda.
        return ComplementaryBlockViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.checklist_questions_adapter_complementary_commands_block,
                    parent,
                    false,
                ),
            expandListener = expandListener,
        )
    }

    override var expandListener: (Int) -> Unit = {}

    override fun bindView(model: ComplementaryCommandBlock, viewHolder: ComplementaryBlockViewHolder) {
        viewHolder.itemView.apply {
            findViewById<TextView>(R.id.textViewName).text = model.name
            // Setting the checkbox from model.isExpanded on each bind keeps recycled holders from
            // showing another block's expanded state.
            findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked = model.isExpanded
            findViewById<TextView>(R.id.textViewCountCommands).text =
                context.getString(
                    R.string.checklist_questions_adapter_block_commands_count,
                    model.commandsList.size,
                )
        }
    }
}
