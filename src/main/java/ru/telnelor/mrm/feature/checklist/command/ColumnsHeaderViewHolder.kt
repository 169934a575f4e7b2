/*
 * Holds the static column-headers row of the command list and binds no data.
 */
package ru.telnelor.mrm.feature.checklist.command

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class ColumnsHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
