/*
 * A holder for a plan row that passes taps on the whole row, and taps on its delete icon, to the
 * given callbacks as the row's adapter position.
 */
package ru.telnelor.mrm.feature.plan.calendar

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.R

class PlanViewHolder(
    val view: View,
    onClickListener: (Int) -> Unit,
    onDeleteClickListener: (Int) -> Unit
) : RecyclerView.ViewHolder(view) {

    init {
        // adapterPosition is read at tap time, not bind time, so it follows moved rows. It can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        itemView.setOnClickListener { onClickListener(adapterPosition) }
        itemView.findViewById<AppCompatImageView>(R.id.appCompatImageViewDelete)!!.setOnClickListener {
            onDeleteClickListener(adapterPosition)
        }
    }

}
