/*
 * Fills the list header with a store line and a checklist name. When either value is null, the
 * matching fallback string, read once at construction, is shown instead.
 */
package ru.telnelor.mrm.feature.checklist.command

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store

class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    private val emptyStore: String = view.context.getString(R.string.checklist_command_adapter_store_empty)
    private val emptyChecklist: String = view.context.getString(R.string.checklist_command_adapter_checklist_empty)

    fun bind(store: Store?, checklist: Checklist?) {
        // A non-null store fills the pattern with its format name, city, name and short address,
        // in that order. A null store falls through the elvis operator to emptyStore.
        view.findViewById<AppCompatTextView>(R.id.textViewStore)!!.text = store?.let {
            view.context.getString(
                    R.string.checklist_command_adapter_store_pattern,
                    it.formatName,
                    it.cityName,
                    it.name,
                    it.shortAddress
            )
        } ?: emptyStore
        view.findViewById<AppCompatTextView>(R.id.textViewChecklist)!!.text = if (checklist != null) checklist.name else emptyChecklist
    }
}
