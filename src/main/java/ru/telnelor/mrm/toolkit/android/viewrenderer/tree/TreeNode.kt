package ru.telnelor.mrm.toolkit.android.viewrenderer.tree

import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel

/**
 * One row of a tree list. The child nodes are built from the model's childes when the node is
 * created; more may be added to childs afterwards. The expanded state is kept in the model, so the
 * renderers can show it.
 */
class TreeNode(val parent: TreeNode? = null, item: CompositeItemModel) {

    val data: CompositeItemModel = item

    val childs: MutableList<TreeNode> = item.childes.orEmpty().mapTo(mutableListOf()) { TreeNode(this, it) }

    var isExpanded: Boolean
        get() = data.isExpanded
        set(value) {
            data.isExpanded = value
        }

    /** Depth in the tree: 0 for a node without a parent. */
    val level: Int
        get() = parent?.let { it.level + 1 } ?: 0

    /** This node's rows below it as they are shown now: the expanded descendants, in order. */
    fun visibleChilds(): List<TreeNode> =
        if (isExpanded) childs.flatMap { listOf(it) + it.visibleChilds() } else emptyList()
}
