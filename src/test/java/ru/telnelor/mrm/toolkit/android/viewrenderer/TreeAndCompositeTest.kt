/*
 * Renders small two-level trees through TreeRendererRecyclerViewAdapter into a RecyclerView that
 * the test measures and lays out by hand, then checks the texts and left offsets of the rows. Item
 * is a composite model whose equality ignores its id and its expanded flag. TextRenderer draws a
 * prefixed name and passes row taps to the listener it held when the holder was made. Every
 * expansion, whether from a tap or from code, is added to expansions through the adapter's global
 * listener, so each test can tell which path expanded a row. JUnit builds a new test instance per
 * test, so the adapter, renderers and recycler start fresh each time.
 */
package ru.telnelor.mrm.toolkit.android.viewrenderer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeItemModel
import ru.telnelor.mrm.toolkit.android.viewrenderer.composite.CompositeViewRenderer
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.DiffCallback
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeItemDecoration
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeRendererRecyclerViewAdapter

/**
 * The tree adapter as SelectFragment (groups of checklists, expanded by a tap on the group row) and
 * QuestionsFragment (blocks of questions, expanded from code, extra children, repeated setItems) use
 * it, with minimal models and text renderers.
 */
@RunWith(RobolectricTestRunner::class)
class TreeAndCompositeTest {

    /**
     * A group row's children come from childes; isExpanded is the flag the tests read after a tap
     * or a collapse.
     */
    private class Item(
        override val itemModelId: Long,
        val name: String,
        override val viewType: Int,
        override val childes: List<CompositeItemModel>? = null
    ) : CompositeItemModel {
        override var isExpanded: Boolean = false
        /**
         * Only name and childes are compared, with childes compared item by item through this same
         * method, so a group rebuilt by a second show() with the same names equals the earlier
         * one.
         */
        override fun equals(other: Any?) = other is Item && other.name == name && other.childes == childes
        /**
         * Only the name is hashed, which stays consistent with equals because equal Items always
         * have equal names.
         */
        override fun hashCode() = name.hashCode()
    }

