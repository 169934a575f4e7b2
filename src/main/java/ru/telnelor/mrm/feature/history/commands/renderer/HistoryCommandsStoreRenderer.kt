/*
 * Renders the store header rows that open and close the commands listed under them. The
 * constructor receives onToggleStore. createViewHolder passes it, together with the current
 * expandListener, to each ViewHolder. The holder wires both listeners to clicks on the row and on
 * its dropdown checkbox. On a click it first reports the position to expandListener, then reports
 * the position and the checkbox's new state to onToggleStore.
 */
package ru.telnelor.mrm.feature.history.commands.renderer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel
import ru.telnelor.mrm.feature.history.commands.models.HistoryCommandsModel.StoreItem
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

class HistoryCommandsStoreRenderer(private val onToggleStore: (position: Int, opened: Boolean) -> Unit) : CompositeViewRenderer<StoreItem, HistoryCommandsStoreRenderer.ViewHolder>() {

    override var expandListener: (position: Int) -> Unit = {}

    override fun bindView(model: StoreItem, viewHolder: ViewHolder) {
        viewHolder.bind(model)
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.history_commands_adapter_block, parent, false)
        // expandListener is read when the holder is created, so assigning a new one later does not
        // reach holders that already exist.
        return ViewHolder(itemView, onToggleStore, expandListener)
    }

    override fun getType(): Int = HistoryCommandsModel.VIEW_TYPE_STORE

    class ViewHolder(itemView: View, onStoreExpandListener: (storePosition: Int, opened: Boolean) -> Unit, adapterExpandListener: (position: Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        init {
            // A tap on the row outside the checkbox does not toggle it. The code therefore flips
            // the checkbox itself and then reports the new state. For example, unchecked becomes
            // checked, and onToggleStore gets (position, true).
            itemView.setOnClickListener {
                adapterExpandListener(adapterPosition)
                itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked = !itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked
                onStoreExpandListener(adapterPosition, itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked)
            }
            // The checkbox has already toggled itself before this click listener runs, so it is
            // not flipped again, and isChecked already holds the new state.
            itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.setOnClickListener {
                adapterExpandListener(adapterPosition)
                onStoreExpandListener(adapterPosition, itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked)
            }
        }

        fun bind(store: StoreItem) {
            itemView.findViewById<AppCompatTextView>(R.id.textViewStoreInfo)!!.text = itemView.context.getString(R.string.history_commands_adapter_store_pattern, store.formatName, store.cityName, store.name, store.shortAddress)
            // This restores the checkbox from the model, so a recycled holder does not keep the
            // state of the previous store. Setting isChecked does not trigger the click listeners.
            itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked = store.isExpanded
        }
    }
}
