/*
 * Holds the inflated header row view, where the delegate finds its date text.
 */
package ru.telnelor.mrm.feature.plan.add.list.delegates

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class HeaderItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
