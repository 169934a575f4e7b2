/*
 * Holds the name and info views of a checklist row, each looked up once, and reports taps on the
 * row with its current adapter position.
 */
package ru.telnelor.mrm.feature.checklist.select

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class ChecklistViewHolder(itemView: View, clickListener: (Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The !! makes a layout that lacks these ids fail when the holder is created rather than later
     * during a bind.
     */
    val textViewName: TextView = itemView.findViewById(R.id.textViewName)!!
    val textViewInfo: TextView = itemView.findViewById(R.id.textViewInfo)!!

    init {
        itemView.setOnClickListener { clickListener(adapterPosition) }
    }

}
