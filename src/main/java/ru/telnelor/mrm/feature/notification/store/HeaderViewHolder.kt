/*
 * Holds the inflated header row view of the store notification list.
 */
package ru.telnelor.mrm.feature.notification.store

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
