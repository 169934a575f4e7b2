/*
 * Shows a header followed by checklists and filters them by name. setChecklists replaces both the
 * full and the shown list; the filter builds a sub-list from the full list and publishResults
 * swaps it in. Position 0 is always the header, so each checklist sits one position after its
 * index in the filtered list. The selection set is created once and shared with every checklist
 * holder.
 */
package ru.telnelor.mrm.feature.notification.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

class NotificationChecklistAdapter(
        private val onClick: (ChecklistWithNotification) -> Unit,
        private val onDelete: (ChecklistWithNotification) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var checklists: List<ChecklistWithNotification> = listOf()
    private var filteredChecklists: List<ChecklistWithNotification> = listOf()
    /**
     * Holders keep a reference to this exact object, so assigning a new set would leave existing
     * holders writing to the old one.
     */
    private var selectedChecklists: MutableSet<Long> = mutableSetOf()
    private val filter = object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val text = constraint.toStringOrEmpty()
                return FilterResults().also {
                    it.values = if (text.isNotEmpty()) {
                        // Case-insensitive substring match: "pump" matches both "Pump check" and
                        // "Old pump". An empty constraint keeps the whole list.
                        checklists.filter { it.name.indexOf(text, ignoreCase = true) >= 0 }
                    } else {
                        checklists
                    }
                }
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                results?.let {
                    // If the values are not a list, the early return leaves the current list in
                    // place; elements that are not checklists are dropped.
                    filteredChecklists = (it.values as? List<Any?>)?.run {
                        filter { it is ChecklistWithNotification }.map { it as ChecklistWithNotification }
                    } ?: return
                    notifyDataSetChanged()
                }
            }

        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_CHECKLIST_HEADER -> inflater.inflate(R.layout.notification_checklist_adapter_header, parent, false)
                    .let {
                        HeaderViewHolder(it)
                    }
            VIEW_TYPE_CHECKLIST -> inflater.inflate(R.layout.notification_checklist_adapter_checklist, parent, false)
                    .let {
                        ChecklistViewHolder(onClick, onDelete, selectedChecklists, it)
                    }
            else -> error("Incorrect view type")
        }
    }

    override fun getItemViewType(position: Int): Int =
            when (position) {
                // Only position 0 is the header; with 3 filtered checklists getItemCount is 4 and
                // positions 1 to 3 are checklists.
                0 -> VIEW_TYPE_CHECKLIST_HEADER
                else -> VIEW_TYPE_CHECKLIST
            }

    /**
     * The extra item is the header, so the header still shows when the filter matches nothing.
     */
    override fun getItemCount(): Int = filteredChecklists.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            // The header at 0 is not bound; position p shows filteredChecklists[p - 1].
            position > 0 -> bindChecklists(holder as ChecklistViewHolder, filteredChecklists[position - 1])
        }
    }

    private fun bindChecklists(holder: ChecklistViewHolder, checklist: ChecklistWithNotification) = holder.bind(checklist)

    override fun getFilter(): Filter = filter

    /**
     * Resets the shown list to the full list, so any earlier filter text no longer applies until
     * filtering runs again.
     */
    fun setChecklists(list: List<ChecklistWithNotification>) {
        checklists = list
        filteredChecklists = list
        notifyDataSetChanged()
    }
}

private const val VIEW_TYPE_CHECKLIST_HEADER = 0

private const val VIEW_TYPE_CHECKLIST = 1
