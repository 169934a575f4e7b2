/*
 * Wires clicks on a complementary block header. Tapping the row flips the dropdown checkbox in
 * code and then reports adapterPosition to expandListener.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class ComplementaryBlockViewHolder(
    itemView: View,
    expandListener: (Int) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
            itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked =
                !itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked
            expandListener.invoke(adapterPosition)
        }

        // The checkbox toggles itself on click, so this handler only reports the position.
        itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).setOnClickListener {
            expandListener.invoke(adapterPosition)
        }
    }
}
