/*
 * Wires a group row so that a tap on the row or on its checkbox reports the row's position to
 * expandListener.
 */
package ru.telnelor.mrm.feature.checklist.select

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class ChecklistGroupViewHolder(itemView: View, expandListener: (Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            // A tap on the row body does not reach the checkbox, so its state is flipped by hand
            // to match a direct checkbox tap.
            itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked =
                !itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.isChecked
            // adapterPosition is read at tap time, so it reflects the row's current place in the
            // adapter.
            expandListener(adapterPosition)
        }
        itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown)!!.setOnClickListener {
            expandListener(adapterPosition)
        }
    }

}
