/*
 * Wires taps on a question-block header to the expand callback, on both the whole row and its
 * dropdown checkbox.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class QuestionBlockViewHolder(itemView: View, expandListener: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener {
        // Flips the checkbox by hand because a row tap does not toggle it; a tap on the checkbox
        // toggles itself, so that listener only notifies.
        itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked = !itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).isChecked
            expandListener(adapterPosition)
        }
        itemView.findViewById<AppCompatCheckBox>(R.id.checkboxDropdown).setOnClickListener {
            expandListener(adapterPosition)
        }
    }


}
