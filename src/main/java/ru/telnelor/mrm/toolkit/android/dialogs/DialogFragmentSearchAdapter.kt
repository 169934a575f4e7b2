/*
 * Adapter that shows strings in single-text rows and narrows them by case-insensitive substring
 * match. list keeps the full data and filteredList holds the rows on screen. A filter pass reads
 * list, replaces filteredList and redraws. A row click passes that row's text to the constructor
 * callback.
 */
package ru.telnelor.mrm.toolkit.android.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class DialogFragmentSearchAdapter(private val itemClick: (String) -> Unit) : RecyclerView.Adapter<DialogFragmentSearchAdapter.ViewHolder>(), Filterable {
    /**
     * Full data set; every filtering pass starts from it.
     */
    var list: MutableList<String> = ArrayList()
    /**
     * Rows currently displayed; adapter positions index into this list.
     */
    var filteredList: MutableList<String> = ArrayList()

    /**
     * Replaces both lists without notifying the RecyclerView, so it suits filling data before the
     * adapter is attached, as the search dialog does.
     */
    fun resetData(initList: List<String>) {
        list.clear()
        filteredList.clear()
        list.addAll(initList)
        filteredList.addAll(initList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view, itemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(filteredList[position])
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    private val filter  = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            return FilterResults()
                .apply {
                    values = mutableListOf<String>()
                        .let {
                            // A null or empty query keeps everything. Otherwise "an" over Anna,
                            // Bob, Ivan keeps Anna and Ivan, ignoring case.
                            if (constraint != null && constraint.isNotEmpty()) {
                                it.addAll(list.filter { it.contains(constraint.toString(), true) })
                            } else {
                                it.addAll(list)
                            }
                            it
                        }
                }.apply { count = (values as List<*>).size }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            //обработка ошибки фильтра
            val list = results?.values as? List<*> ?: return
            //копируем данные из разультата в контрер где мы их проверили
            val stringsList = mutableListOf<String>()
            // Only String elements are kept from the untyped result.
            list.filterIsInstance<String>().forEach { stringsList.add(it) }

            filteredList.clear()
            filteredList.addAll(stringsList)
            // The whole list is rebound because a new filter can change any row.
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter { return filter }

    class ViewHolder(itemView: View, private val itemClick: (String) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(name: String) {
            val itemView = itemView
            // The simple_list_item_1 root is a TextView; any other root leaves the row blank and
            // unclickable.
            if (itemView is TextView) {
                itemView.text = name
                itemView.setOnClickListener { itemClick(name) }
            }
        }
    }
}
