/*
 * Wraps one inflated checklist row for ChecklistsForFillAdapter.
 */
package ru.telnelor.mrm.feature.checklist.fill

import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class ChecklistViewHolder(val view: View) : RecyclerView.ViewHolder(view)
