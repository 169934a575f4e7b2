/*
 * Backs a checkable, searchable RecyclerView list built from three parallel arrays of labels, ids
 * and check flags, with an optional leading "check all" row. setData fills the arrays and an
 * id-to-index map. View holders read and write the shared checked array through that map, so a
 * flag follows its item whatever row it sits in. The Filter narrows filteredLabels and filteredIds
 * to matching items and redraws. The check-all row appears only while nothing is filtered out, and
 * while it shows every other position is shifted by one.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class DialogFragmentCheckSearchAdapter(
) : RecyclerView.Adapter<DialogFragmentCheckSearchAdapter.ViewHolder>(), Filterable {

    /**
     * labels, ids and checked are read by the same index together, so entry i of each describes
     * one item.
     */
    var labels = arrayOf<String>()
    var ids = kotlin.IntArray(0)
    var checked = kotlin.BooleanArray(0)
    var checkAll = false
    var checkAllLabel = "All"
    var search = false
    var filteredLabels: MutableList<String> = mutableListOf()
    var filteredIds: MutableList<Int> = mutableListOf()

    /**
     * Maps an item id to its index in the unfiltered arrays; when ids repeat, the last index wins.
     */
    var idToPosition: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Stores the given arrays by reference, so checks made in the list land in the caller's
     * checked array; the filtered lists restart as a full copy of the input.
     */
    fun setData(boxes: Array<String>,
                boxesIds: IntArray,
                checked: BooleanArray,
                checkAll: Boolean,
                checkAllLabel: String,
                search: Boolean) {
        this.labels = boxes
        this.ids = boxesIds
        this.checked = checked
        this.checkAll = checkAll
        this.checkAllLabel = checkAllLabel
        this.search = search

        filteredLabels.clear()
        filteredLabels.addAll(boxes)
        filteredIds.clear()
        filteredIds.addAll(boxesIds.toMutableList())


        ids.forEachIndexed { index, id ->
            idToPosition[id] = index
        }
    }

    class ViewHolder(private val checked: BooleanArray,
                     private val idToPosition: Map<Int, Int>,
                     itemView: View,
                     private val onClickCheckAll: () -> Unit = {}) : RecyclerView.ViewHolder(itemView) {
        // A tap on the checkbox has already toggled it, while a tap elsewhere on the row toggles
        // it here; the resulting state is written to checked at the item's unfiltered index.
        private val listener = View.OnClickListener {
            val id = itemView.tag as? Int
            // Without an Int tag there is no item to update, so a tap on the checkbox is undone
            // instead.
            if (id == null) {
                resetChecked(it)
            } else {
                val checked = setChecked(it)
                idToPosition[id]?.let {
                    this.checked[it] = checked
                }
            }
        }
        // Gives every item the check-all box's new state, then calls back so the adapter redraws
        // all rows with the new flags.
        private val checkAllListener = View.OnClickListener {
            val checkedAll = setChecked(it)
            checked.indices.forEach {
                this.checked[it] = checkedAll
            }
            onClickCheckAll.invoke()
        }

        private fun resetChecked(it: View) {
            if (it.id == itemView.findViewById<View?>(R.id.checkBox).id) {
                itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).let {
                    it.isChecked = !it.isChecked
                }
            }
        }

        // Returns the box's state after the click, toggling it first only when the click came from
        // the row rather than from the box.
        private fun setChecked(it: View) =
                if (it.id == itemView.findViewById<View?>(R.id.checkBox).id) {
                    itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked
                } else {
                    itemView.findViewById<AppCompatCheckBox>(R.id.checkBox).also {
                        it.isChecked = !it.isChecked
                    }.isChecked
                }

        fun bind(name: String, id: Int) {
            itemView.apply {
                findViewById<AppCompatTextView>(R.id.textView).text = name
                // An id missing from idToPosition shows as unchecked.
                findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked = idToPosition[id]?.let {
                    checked[it]
                } ?: false
                // The tag carries the id so the shared listener knows which item was clicked.
                tag = id
                setOnClickListener(listener)
                findViewById<AppCompatCheckBox>(R.id.checkBox).setOnClickListener(listener)
            }
        }

        fun bindCheckAll(name: String) {
            itemView.apply {
                findViewById<AppCompatTextView>(R.id.textView).text = name
                // The box is checked only when no flag is false, so an empty list shows it
                // checked.
                findViewById<AppCompatCheckBox>(R.id.checkBox).isChecked = checked.firstOrNull {
                    !it
                } == null
                setOnClickListener(checkAllListener)
                findViewById<AppCompatCheckBox>(R.id.checkBox).setOnClickListener(checkAllListener)
            }
        }
    }

    /**
     * Every holder shares the adapter's checked array and idToPosition map, and gets
     * notifyDataSetChanged as its check-all callback.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                checked,
                idToPosition,
                LayoutInflater.from(parent.context).inflate(
                        R.layout.toolkit_dialogs_dialog_check_search_adapter,
                        parent,
                        false
                ),
                {notifyDataSetChanged()}
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position.checkAllPosition())
            holder.bindCheckAll(checkAllLabel)
        else holder.bind(
                filteredLabels[position.position()],
                filteredIds[position.position()]
        )
    }

    /**
     * Equal sizes mean the filter kept every item, which is the only case where the check-all row
     * exists.
     */
    private fun Int.checkAllPosition() = checkAll && this == 0 && filteredLabels.size == labels.size
    override fun getItemCount() = filteredLabels.size + position()
    // The "check all" row is shown first only when the list is not filtered
    private fun position() = if (checkAll && filteredLabels.size == labels.size) 1 else 0
    /**
     * Converts an adapter position to an index into the filtered lists: with 3 unfiltered items
     * and checkAll on, getItemCount is 4 and position 2 maps to index 1.
     */
    private fun Int.position() = this - this@DialogFragmentCheckSearchAdapter.position()

    private val filter = object: Filter() {
        // Collects indices into the unfiltered labels whose text contains the constraint, ignoring
        // case; a null or empty constraint keeps all of them. For labels Apple and Pear, "AP"
        // keeps only index 0, which also hides the check-all row.
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            return FilterResults().apply {
                values = mutableListOf<Int>().apply {
                    constraint?.let {
                        if (it.isNotEmpty()) {
                            labels.forEachIndexed { index, label ->
                                if (label.contains(it, true)) {
                                    add(index)
                                }
                            }
                        } else addAll(labels.indices)
                    } ?: addAll(labels.indices)
                }.also {
                    values = it
                    count = it.size
                }
            }
        }

        // Rebuilds both filtered lists from the returned indices so labels and ids stay aligned,
        // then redraws; a null result leaves the list unchanged.
        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            ((results?.values ?: return) as? List<*>)?.let {
                filteredLabels.clear()
                filteredIds.clear()
                it.forEach {
                    (it as? Int)?.let {
                        filteredLabels.add(labels[it])
                        filteredIds.add(ids[it])
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getFilter() = filter
}
