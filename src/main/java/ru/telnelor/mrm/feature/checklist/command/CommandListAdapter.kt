/*
 * Feeds a RecyclerView with a fixed layout: position 0 shows store and checklist details, position
 * 1 a static column-headers row, and each later position one command item. The setters replace the
 * backing data and notify the adapter. A new store or checklist refreshes only row 0, while a new
 * command list redraws every row.
 */
package ru.telnelor.mrm.feature.checklist.command

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.command.model.ChecklistCommandItem

class CommandListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both can be null, and they are passed to HeaderViewHolder.bind as they are, so row 0 can
     * render before either is set.
     */
    private var checklist: Checklist? = null
    private var store: Store? = null
    private var list = emptyList<ChecklistCommandItem>()
    // Header and column headers rows precede the commands
    private val baseItemCount = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.checklist_command_adapter_header, parent, false)
                HeaderViewHolder(view)
            }
            VIEW_TYPE_COLUMN_HEADERS -> {
                val view = inflater.inflate(R.layout.checklist_command_adapter_column_headers, parent, false)
                ColumnsHeaderViewHolder(view)
            }
            VIEW_TYPE_COMMAND -> {
                val view = inflater.inflate(R.layout.checklist_command_adapter_command, parent, false)
                CommandViewHolder(view)
            }
            else -> throw IllegalStateException("Incorrect view type")
        }
    }

    /**
     * Never below 2, so both header rows show even with no commands; e.g. 3 commands give 5 rows.
     */
    override fun getItemCount(): Int = baseItemCount + list.size

    /**
     * The view type depends only on position and must agree with the casts in onBindViewHolder;
     * every position from 2 up is a command.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> VIEW_TYPE_HEADER
        1 -> VIEW_TYPE_COLUMN_HEADERS
        else -> VIEW_TYPE_COMMAND
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position p from 2 up maps to list[p - 2], e.g. position 4 shows the third command.
        when (position) {
            0 -> (holder as HeaderViewHolder).bind(store, checklist)
            // The column headers row has only static layout content, so there is nothing to bind.
            1 -> { }
            else -> (holder as CommandViewHolder).bind(list[position - baseItemCount])
        }
    }

    fun setStore(item: Store?) {
        store = item
        notifyItemChanged(0)
    }

    fun setChecklist(item: Checklist?) {
        checklist = item
        notifyItemChanged(0)
    }

    fun setCommands(items: List<ChecklistCommandItem>) {
        list = items
        // A full refresh is used because the size can change; it also rebinds both header rows.
        notifyDataSetChanged()
    }
}

/**
 * Each constant equals the position it is used for, but getItemViewType maps positions explicitly
 * and does not rely on that.
 */
private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_COLUMN_HEADERS = 1
private const val VIEW_TYPE_COMMAND = 2
