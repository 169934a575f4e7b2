/*
 * Holds the filter row and wires each of its three toggles to its own callback once, at
 * construction. A toggle change is forwarded only while isNotProgrammatically is true, which lets
 * the delegate update the toggles during binding without calling the callbacks.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.view.View
import android.widget.ToggleButton

import androidx.recyclerview.widget.RecyclerView

import ru.telnelor.mrm.R

/**
 * Binding does not replace these listeners, so a recycled holder keeps the callbacks it got from
 * the delegate.
 */
internal class FilterItemViewHolder(
    view: View,
    filterFreeForVisitListener: (Boolean) -> Unit,
    filterProblemStoreListener: (Boolean) -> Unit,
    filterOnlySelectedStoresListener: (Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {
    // false while binding, so that setting the toggles from code does not notify the listeners
    var isNotProgrammatically = true

    init {
        with(view) {
            findViewById<ToggleButton>(R.id.toggleButtonFreeForVisit)!!.apply {
                // The flag is read when the change happens, not when the listener is installed, so
                // the delegate can switch it before and after binding.
                setOnCheckedChangeListener { _, isChecked ->
                    if (isNotProgrammatically) {
                        filterFreeForVisitListener(isChecked)
                    }
                }
            }
            findViewById<ToggleButton>(R.id.toggleButtonProblemStore)!!.apply {
                setOnCheckedChangeListener { _, isChecked ->
                    if (isNotProgrammatically) {
                        filterProblemStoreListener(isChecked)
                    }
                }
            }
            findViewById<ToggleButton>(R.id.toggleButtonSelectedStores)!!.apply {
                setOnCheckedChangeListener { _, isChecked ->
                    if (isNotProgrammatically) {
                        filterOnlySelectedStoresListener(isChecked)
                    }
                }
            }
        }
    }
}
