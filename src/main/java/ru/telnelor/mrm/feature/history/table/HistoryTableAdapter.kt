/*
 * Feeds a history table into a TableView, choosing a layout for each header and cell from the
 * column it belongs to. setItems stores the filter, sort and check state and then hands the
 * columns, row names and cell strings to the base adapter. The bind methods read that stored state
 * to tint menu buttons and tick checkboxes. Because the adapter also implements
 * ITableViewListener, click handling sits in the same class. Header and corner taps open a popup
 * that reports SEARCH or SORT with a column, cell taps report a row, and checkbox taps report a
 * row or the all-rows state through the constructor callbacks.
 */
package ru.telnelor.mrm.feature.history.table

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.evrencoskun.tableview.listener.ITableViewListener
import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.table.CustomTableAdapter

/**
 * onFilter receives SEARCH or SORT plus the column, onRowClickListener and
 * onUpdateCommandListClickListener receive a row index, and onToggleCommandListClickListener
 * receives the corner checkbox's state after the tap.
 */
class HistoryTableAdapter(
    private val context: Context,
    private val onFilter: (Int, HistoryTableColumns) -> Unit,
    private val onRowClickListener: (Int) -> Unit,
    private val onToggleCommandListClickListener: (Boolean) -> Unit,
    private val onUpdateCommandListClickListener: (Int) -> Unit
) : CustomTableAdapter<HistoryTableColumns, String, String>(context), ITableViewListener {

    /**
     * Only setItems writes this field. A tap on the corner checkbox does not change it, so the
     * next corner bind shows whatever value setItems last supplied.
     */
    private var isAllRowsChecked: Boolean = false

    /**
     * A column that is either the sorted one or listed in filteredColumns gets an accent-tinted
     * menu button in getColumnMenuColor.
     */
    private var sortedColumn: HistoryTableColumns? = null
    private var filteredColumns: List<HistoryTableColumns> = emptyList()
    /**
     * Indexed by row-header position in onBindRowHeaderViewHolder, so it needs at least one entry
     * per row, or binding throws IndexOutOfBoundsException.
     */
    private var checkedRows: List<Boolean> = emptyList()

    /**
     * The state fields are assigned before setAllItems, so any binding that setAllItems causes
     * already reads the new filter, sort and check state.
     */
    fun setItems(result: HistoryTableResult) {
        filteredColumns = result.filteredColumns
        sortedColumn = result.sortedColumn
        checkedRows = result.checkedRows
        isAllRowsChecked = result.isAllRowsChecked

        setAllItems(
            columnHeaderItems = result.table.columns,
            rowHeaderItems = result.table.names,
            cellItems = result.table.data
        )
    }

    /**
     * The viewType comes from getCellItemViewType. CELL_STATUS and unknown types share the plain
     * layout and MyCellViewHolder, so both of their bind branches look up textViewCell.
     */
    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val layout = when (viewType) {
            CELL_ADDRESS -> R.layout.history_table_adapter_cell_address
            CELL_DATE -> R.layout.history_table_adapter_cell_date
            CELL_RATING -> R.layout.history_table_adapter_cell_rating
            CELL_STATUS -> R.layout.history_table_adapter_cell // textView
            else -> R.layout.history_table_adapter_cell
        }

        val view = LayoutInflater.from(context).inflate(layout, parent, false)

        return when (viewType) {
            CELL_ADDRESS -> MyCellAddressViewHolder(view)
            CELL_DATE -> MyCellDateViewHolder(view)
            CELL_RATING -> MyCellRatingViewHolder(view)
            CELL_STATUS -> MyCellViewHolder(view)
            else -> MyCellViewHolder(view)
        }
    }

    override fun onBindCellViewHolder(
        holder: AbstractViewHolder,
        cellItemModel: Any,
        columnPosition: Int,
        rowPosition: Int
    ) {
        // A row may hold fewer strings than there are columns. Missing cells are blanked according
        // to the holder type, so a recycled holder does not keep an earlier row's text.
        if (columnPosition >= mCellItems[rowPosition].size) {
            when (holder) {
                is MyCellAddressViewHolder ->
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCellAddress)!!.text = ""
                is MyCellDateViewHolder -> {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCellDate)!!.text = ""
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCellTime)!!.text = ""
                }
                is MyCellRatingViewHolder ->
                    holder.itemView.findViewById<AppCompatTextView>(R.id.textViewRating)!!.text = ""
                else -> holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCell)!!.text = ""
            }
            return
        }
        // The type is derived from the column header again, so the casts below match the holder
        // that onCreateCellViewHolder built for the same column.
        val viewType = getCellItemViewType(columnPosition)

        when (viewType) {
            CELL_ADDRESS -> {
                holder as MyCellAddressViewHolder

                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCellAddress)!!
                val value = mCellItems[rowPosition][columnPosition]
                textView.text = value
            }
            CELL_DATE -> {
                holder as MyCellDateViewHolder
                val view = holder.itemView
                val value = mCellItems[rowPosition][columnPosition]

                // Splits at the first comma, so "A,B" shows "A" and "B", and "A, B" keeps the
                // space as " B". If there is no comma, both views show the whole value.
                view.findViewById<AppCompatTextView>(R.id.textViewCellDate)!!.text = value.substringBefore(",")
                view.findViewById<AppCompatTextView>(R.id.textViewCellTime)!!.text = value.substringAfter(",")
            }
            CELL_RATING -> {
                holder as MyCellRatingViewHolder
                val view = holder.itemView
                // A value that cannot be parsed counts as 0. For example, 3.5 is tinted yellow,
                // 4.0 or more is green, and 2.9, 0 or an unparsable string is red.
                val value = mCellItems[rowPosition][columnPosition].toFloatOrNull() ?: 0F
                view.findViewById<AppCompatTextView>(R.id.textViewRating)!!.text = context.getString(
                    R.string.history_table_adapter_store_rating_pattern,
                    mCellItems[rowPosition][columnPosition].toFloatOrNull() ?: 0F
                )
                // The tint is applied to an existing image as a color filter, so every bind resets
                // it and a recycled view never keeps the previous row's color.
                view.findViewById<AppCompatImageView>(R.id.imageViewRatingColor)!!.setColorFilter(
                    ContextCompat.getColor(
                        view.context,
                        when {
                            value >= 3.0F && value < 4.0F -> R.color.yellow
                            value >= 4.0F -> R.color.green
                            else -> R.color.red
                        }
                    )
                )
            }
            CELL_STATUS -> {
                holder as MyCellViewHolder
                // The status is read from cellItemModel rather than mCellItems and compared with
                // the string codes in the companion. IS_READY and ANSWERS_AND_COMMANDS_WAS_SEND
                // map to the same label, and any other code gives empty text.
                val status = cellItemModel
                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCell)!!
                textView.text = when {
                    status == STATUS_SENT -> context.getString(R.string.history_table_fragment_status_sent)
                    status == NEED_COORDINATES_FROM_DB -> context.getString(R.string.history_table_fragment_status_need_coordinates_from_db)
                    status == TRYING_GET_COORDINATES -> context.getString(R.string.history_table_fragment_status_trying_get_coordinate)
                    status == NEED_COORDINATES -> context.getString(R.string.history_table_fragment_status_need_coordinates)
                    status == IS_READY || status == ANSWERS_AND_COMMANDS_WAS_SEND -> context.getString(R.string.history_table_fragment_status_not_sent)
                    else -> ""
                }
            }
            else -> {
                holder as MyCellViewHolder

                val value = mCellItems[rowPosition][columnPosition]
                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.textViewCell)!!
                textView.text = value
            }
        }
    }

    override fun onCreateColumnHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        // HEADER_ADDRESS and HEADER_COMPACT have their own layouts. Every other type uses the
        // default header layout and MyColumnHeaderViewHolder.
        val layout = when (viewType) {
            HEADER_ADDRESS -> R.layout.history_table_adapter_column_address
            HEADER_COMPACT -> R.layout.history_table_adapter_column_compact
            else -> R.layout.history_table_adapter_column
        }

        val view = LayoutInflater.from(context).inflate(layout, parent, false)

        return when (viewType) {
            HEADER_ADDRESS -> MyColumnHeaderAddressViewHolder(view)
            HEADER_COMPACT -> MyColumnHeaderCompactViewHolder(view)
            else -> MyColumnHeaderViewHolder(view)
        }
    }

    override fun onBindColumnHeaderViewHolder(
        holder: AbstractViewHolder,
        columnHeaderItemModel: Any,
        position: Int
    ) {
        // Column header items are the HistoryTableColumns passed to setItems, and their nameRes
        // supplies the header text.
        val columnModel: HistoryTableColumns = columnHeaderItemModel as HistoryTableColumns

        when (getColumnHeaderItemViewType(position)) {
            HEADER_ADDRESS -> {
                holder as MyColumnHeaderAddressViewHolder
                val view = holder.itemView
                view.findViewById<AppCompatTextView>(R.id.textViewColumnNameAddress)!!.text =
                    view.context.getText(columnModel.nameRes)
                view.findViewById<AppCompatImageButton>(R.id.imageButtonMenuAddress)!!.setColorFilter(
                    getColumnMenuColor(columnModel)
                )
            }
            HEADER_COMPACT -> {
                holder as MyColumnHeaderCompactViewHolder
                val view = holder.itemView
                view.findViewById<AppCompatTextView>(R.id.textViewColumnNameCompact)!!.text =
                    view.context.getText(columnModel.nameRes)
                view.findViewById<AppCompatImageButton>(R.id.imageButtonMenuCompact)!!.setColorFilter(
                    getColumnMenuColor(columnModel)
                )
            }
            else -> {
                holder as MyColumnHeaderViewHolder
                val view = holder.itemView
                view.findViewById<AppCompatTextView>(R.id.textViewColumnName)!!.text =
                    view.context.getText(columnModel.nameRes)
                view.findViewById<AppCompatImageButton>(R.id.imageButtonMenu)!!.setColorFilter(
                    getColumnMenuColor(columnModel)
                )
            }
        }
    }

    /**
     * Returns a resolved color int, not a resource id. The accent is used when the column is
     * filtered or sorted, and light gray otherwise.
     */
    private fun getColumnMenuColor(column: HistoryTableColumns): Int {
        return ContextCompat.getColor(
            context,
            if (column in filteredColumns || sortedColumn == column) R.color.colorAccent else R.color.lightGray
        )
    }

    /**
     * A filterItem selection reports SEARCH. Any other menu item reports SORT, and both dismiss
     * the popup. Returning true marks the click as consumed.
     */
    private fun showPoPup(v: View, column: HistoryTableColumns) {
        PopupMenu(context, v).also { pop ->
            pop.menuInflater.inflate(R.menu.history_table_manu_popap, pop.menu)
            pop.show()
            pop.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.filterItem) {
                    onFilter(SEARCH, column)
                    pop.dismiss()
                } else {
                    onFilter(SORT, column)
                    pop.dismiss()
                }
                true
            }
        }
    }

    override fun onCreateRowHeaderViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AbstractViewHolder {
        // Only one row header type exists, matching getRowHeaderItemViewType returning DEFAULT.
        val layout = R.layout.history_table_adapter_row
        val view = LayoutInflater.from(context).inflate(layout, parent, false)

        return MyRowHeaderViewHolder(view)
    }

    override fun onBindRowHeaderViewHolder(
        holder: AbstractViewHolder,
        rowHeaderItemModel: Any,
        position: Int
    ) {
        holder as MyRowHeaderViewHolder
        val view = holder.itemView
        val rowModel: String = rowHeaderItemModel as String

        view.findViewById<AppCompatTextView>(R.id.textViewRow)!!.text = rowModel
        // The checkbox follows checkedRows rather than its own previous state, so recycled row
        // headers show the right value.
        view.findViewById<AppCompatCheckBox>(R.id.checkBoxStore)!!.isChecked = checkedRows[position]
    }

    /**
     * The view is inflated with a null parent, so layout_ attributes on the root element of the
     * corner layout are not applied. Tapping anywhere on the corner opens the STORE_NAME popup,
     * anchored on the corner menu button.
     */
    override fun onCreateCornerView(): View {
        return LayoutInflater.from(context).inflate(R.layout.history_table_adapter_corner, null)
            .apply {
                setOnClickListener {
                    showPoPup(
                        it.findViewById<AppCompatImageButton>(R.id.imageButtonCornerMenu)!!,
                        HistoryTableColumns.STORE_NAME
                    )
                }
                // By the time the click listener runs, the checkbox has already toggled, so
                // isChecked is the new state that gets reported.
                findViewById<AppCompatCheckBox>(R.id.checkBoxAllStores)!!.setOnClickListener {
                    if (it is AppCompatCheckBox) onToggleCommandListClickListener(it.isChecked)
                }
            }
    }

    /**
     * Restores the tint and the checkbox from the stored state, which undoes any tap on the
     * checkbox not yet reflected by setItems.
     */
    override fun onBindCornerView(view: View) {
        val corner = view.findViewById<AppCompatImageButton>(R.id.imageButtonCornerMenu)!!

        corner.setColorFilter(getColumnMenuColor(HistoryTableColumns.STORE_NAME))
        view.findViewById<AppCompatCheckBox>(R.id.checkBoxAllStores)!!.isChecked = isAllRowsChecked
    }

    /**
     * STORE_ADDRESS gets the address header. The two time columns and CHECK_LIST_GROUP share the
     * compact header, and all other columns use DEFAULT.
     */
    override fun getColumnHeaderItemViewType(columnPosition: Int): Int {
        return when (mColumnHeaderItems[columnPosition]) {
            HistoryTableColumns.STORE_ADDRESS -> HEADER_ADDRESS
            HistoryTableColumns.CHECK_LIST_SENT_TIME,
            HistoryTableColumns.CHECK_LIST_FINISH_TIME,
            HistoryTableColumns.CHECK_LIST_GROUP -> HEADER_COMPACT
            else -> DEFAULT
        }
    }

    /**
     * This column-to-type mapping decides both the layout in onCreateCellViewHolder and the branch
     * in onBindCellViewHolder. A column added here needs matching cases in both methods.
     */
    override fun getCellItemViewType(columnPosition: Int): Int {
        return when (mColumnHeaderItems[columnPosition]) {
            HistoryTableColumns.STORE_ADDRESS -> CELL_ADDRESS
            HistoryTableColumns.CHECK_LIST_SENT_TIME,
            HistoryTableColumns.CHECK_LIST_FINISH_TIME -> CELL_DATE
            HistoryTableColumns.STORE_RATING -> CELL_RATING
            HistoryTableColumns.CHECK_LIST_STATUS -> CELL_STATUS
            else -> DEFAULT
        }
    }

    override fun getRowHeaderItemViewType(rowPosition: Int): Int = DEFAULT

    /**
     * Long presses on cells and headers do nothing.
     */
    override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {}

    override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {}

    override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {}

    /**
     * Uses the same column-to-type switch as the header binding, so each cast matches the holder
     * that was created and the popup anchors on that header's own menu button.
     */
    override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
        when (getColumnHeaderItemViewType(column)) {
            HEADER_ADDRESS -> {
                columnHeaderView as MyColumnHeaderAddressViewHolder
                showPoPup(
                    columnHeaderView.itemView.findViewById(R.id.imageButtonMenuAddress)!!,
                    mColumnHeaderItems[column]
                )
            }
            HEADER_COMPACT -> {
                columnHeaderView as MyColumnHeaderCompactViewHolder
                showPoPup(
                    columnHeaderView.itemView.findViewById(R.id.imageButtonMenuCompact)!!,
                    mColumnHeaderItems[column]
                )
            }
            else -> {
                columnHeaderView as MyColumnHeaderViewHolder
                showPoPup(
                    columnHeaderView.itemView.findViewById(R.id.imageButtonMenu)!!,
                    mColumnHeaderItems[column]
                )
            }
        }
    }

    /**
     * Every cell in a row reports the same row index, whatever its column.
     */
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        onRowClickListener(row)
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        rowHeaderView as MyRowHeaderViewHolder
        val view = rowHeaderView.itemView
        val checkBox: AppCompatCheckBox = view.findViewById(R.id.checkBoxStore)!!

        // The box is flipped right away for visual feedback. On a later bind it shows
        // checkedRows[row] again, so the data behind the callback decides which state stays.
        checkBox.isChecked = checkBox.isChecked.not()

        onUpdateCommandListClickListener(row)
    }

    /**
     * These holders add nothing to AbstractViewHolder. Their types only let the bind and click
     * code tell layouts apart by cast or `is` check.
     */
    class MyCellViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyCellAddressViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyCellDateViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyCellRatingViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyRowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyColumnHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyColumnHeaderCompactViewHolder(itemView: View) : AbstractViewHolder(itemView)
    class MyColumnHeaderAddressViewHolder(itemView: View) : AbstractViewHolder(itemView)

    companion object {
        /**
         * Cell and header type numbers overlap, which works because getCellItemViewType and
         * getColumnHeaderItemViewType are queried for separate kinds of views.
         */
        private const val DEFAULT = 0

        private const val CELL_ADDRESS = 1
        private const val CELL_DATE = 2
        private const val CELL_RATING = 3
        private const val CELL_STATUS = 4

        private const val HEADER_ADDRESS = 1
        private const val HEADER_COMPACT = 2

        /**
         * Status codes are matched as exact strings against the cell model, so a numeric-looking
         * value with extra spaces or leading zeros falls through to empty text.
         */
        private const val STATUS_SENT = "110"
        private const val ANSWERS_AND_COMMANDS_WAS_SEND = "100"
        private const val IS_READY = "50"
        private const val NEED_COORDINATES = "40"
        private const val NEED_COORDINATES_FROM_DB = "42"
        private const val TRYING_GET_COORDINATES = "41"

        /**
         * These are public because they are the first argument to onFilter, letting the caller
         * tell a filter request from a sort request.
         */
        const val SEARCH = 1
        const val SORT = 2
    }
}
