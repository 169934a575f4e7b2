/*
 * Holds the add-command button row. Once, at construction, it routes clicks on its
 * buttonCreateCommand button to the given clickListener, which takes no arguments.
 */
package ru.telnelor.mrm.feature.checklist.questions.renderers

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class AddComplementaryCommandViewHolder(
    itemView: View,
    clickListener: () -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<AppCompatButton>(R.id.buttonCreateCommand).setOnClickListener {
            clickListener.invoke()
        }
    }
}
