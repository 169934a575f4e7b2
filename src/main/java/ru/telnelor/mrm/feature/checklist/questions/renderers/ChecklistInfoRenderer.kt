/*
 * Renders the checklist info row with view type 1. It inflates the info layout into a
 * ChecklistInfoViewHolder, and on each bind it delegates filling the views to
 * ChecklistInfoViewHolder.bind with the ChecklistItem.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.LayoutInflater
import android.view.ViewGroup
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

/**
 * Рендерер информации о чеклисте
 */
class ChecklistInfoRenderer : CompositeViewRenderer<ChecklistItem, ChecklistInfoViewHolder>() {
    override fun getType(): Int = 1

    override fun createViewHolder(parent: ViewGroup): ChecklistInfoViewHolder {
        return ChecklistInfoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.checklist_questions_adapter_info, parent, false)
        )
    }

    /**
     * No state is kept here; everything shown comes from the model on each call.
     */
    override fun bindView(model: ChecklistItem, viewHolder: ChecklistInfoViewHolder) {
        viewHolder.bind(model)
    }

    override var expandListener: (Int) -> Unit = {}
}
