/*
 * Holds the header row at adapter position 0 and binds no data.
 */
package ru.telnelor.mrm.feature.notification.checklist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
