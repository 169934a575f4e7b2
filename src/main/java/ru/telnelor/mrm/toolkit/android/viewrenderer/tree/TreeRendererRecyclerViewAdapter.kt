package ru.telnelor.mrm.toolkit.android.viewrenderer.tree

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer

/**
 * Shows a tree of TreeNode as a flat list: every root node, and under each expanded node its
 * children. Rows are drawn by the renderer registered for the model's view type; a renderer's
 * expandListener toggles the row at the given position.
 */
class TreeRendererRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val renderers = SparseArray<CompositeViewRenderer<CompositeItemModel, RecyclerView.ViewHolder>>()

    private val shownItems = mutableListOf<TreeNode>()

    /** The rows shown now, in order. */
    val items: List<TreeNode>
        get() = shownItems

    private var globalExpandListener: ((position: Int, isSetupByUser: Boolean) -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    fun registerRenderer(renderer: CompositeViewRenderer<*, *>) {
        renderer as CompositeViewRenderer<CompositeItemModel, RecyclerView.ViewHolder>
        renderer.expandListener = { position -> toggleItem(position) }
        renderers.put(renderer.getType(), renderer)
    }

    /**
     * Called after a row is expanded, with its position and whether the user did it (a tap on the
     * row) rather than the code (expandItem).
     */
    fun setGlobalExpandListener(listener: (position: Int, isSetupByUser: Boolean) -> Unit) {
        globalExpandListener = listener
    }

    fun getItemByPosition(position: Int): TreeNode = shownItems[position]

    /** Position of the shown row with this view type and model id, or -1. */
    fun getPositionByViewTypeAndId(viewType: Int, id: Int): Int =
        shownItems.indexOfFirst { it.data.viewType == viewType && it.data.itemModelId == id.toLong() }

    /**
     * Shows the given root nodes. Nodes whose row (same view type and id) was expanded before stay
     * expanded; the change is dispatched through diffCallback.
     */
    fun setItems(nodes: List<TreeNode>, diffCallback: DiffCallback) {
        val expanded = shownItems.filter { it.isExpanded }.map { it.data.viewType to it.data.itemModelId }.toSet()
        restoreExpanded(nodes, expanded)
        val newItems = flatten(nodes)
        diffCallback.setItems(shownItems.toList(), newItems)
        val diff = DiffUtil.calculateDiff(diffCallback)
        shownItems.clear()
        shownItems.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    /** Removes every row; the caller notifies the change. */
    fun clearItems() {
        shownItems.clear()
    }

    /** Appends the given root nodes (with their expanded children); the caller notifies the change. */
    fun addItems(nodes: List<TreeNode>) {
        shownItems.addAll(flatten(nodes))
    }

    fun expandItem(position: Int) = expand(position, false)

    fun collapseItem(position: Int) {
        val node = shownItems[position]
        if (!node.isExpanded) return
        val count = node.visibleChilds().size
        node.isExpanded = false
        repeat(count) { shownItems.removeAt(position + 1) }
        notifyItemChanged(position)
        notifyItemRangeRemoved(position + 1, count)
    }

    private fun expand(position: Int, isSetupByUser: Boolean) {
        val node = shownItems[position]
        if (node.isExpanded) return
        node.isExpanded = true
        val children = node.visibleChilds()
        shownItems.addAll(position + 1, children)
        notifyItemChanged(position)
        notifyItemRangeInserted(position + 1, children.size)
        globalExpandListener?.invoke(position, isSetupByUser)
    }

    private fun toggleItem(position: Int) {
        if (position !in shownItems.indices) return
        if (shownItems[position].isExpanded) collapseItem(position) else expand(position, true)
    }

    private fun flatten(nodes: List<TreeNode>): List<TreeNode> = nodes.flatMap { listOf(it) + it.visibleChilds() }

    private fun restoreExpanded(nodes: List<TreeNode>, expanded: Set<Pair<Int, Long>>) {
        nodes.forEach {
            if ((it.data.viewType to it.data.itemModelId) in expanded) it.isExpanded = true
            if (it.isExpanded) restoreExpanded(it.childs, expanded)
        }
    }

    private fun rendererOf(viewType: Int) =
        renderers[viewType] ?: throw IllegalStateException("No renderer registered for view type $viewType")

    override fun getItemViewType(position: Int): Int = shownItems[position].data.viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        rendererOf(viewType).createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = shownItems[position].data
        rendererOf(model.viewType).bindView(model, holder)
    }

    override fun getItemCount(): Int = shownItems.size
}
