/*
 * A RecyclerView holder that exposes its root view as view.
 */
package ru.telnelor.mrm.feature.plan.calendar

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CalendarViewHolder(val view: View) : RecyclerView.ViewHolder(view)
