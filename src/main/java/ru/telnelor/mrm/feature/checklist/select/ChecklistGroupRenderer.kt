/*
 * Renders a checklist group as a header row showing the group name and a dropdown checkbox that
 * reflects whether the group is expanded. Each new row goes to ChecklistGroupViewHolder together
 * with expandListener, which reports the tapped position.
 */
package ru.telnelor.mrm.feature.checklist.select

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistGroup
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

class ChecklistGroupRenderer :
    CompositeViewRenderer<ChecklistGroup, ChecklistGroupViewHolder>() {

    /**
     * Type 2 keeps group rows apart from checklist rows, which ChecklistRenderer tags as 1.
     */
    override fun getType(): Int = 2

    /**
     * Read only in createViewHolder, so it must be assigned before holders are created; holders
     * made earlier keep the old lambda.
     */
    override var expandListener: ((Int) -> Unit) = {}

    override fun createViewHolder(parent: ViewGroup): ChecklistGroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.checklist_select_adapter_group_checklist, parent, false)
        return ChecklistGroupViewHolder(view, expandListener)
    }

    override fun bindView(model: ChecklistGroup, viewHolder: ChecklistGroupViewHolder) {
        with(viewHolder.itemView) {
            findViewById<TextView>(R.id.textViewName)!!.text = model.name
            // Sets the checkbox from the model on every bind, overriding any toggle the holder
            // made locally on tap.
            findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked = model.isExpanded
        }
    }

}
