package ru.telnelor.mrm.toolkit.android.viewrenderer.tree

import androidx.recyclerview.widget.DiffUtil

/**
 * Compares the rows shown before and after TreeRendererRecyclerViewAdapter.setItems. Rows are the
 * same item when view type and id match, and unchanged when their models are equal.
 */
class DiffCallback : DiffUtil.Callback() {

    private var oldItems: List<TreeNode> = emptyList()
    private var newItems: List<TreeNode> = emptyList()

    fun setItems(oldItems: List<TreeNode>, newItems: List<TreeNode>) {
        this.oldItems = oldItems
        this.newItems = newItems
    }

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition].data
        val new = newItems[newItemPosition].data
        return old.viewType == new.viewType && old.itemModelId == new.itemModelId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].data == newItems[newItemPosition].data
}
