/*
 * Displays a ReportTableData in a TableView: setting data copies the corner, filter and sort state
 * and then loads the column headers, row headers and cells into the base adapter. Each cell is
 * drawn by the type in columnsInfo for its column. String values are shown as they are. Float
 * values are formatted and can carry a coloured rating dot, which showRating switches on and
 * narrows to one band. Taps on a column header or the corner open a popup menu, and the popup
 * hands the column name to the filter or sort callback given by the owner. Filtered or sorted
 * columns get an accent-coloured menu icon.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import kotlinx.android.synthetic.main.report_table_common_adapter_cell.view.*
import kotlinx.android.synthetic.main.report_table_common_adapter_column.view.*
import kotlinx.android.synthetic.main.report_table_common_adapter_corner.view.*
import kotlinx.android.synthetic.main.report_table_common_adapter_row.view.*
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.table.CustomTableAdapter
import ru.telnelor.mrm.toolkit.android.utils.LayoutUtils
import ru.telnelor.mrm.toolkit.android.utils.Logger

/**
 * rowHeight is in dp and is turned into pixels for every cell and row header holder. Both
 * callbacks receive the column name that was tapped.
 */
class ReportCommonAdapter(
    private val context: Context,
    private val rowHeight: Int,
    private val onSortBy: (String) -> Unit,
    private val onFilterBy: (String) -> Unit
) : CustomTableAdapter<String, String, String>(context) {

    companion object {
        const val TAG = "ReportCommonAdapter"
    }

    private var reportData = ReportTableData()
    /**
     * The setter assigns the corner, filter and sort fields before setAllItems, so any bind that
     * call triggers already reads the new state.
     */
    var data: ReportTableData
        get() = reportData
        set(value) {
            reportData = value
            cornerHeader = reportData.cornerHeader
            filteredColumns = reportData.filteredColumns
            sortedColumn = reportData.sortedColumn
            setAllItems(
                reportData.columnHeaders,
                reportData.rowHeaders,
                reportData.data
            )
        }
    /**
     * Holds the fixed column's name and is also the key that getItemMenuColor checks, so the
     * corner icon is highlighted when that column is filtered or sorted.
     */
    private var cornerHeader = ""
    /**
     * Public, but replaced every time data is set.
     */
    var filteredColumns = emptyList<String>()
    var sortedColumn = ""
    /**
     * Rating state is read only when a float column's cell is bound.
     */
    private var isRatingVisible = false
    private var ratingVisibleType = ReportRatingVisibleType.ALL
    /**
     * Each header tap builds a new popup and stores it here, replacing the previous one.
     */
    private var popupColumnMenu: PopupMenu? = null

    /**
     * Only the cell adapter is notified, so visible cells rebind with the new rating state while
     * the headers stay as they are.
     */
    fun showRating(value: Boolean, type: ReportRatingVisibleType) {
        isRatingVisible = value
        ratingVisibleType = type
        cellRecyclerViewAdapter.notifyDataSetChanged()
    }

    override fun onCreateCornerView(): View {
        return LayoutInflater.from(context).inflate(R.layout.report_table_common_adapter_corner, null)
    }

    /**
     * The accent colour is used when the column is in filteredColumns or equals sortedColumn;
     * otherwise light gray. For example, with sortedColumn "Score" the "Score" header icon turns
     * accent and the others stay gray.
     */
    private fun getItemMenuColor(column: String): Int {
        return ContextCompat.getColor(
            context,
            if (filteredColumns.contains(column) || sortedColumn == column) {
                R.color.colorAccent
            } else {
                R.color.lightGray
            }
        )
    }

    override fun onBindCornerView(contentView: View) {
        contentView.textViewCorner.text = cornerHeader
        contentView.imageButtonCornerMenu.setColorFilter(getItemMenuColor(cornerHeader))
    }

    /**
     * The popup is anchored to the given view, usually the header's menu button. Its listener
     * returns true for every item, unknown ids included, so each click counts as handled.
     */
    fun onColumnHeaderClick(view: View, column: String) {
        popupColumnMenu = PopupMenu(view.context, view).apply {
            menuInflater.inflate(R.menu.report_table_common_adapter_menu_popup, menu)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.filterItem -> onFilterBy(column)
                    R.id.sortItem -> onSortBy(column)
                    else -> Logger.d(TAG, "Unknown item menu ${menuItem.itemId}")
                }
                return@setOnMenuItemClickListener true
            }
            show()
        }
    }

    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.report_table_common_adapter_cell,
            parent,
            false
        )
        // The dp height is turned into pixels and cut to an Int. The layout params exist because
        // the view was inflated against its parent without being attached.
        layout.layoutParams.height = LayoutUtils.getPxFromDp(context, rowHeight).toInt()
        return CellViewHolder(layout)
    }

    /**
     * Bands: 4.0 and above is green, from 3.0 up to but not including 4.0 is yellow, and anything
     * else is red. So 3.5 is yellow, 4.0 is green and 2.99 is red.
     */
    private fun getRatingColor(value: Double) = when {
        value >= 3.0 && value < 4.0 -> R.color.yellow
        value >= 4.00 -> R.color.green
        else -> R.color.red
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: Any?,
        column: Int,
        row: Int
    ) {
        val holderView = (holder as CellViewHolder).itemView
        // The column index must match columnsInfo; the interactor drops the first column's info so
        // the indices line up with the body cells. Columns of any other type are not written here.
        if (reportData.columnsInfo[column].getColumnType() == "string") {
            // The text comes from mCellItems by row and column, not from cellItemModel.
            holderView.textViewCell.text = mCellItems[row][column]
            // INVISIBLE rather than GONE keeps the dot's space, so text stays aligned across rows.
            holderView.imageViewRatingColor.visibility = View.INVISIBLE
        } else if (reportData.columnsInfo[column].getColumnType() == "float") {
            val value = mCellItems[row][column]
            // A value that does not parse gives an empty cell and no dot.
            val numberValue = value.toDoubleOrNull()
            holderView.textViewCell.text = if (numberValue != null) {
                holderView.context.getString(
                    R.string.report_table_common_adapter_rating_pattern,
                    numberValue
                )
            } else {
                ""
            }
            // All three conditions must hold: the value parsed, rating display is on, and the
            // value falls in the selected band.
            if (numberValue != null && isRatingVisible && canShowRating(numberValue)) {
                holderView.imageViewRatingColor.setColorFilter(
                    ContextCompat.getColor(
                        holderView.context,
                        getRatingColor(numberValue)
                    )
                )
                holderView.imageViewRatingColor.visibility = View.VISIBLE
            } else {
                // The dot is reset here too, because a recycled holder may still show a dot from
                // an earlier bind.
                holderView.imageViewRatingColor.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The bands are the same as in getRatingColor, so BAD shows only red dots, GOOD only yellow
     * and COOL only green, while ALL shows all of them. With GOOD, 3.2 shows a dot and 4.1 does
     * not.
     */
    private fun canShowRating(value: Double) =
        ratingVisibleType == ReportRatingVisibleType.ALL ||
                (ratingVisibleType == ReportRatingVisibleType.BAD && value < 3.0) ||
                (ratingVisibleType == ReportRatingVisibleType.GOOD && value >= 3.0 && value < 4.0) ||
                (ratingVisibleType == ReportRatingVisibleType.COOL && value >= 4.0)

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.report_table_common_adapter_column,
            parent,
            false
        )
        return ColumnHeaderViewHolder(layout)
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: Any?,
        position: Int
    ) {
        // The model's name sets the icon colour, while the label text is read from
        // mColumnHeaderItems at the same position.
        val columnName = columnHeaderItemModel as String
        val holderView = (holder as ColumnHeaderViewHolder).itemView
        holderView.textViewColumnName.text = mColumnHeaderItems[position]
        holderView.imageButtonMenu.setColorFilter(getItemMenuColor(columnName))
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(context).inflate(
            R.layout.report_table_common_adapter_row,
            parent,
            false
        )
        // Uses the same pixel height as cells so each row header lines up with its cell row.
        layout.layoutParams.height = LayoutUtils.getPxFromDp(context, rowHeight).toInt()
        return RowHeaderViewHolder(layout)
    }

    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeaderItemModel: Any?, position: Int) {
        val viewHolder = holder as RowHeaderViewHolder
        viewHolder.itemView.textViewRow.text = rowHeaderItemModel.toString()
    }

    /**
     * There is a single layout for each kind of view, so every position reports type 0.
     */
    override fun getCellItemViewType(position: Int) = 0
    override fun getColumnHeaderItemViewType(position: Int) = 0
    override fun getRowHeaderItemViewType(position: Int) = 0

    /**
     * Plain holders; the bind methods cast to them to reach itemView.
     */
    class CellViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class ColumnHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class RowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView)
}
