/*
 * Shows the filter row of the add-to-plan store list as one delegate for an AdapterDelegates-based
 * RecyclerView adapter that holds mixed item types. The delegate inflates the row and passes its
 * three callbacks to FilterItemViewHolder, which wires them to the toggles once. On bind it copies
 * the three flags of FilterItemModel into the toggles with the holder's guard flag lowered, so
 * only user taps reach the callbacks.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.plan.add.list.models.FilterItemModel

class FilterItemAdapterDelegate(
    private val filterFreeForVisitListener: (Boolean) -> Unit,
    private val filterProblemStoreListener: (Boolean) -> Unit,
    private val filterOnlySelectedStoresListener: (Boolean) -> Unit
) : AdapterDelegate<List<Any>>() {
    /**
     * Claims any position whose item is a FilterItemModel, whatever other types share the list.
     */
    override fun isForViewType(items: List<Any>, position: Int): Boolean {
        return items[position] is FilterItemModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.plan_add_list_adapter_stores_problem_filter,
            parent,
            false
        )
        return FilterItemViewHolder(
            view,
            filterFreeForVisitListener,
            filterProblemStoreListener,
            filterOnlySelectedStoresListener
        )
    }

    override fun onBindViewHolder(
        items: List<Any>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Safe to cast because the adapter only routes positions here for which isForViewType
        // returned true.
        val item = items[position] as FilterItemModel
        with(holder as FilterItemViewHolder) {
            // Lowered before touching the toggles, since setting isChecked fires the change
            // listeners installed in the holder.
            isNotProgrammatically = false
            with(holder.itemView) {
                findViewById<ToggleButton>(R.id.toggleButtonFreeForVisit)!!.apply {
                    isChecked = item.isFreeForVisit
                }
                findViewById<ToggleButton>(R.id.toggleButtonProblemStore)!!.apply {
                    isChecked = item.isProblem
                }
                findViewById<ToggleButton>(R.id.toggleButtonSelectedStores)!!.apply {
                    isChecked = item.isSelected
                }
            }
            // Restored only after all three toggles are set, so later taps by the user call the
            // listeners again.
            isNotProgrammatically = true
        }
    }
}
