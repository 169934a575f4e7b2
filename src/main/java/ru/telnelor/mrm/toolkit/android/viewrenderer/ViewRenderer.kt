/*
 * Base for row builders: a subclass reports its type, creates a holder under a parent and fills
 * that holder from a model.
 */
package ru.telnelor.mrm.toolkit.android.viewrenderer

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class ViewRenderer<M : ItemModel, VH : RecyclerView.ViewHolder> {
    abstract fun getType(): Int
    abstract fun createViewHolder(parent: ViewGroup): VH
    abstract fun bindView(model: M, viewHolder: VH)
}
