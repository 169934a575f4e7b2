/*
 * Holds one problem-checks row. A click anywhere on the row flips its checkbox, and each resulting
 * checked change is passed to selectListener with adapterPosition and the new state. Changes are
 * not reported while isNotProgrammatically is false, which the adapter delegate sets around its
 * bind-time update.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.RecyclerView

import ru.telnelor.mrm.R

class StoreWithProblemChecksViewHolder(
    val view: View,
    private val selectListener: (Int, Boolean) -> Unit
) : RecyclerView.ViewHolder(view) {
    // False while the checkbox is being updated from bind, so the listener is not notified
    var isNotProgrammatically = true
        set(value) {
            field = value
        }

    init {
        view.setOnClickListener {
            view.findViewById<CheckBox>(R.id.checkboxStore)!!.isChecked =
                !view.findViewById<CheckBox>(R.id.checkboxStore)!!.isChecked
        }
        view.findViewById<CheckBox>(R.id.checkboxStore)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isNotProgrammatically) {
                selectListener.invoke(adapterPosition, isChecked)
            }
        }
    }
}
