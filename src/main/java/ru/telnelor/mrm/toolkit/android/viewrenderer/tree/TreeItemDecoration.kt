package ru.telnelor.mrm.toolkit.android.viewrenderer.tree

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Indents each row of a TreeRendererRecyclerViewAdapter by its depth in the tree times indent
 * (in pixels).
 */
class TreeItemDecoration(private val indent: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? TreeRendererRecyclerViewAdapter ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position >= adapter.itemCount) return
        outRect.left = adapter.getItemByPosition(position).level * indent
    }
}