    /** Like the project's renderers: a row tap reports the holder's position to expandListener. */
    private class TextRenderer(private val type: Int, private val prefix: String) :
        CompositeViewRenderer<Item, RecyclerView.ViewHolder>() {
        override var expandListener: (position: Int) -> Unit = {}
        override fun getType(): Int = type
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
            // The listener is read once, here, so if expandListener is reassigned later, holders
            // that already exist keep calling the old one.
            val listener = expandListener
            val holder = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            // adapterPosition is read when the tap happens, so a row that an expansion has moved
            // reports its current position, not the one it was created at.
            holder.itemView.setOnClickListener { listener(holder.adapterPosition) }
            return holder
        }
        override fun bindView(model: Item, viewHolder: RecyclerView.ViewHolder) {
            (viewHolder.itemView as TextView).text = prefix + model.name
        }
    }

    private val context = RuntimeEnvironment.getApplication()
    private val expansions = mutableListOf<Pair<Int, Boolean>>()
    private val adapter = TreeRendererRecyclerViewAdapter().apply {
        registerRenderer(TextRenderer(GROUP, "group "))
        registerRenderer(TextRenderer(LEAF, ""))
        // Records the pair (position, isSetupByUser); the tests see true after a tap on a row and
        // false after expandItem called from code.
        setGlobalExpandListener { position, isSetupByUser -> expansions += position to isSetupByUser }
    }
    private val recycler = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        // With no animator, removed rows are not kept as disappearing children, so right after a
        // change childCount matches the rows shown.
        itemAnimator = null
        adapter = this@TreeAndCompositeTest.adapter
        // The decoration offsets child rows by INDENT pixels, which the checks on each row's left
        // edge read.
        addItemDecoration(TreeItemDecoration(INDENT))
    }

    private fun rows(): List<View> {
        // The recycler is never attached to a window, so each read measures it exactly at 480 by
        // 2000 and lays it out first; that height leaves room for every row of these short lists.
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 480, 2000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun texts() = rows().map { (it as TextView).text.toString() }

    /**
     * Children get ids id*10+i, so group(1, "q1", "q2") has leaves 10 and 11, and group(2, "c1")
     * has leaf 20; the groups are named "g1" and "g2".
     */
    private fun group(id: Long, vararg names: String) =
        Item(id, "g$id", GROUP, names.mapIndexed { i, name -> Item(id * 10 + i, name, LEAF) })

    @Test
    fun selectGroupExpandsAndCollapsesOnTap() {
        val g = group(1, "a", "b")
        adapter.setItems(listOf(TreeNode(null, g), TreeNode(null, Item(5, "single", LEAF))), DiffCallback())
        assertEquals(listOf("group g1", "single"), texts())

        // The tap goes through the renderer's click listener with position 0, and the group's
        // children are inserted right after it, which pushes "single" from position 1 to 3.
        rows()[0].performClick()
        assertEquals(listOf("group g1", "a", "b", "single"), texts())
        assertTrue(g.isExpanded && adapter.getItemByPosition(0).isExpanded)
        assertEquals(listOf(0 to true), expansions)
        // The composite's children are drawn by their own renderer and indented one level.
        assertEquals("a", (adapter.getItemByPosition(1).data as Item).name)
        // Row 1 is a child, one level deep, so its left edge is 32; the group row stays at 0.
        assertEquals(INDENT, rows()[1].left)
        assertEquals(0, rows()[0].left)

        // A second tap on the same row collapses it again and clears the flag on the model.
        rows()[0].performClick()
        assertEquals(listOf("group g1", "single"), texts())
        assertEquals(false, g.isExpanded)
    }

    @Test
    fun questionsBlocksExpandFromCodeAndKeepStateOnNewItems() {
        val diff = DiffCallback()
        fun show() {
            val commands = TreeNode(null, group(2, "c1"))
            // This node is added beyond the model's own childes, so when the group is expanded it
            // appears after them: "c1", then "add".
            commands.childs.add(TreeNode(commands, Item(99, "add", LEAF)))
            adapter.setItems(listOf(TreeNode(null, group(1, "q1", "q2")), commands), diff)
        }
        show()
        // Positions count visible rows only; g2 is the second top-level row, so its position is 1.
        val pos = adapter.getPositionByViewTypeAndId(GROUP, 2)
        assertEquals(1, pos)
        adapter.expandItem(pos)
        assertEquals(listOf("group g1", "group g2", "c1", "add"), texts())
        assertEquals(listOf(1 to false), expansions)
        // Leaf 10 is q1, which sits inside the collapsed group g1 and has no visible row, so the
        // lookup gives -1.
        assertEquals(-1, adapter.getPositionByViewTypeAndId(LEAF, 10))

        // New nodes for the same models: the expanded block stays expanded.
        show()
        // The nodes and Item instances are all new, and yet g2 stays expanded with its two rows.
        assertEquals(listOf("group g1", "group g2", "c1", "add"), texts())
        adapter.expandItem(0)
        assertEquals(listOf("group g1", "q1", "q2", "group g2", "c1", "add"), texts())
        // With g1 expanded, the rows are g1 at 0, q1 at 1 and q2 at 2, so leaf 11 (q2) is found at
        // 2.
        assertEquals(2, adapter.getPositionByViewTypeAndId(LEAF, 11))

        adapter.collapseItem(adapter.getPositionByViewTypeAndId(GROUP, 2))
        assertEquals(listOf("group g1", "q1", "q2", "group g2"), texts())
        // items holds the visible rows, 4 after the collapse, not every node in the tree.
        assertEquals(4, adapter.items.size)
    }

    private companion object {
        /**
         * These view types are given to the renderers and to getPositionByViewTypeAndId.
         */
        const val GROUP = 2
        const val LEAF = 1
        const val INDENT = 32
    }
}
