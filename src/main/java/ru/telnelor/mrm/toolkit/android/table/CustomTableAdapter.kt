/*
 * Extends the table adapter so that a corner view is created once, sized from the row header width
 * and column header height recorded by the setter overrides, and shown or hidden whenever the
 * items are replaced. setAllItems pushes the three item lists to the base class first, then builds
 * the corner lazily through onCreateCornerView and onBindCornerView, and getCornerView hands back
 * that cached view.
 */
package ru.telnelor.mrm.toolkit.android.table

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.evrencoskun.tableview.adapter.AbstractTableAdapter

@Suppress("PropertyName")
abstract class CustomTableAdapter<CH, RH, C>(context: Context) : AbstractTableAdapter<CH, RH, C>(context) {

    /**
     * Stays null while tableView is null or onCreateCornerView returns null, so a later
     * setAllItems call tries again.
     */
    private var mCornerView: View? = null
    /**
     * Set only by the setter override below; if setAllItems builds the corner before the setters
     * run, the corner's layout params are 0 by 0.
     */
    private var mRowHeaderWidth = 0
    private var mColumnHeaderHeight = 0

    override fun setAllItems(
        columnHeaderItems: List<CH>,
        rowHeaderItems: List<RH>,
        cellItems: List<List<C>>
    ) {
        setColumnHeaderItems(columnHeaderItems)
        setRowHeaderItems(rowHeaderItems)
        setCellItems(cellItems)

        if (tableView != null && mCornerView == null) {
            // Returning here also skips the visibility step, which has nothing to act on because
            // mCornerView is still null.
            val view = onCreateCornerView() ?: return

            onBindCornerView(view)

            mCornerView = view
            tableView.addView(
                mCornerView, FrameLayout.LayoutParams(
                    mRowHeaderWidth,
                    mColumnHeaderHeight
                )
            )
        }

        mCornerView?.run {
            // An empty column header list hides the corner; otherwise it is re-bound, so on first
            // creation it is bound twice.
            if (columnHeaderItems.isNotEmpty()) {
                visibility = View.VISIBLE
                onBindCornerView(this)
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun setRowHeaderWidth(rowHeaderWidth: Int) {
        mRowHeaderWidth = rowHeaderWidth
        super.setRowHeaderWidth(rowHeaderWidth)
    }

    override fun setColumnHeaderHeight(columnHeaderHeight: Int) {
        mColumnHeaderHeight = columnHeaderHeight
        super.setColumnHeaderHeight(columnHeaderHeight)
    }

    abstract fun onBindCornerView(cornerView: View)

    override fun getCornerView(): View? {
        return mCornerView
    }
}
