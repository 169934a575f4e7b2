/*
 * Shows checklists not yet filled in a RecyclerView and narrows them to those whose store address
 * contains the query, ignoring case. The full list and the query are kept apart from the displayed
 * list. Both setChecklists and the Filter diff the displayed list against a newly filtered one and
 * dispatch only the changes. Filtering is computed on the Filter's worker thread and published on
 * the main thread, and a result built from a full list that was since replaced is recomputed. Row
 * taps and delete taps pass the row's checklist to the constructor callbacks.
 */
package ru.telnelor.mrm.feature.checklist.fill

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.toolkit.kotlin.DiffCallbackList
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

class ChecklistsForFillAdapter(
    onClick: (checkListStatus: ChecklistNotFilled) -> Unit,
    onClickDelete: (checkListStatus: ChecklistNotFilled) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Full unfiltered list, written by setChecklists and read on the filter's worker thread, hence
     * volatile.
     */
    @Volatile
    private var checklists = emptyList<ChecklistNotFilled>()
    /**
     * Rows actually displayed, read by getItemCount and onBindViewHolder and replaced only just
     * before a diff is dispatched.
     */
    private var filteredChecklists = emptyList<ChecklistNotFilled>()
    /**
     * Last query seen by performFiltering, reused by setChecklists so that a new list keeps the
     * current filter.
     */
    @Volatile
    private var textFilter = ""
    private val filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val query = constraint.toStringOrEmpty()
            textFilter = query
            val source = checklists
            // An empty query keeps every item; otherwise the query "main", for example, keeps an
            // item whose address is "12 Main St".
            val filterResultsCollection = query.takeIf { it.isNotEmpty() }
                ?.let { source.filter { it.storeAddress.contains(query, true) } }
                ?: source
            val filterResults = FilterResults()
            filterResults.values = source to filterResultsCollection
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            results?.let {
                val diffCallbackList = DiffCallbackList()
                // Results that are not a pair of source and list leave the displayed items untouched.
                val values = results.values as? Pair<*, *> ?: return
                // Results computed from a list that has since been replaced are filtered again.
                if (values.first !== checklists) {
                    filter(constraint)
                    return
                }
                val filterResults = (values.second as? List<*>)?.filterIsInstance<ChecklistNotFilled>() ?: return
                diffCallbackList.setItems(filteredChecklists, filterResults)
                // Passing true lets the diff report moves as well as inserts, removals and
                // changes.
                val diffResult = DiffUtil.calculateDiff(diffCallbackList, true)
                try {
                    // Assigned before dispatching so that getItemCount already reflects the new
                    // list when the RecyclerView reacts to the notifications.
                    filteredChecklists = filterResults
                    diffResult.dispatchUpdatesTo(this@ChecklistsForFillAdapter)
                } catch (e: Exception) {
                    Log.d("TAG", e.message.toString())
                }
            }
        }
    }

    /**
     * One listener pair is shared by all rows; each row's checklist travels in the clicked view's
     * tag, set in bindChecklists.
     */
    private val clickListener = View.OnClickListener { v -> onClick.invoke(v.tag as ChecklistNotFilled) }
    private val clickListenerDelete = View.OnClickListener { v -> onClickDelete.invoke(v.tag as ChecklistNotFilled) }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.checklist_fill_adapter_checklist, parent, false)
        return ChecklistViewHolder(v)

    }

    override fun getItemCount(): Int {
        return filteredChecklists.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int
    ) {
        bindChecklists(holder as ChecklistViewHolder, filteredChecklists[position])
    }

    private fun bindChecklists(holder: ChecklistViewHolder, checklist: ChecklistNotFilled) {
        // The row layout must contain every id looked up here, since each lookup is asserted
        // non-null.
        holder.view.findViewById<ConstraintLayout>(R.id.checkListForFill)!!.tag = checklist
        holder.view.findViewById<ImageView>(R.id.cancelButton)!!.tag = checklist
        holder.view.findViewById<ConstraintLayout>(R.id.checkListForFill)!!
            .setOnClickListener(clickListener)
        holder.view.findViewById<ImageView>(R.id.cancelButton)!!
            .setOnClickListener(clickListenerDelete)
        // Multiplying by 1000 treats startTime as seconds, because Date takes milliseconds.
        holder.view.findViewById<TextView>(R.id.textViewStartTime)!!.text =
            Date(checklist.startTime * 1000).formatDateCustom()
        holder.view.findViewById<TextView>(R.id.textViewChecklistName)!!.text =
            checklist.checklistName
        holder.view.findViewById<TextView>(R.id.textViewStore)!!.text = holder.view.context.getString(
            R.string.checklist_fill_adapter_store_pattern,
            checklist.storeName,
            checklist.storeAddress
        )

    }

    fun setChecklists(list: List<ChecklistNotFilled>, diffCallback: DiffCallbackList,) {
        //диф проверяем по отфильтрованному списку, чтобы игнорить обновления у всех айтемов которые не прошли фильтр
        val filterResults = textFilter
            .takeIf { it.isNotEmpty() }
            ?.let { list.filter { it.storeAddress.contains(textFilter, true) } }
            ?: list

        // The diff must run before filteredChecklists is overwritten, since it compares against
        // the old displayed list.
        diffCallback.setItems(filteredChecklists, filterResults)
        val diffResult = DiffUtil.calculateDiff(diffCallback, true)
        try {
            this.checklists = list
            this.filteredChecklists = filterResults
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            Log.d("TAG", e.message.toString())
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

}
