/*
 * Draws a divider after a row only when typesForDraw lists the next row's view type for this row's
 * type; hasDivider makes that choice per adapter position. getItemOffsets reserves the divider's
 * size after each such row, below it in VERTICAL orientation and to its right for any other value.
 * onDraw then paints the drawable into exactly that reserved space. The drawable is the theme's
 * listDivider, or a ColorDrawable when the theme has none, and setDrawable can replace it later.
 */
package ru.telnelor.mrm.toolkit.android

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider drawn only between chosen pairs of rows: typesForDraw maps the view type of a row to
 * the view types of the next rows that get a divider between the two. marginStart and marginEnd
 * (pixels) shorten the divider at its ends. The default drawable is the theme's listDivider.
 */
class TypedDividerDecoration(
    context: Context,
    private val orientation: Int,
    private val typesForDraw: Map<Int, List<Int>>,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * The typed array is recycled before the fallback is chosen; the drawable was already read out
     * of it.
     */
    private var divider: Drawable = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        val drawable = getDrawable(0)
        recycle()
        drawable ?: ColorDrawable(0x1F000000)
    }

    /**
     * Reused for every child in onDraw, so drawing allocates nothing per frame.
     */
    private val bounds = Rect()

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    private fun hasDivider(parent: RecyclerView, position: Int): Boolean {
        val adapter = parent.adapter ?: return false
        // The last row never has one. With 5 items, position 4 fails because 4 + 1 >= 5.
        if (position == RecyclerView.NO_POSITION || position + 1 >= adapter.itemCount) return false
        // A row type missing from the map gets no divider, whatever follows it.
        val nextTypes = typesForDraw[adapter.getItemViewType(position)] ?: return false
        return adapter.getItemViewType(position + 1) in nextTypes
    }

    /**
     * Kept at least 1 pixel, because a ColorDrawable reports an intrinsic size of -1 and would
     * otherwise take no space.
     */
    private val dividerSize: Int
        get() = if (orientation == LinearLayoutManager.VERTICAL) divider.intrinsicHeight.coerceAtLeast(1)
        else divider.intrinsicWidth.coerceAtLeast(1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (!hasDivider(parent, parent.getChildAdapterPosition(view))) return
        if (orientation == LinearLayoutManager.VERTICAL) outRect.bottom = dividerSize else outRect.right = dividerSize
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, parent.getChildAdapterPosition(child))) continue
            // These bounds include the offsets reserved in getItemOffsets, so the divider fills
            // the space at the row's far edge.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider moving with its row during item
                // animations.
                val bottom = bounds.bottom + Math.round(child.translationY)
                divider.setBounds(parent.paddingLeft + marginStart, bottom - dividerSize,
                    parent.width - parent.paddingRight - marginEnd, bottom)
            } else {
                val right = bounds.right + Math.round(child.translationX)
                divider.setBounds(right - dividerSize, parent.paddingTop + marginStart,
                    right, parent.height - parent.paddingBottom - marginEnd)
            }
            divider.draw(c)
        }
    }
}
