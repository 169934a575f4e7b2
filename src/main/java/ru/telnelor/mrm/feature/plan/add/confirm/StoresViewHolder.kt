package ru.telnelor.mrm.feature.plan.add.confirm

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * One chosen store row; the adapter finds its text by id when binding.
 */
internal class StoresViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view)
