/*
 * Lists stores with history in a RecyclerView and narrows them by name through the Filterable API.
 * The full list from setStores and the shown subset are kept apart. Binding, counting and clicks
 * all read the shown subset, which the filter replaces when it publishes.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.store.StoreWithHistory
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

const val VIEW_TYPE_STORES = 1

class StoreListAdapter(
        private val onStoreCallback: (store: StoreWithHistory) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private var stores: List<StoreWithHistory> = listOf()
    private var filteredStores: List<StoreWithHistory> = listOf()
    /**
     * Holders report an adapter position, which is looked up in filteredStores so that a click
     * after filtering returns the store actually shown.
     */
    private val clickListener: (Int) -> Unit = {
        onStoreCallback(filteredStores[it])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.common_store_with_history_item, parent, false)
        return StoreViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = filteredStores.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StoreViewHolder).bindView(filteredStores[position])
    }

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_STORES
    }

    /**
     * Replacing the data also resets the shown subset to the whole list, which drops any earlier
     * filter.
     */
    fun setStores(list: List<StoreWithHistory>) {
        this.stores = list
        filteredStores = list
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter = filter

    private val filter = object : Filter() {
        override fun performFiltering(charSequence: CharSequence?): FilterResults {
            val charString = charSequence.toStringOrEmpty()
            // Matching is a case-insensitive substring test, so the query "ma" keeps "Market" and
            // "MARS"; a query that comes out empty keeps every store.
            val filteredList = if (charString.isNotEmpty()) {
                stores.asSequence()
                        .filter { store -> store.storeName.contains(charString, true) }
                        .toMutableList()
            } else {
                stores
            }

            return FilterResults().apply { values = filteredList }
        }

        override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
            if (filterResults == null) return
            // Results whose values are not a List leave the shown subset and the display
            // unchanged.
            filteredStores = (filterResults.values as? List<*>)?.filterIsInstance<StoreWithHistory>() ?: return
            notifyDataSetChanged()
        }
    }
}
