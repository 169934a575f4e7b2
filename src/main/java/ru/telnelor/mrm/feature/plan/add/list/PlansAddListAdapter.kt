/*
 * Backs a list of plan rows whose row types are plugged in as delegates, with a text filter over
 * store rows. setItems records the given list in nonFilteredItems and shows it. The filter reads
 * nonFilteredItems on a worker thread and publishes the matches as the shown items on the UI
 * thread. needShowReasonOfProblem reads the first shown row.
 */
package ru.telnelor.mrm.feature.plan.add.list

import android.widget.Filter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.telnelor.mrm.feature.plan.add.list.models.FilterItemModel
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

class PlansAddListAdapter(vararg delegates: AdapterDelegate<MutableList<Any>>) : ListDelegationAdapter<MutableList<Any>>(*delegates) {

    /**
     * This is the source that performFiltering searches; setItems stores a reference to the passed
     * list here, not a copy.
     */
    var nonFilteredItems = mutableListOf<Any>()

    fun registerDelegate(viewType: Int, delegate: AdapterDelegate<in MutableList<Any>>) {
        // allowReplacingDelegate is false, so registering a view type that is already taken throws
        // instead of replacing it.
        // The plan delegates take List<Any>, a supertype of the items, so the cast is safe.
        @Suppress("UNCHECKED_CAST")
        delegatesManager.addDelegate(viewType, false, delegate as AdapterDelegate<MutableList<Any>>)
    }

    fun unregisterDelegate(viewType: Int) {
        delegatesManager.removeDelegate(viewType)
    }

    /**
     * An empty query returns the whole list. Otherwise a store row is kept when its storeName
     * contains the query, ignoring case, and every other row stays. For example, "mar" keeps a
     * store named "Market 5" and all header rows but drops "Kiosk".
     */
    val filter: Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
            val query = constraint.toStringOrEmpty()
            val filteredList = if (query.isNotEmpty()) {
                this@PlansAddListAdapter.nonFilteredItems.filter {
                    if (it is StoreItemModel) {
                        it.storeName.contains(query, ignoreCase = true)
                    } else true
                }
            }
            else this@PlansAddListAdapter.nonFilteredItems
            return Filter.FilterResults().apply { values = filteredList }
        }

        // Null rows are dropped, and the whole list is redrawn because no per-item diff is
        // computed.
        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            val filteredItems = results?.values as? List<Any?> ?: return
            items = filteredItems.filterNotNull().toMutableList()
            notifyDataSetChanged()
        }
    }

    override fun setItems(items: MutableList<Any>) {
        nonFilteredItems = items
        super.setItems(items)
    }

    /**
     * Expects row 0 to be a FilterItemModel; an empty list or a different first row makes the
     * index or cast throw. Returns true only while that row is flagged as a problem and is not
     * selected.
     */
    fun needShowReasonOfProblem() : Boolean{
        val problemModel = items[0] as FilterItemModel
        return problemModel.isProblem && !problemModel.isSelected
    }

    /**
     * Each delegate is registered under one of these ids, so they must stay distinct:
     * registerDelegate will not replace a view type that is already in use.
     */
    companion object {
        const val VIEW_TYPE_STORE = 7
        const val VIEW_TYPE_STORES_FILTER_BY_STORE_PROBLEM = 5
        const val VIEW_TYPE_STORES_HEADER = 6
        const val VIEW_TYPE_STORE_WITH_REASON = 8
    }
}
