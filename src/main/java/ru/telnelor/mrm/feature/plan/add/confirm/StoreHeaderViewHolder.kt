package ru.telnelor.mrm.feature.plan.add.confirm

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Plan date header row; the adapter finds its text by id when binding.
 */
internal class StoreHeaderViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view)
