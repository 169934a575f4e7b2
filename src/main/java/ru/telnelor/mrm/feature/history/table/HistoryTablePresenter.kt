/*
 * Presents a filterable, sortable table of checklist history and tracks which rows are ticked for
 * a command list. Each rebuild runs the raw list through the active column filters, then the
 * chosen sort, then projects it onto the visible columns into a HistoryTableResult. There are two
 * rebuild paths. requestHistory re-fetches through interactor.getData after every user change. A
 * data flow started on first attach pushes updates. Both store the sorted list in visibleData next
 * to the shown table, because every row position coming from the view indexes that list.
 */
package ru.telnelor.mrm.feature.history.table

import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.filters.CheckBoxFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckLisGroupNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListFinisTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListSentTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.FilterHandler
import ru.telnelor.mrm.feature.history.table.filters.RatingFilter
import ru.telnelor.mrm.feature.history.table.filters.StatusFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreAddressFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreFormatFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreNameFilter
import ru.telnelor.mrm.feature.history.table.filters.StringFilter
import ru.telnelor.mrm.feature.history.table.filters.TimeFilter

@InjectViewState
class HistoryTablePresenter(interactor: HistoryTableContract.Interactor) : HistoryTableContract.Presenter(interactor),
    HistoryTableContract {

    /**
     * Holds one handler per column, and a key present means that column is filtered. mutableMapOf
     * keeps insertion order, so filters run in the order they were first set.
     */
    private val filteredColumn = mutableMapOf<HistoryTableColumns, FilterHandler>()

    // second: 0 - no sort, 2 - ascending, anything else - descending
    private var sortedColumn: Pair<HistoryTableColumns?, Int> =
        null to HistoryTableContract.SORT_NO

    /**
     * Ticked rows, matched by ChecklistHistory equality. A row's checkbox state is found by
     * testing membership, so it survives re-sorting and re-filtering.
     */
    private var checkedChecklists = mutableSetOf<ChecklistHistory>()

    /**
     * The Boolean is visibility, and every column starts visible. STORE_NAME never becomes a data
     * column and is always sent separately as the names list.
     */
    @Volatile
    private var selectedColumns: List<Pair<HistoryTableColumns, Boolean>> =
        HistoryTableColumns.values().map { it to true }

    /**
     * The last unfiltered list. The filter dialogs offer distinct values from it, so the choices
     * include rows hidden by other filters.
     */
    @Volatile
    private var responseData: List<ChecklistHistory> = emptyList()

    /**
     * Filtered and sorted rows in displayed order. A click position outside its size throws
     * IndexOutOfBoundsException.
     */
    var visibleData: List<ChecklistHistory> = emptyList()

    /**
     * Changing visibility triggers a full reload, not just a re-projection.
     */
    private fun setSelectedColumns(value: List<Pair<HistoryTableColumns, Boolean>>) {
        selectedColumns = value
        requestHistory()
    }

    /**
     * The flow collection starts only once per presenter, not on every view re-attach.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requestAsyncFlowHistory()
        viewState.showRotationDialog()
    }

    /**
     * Fetches fresh data each time and rebuilds the whole result. The sorted list and the result
     * are returned as a pair so the callback updates visibleData and the view together, keeping
     * positions aligned.
     */
    private fun requestHistory() {
        interact(interaction = {
            responseData = interactor.getData()
            val data = responseData.filtred()
            val sortedData = data.sorted()
            val checked = sortedData.map { it in checkedChecklists }
            val processedData = sortedData.getSelectedColumns()
            val filters = filteredColumn.keys.toList()
            val column = sortedColumn.first
            val hasInvisibleColumns = hasInvisibleColumns()
            val isAllCheckListChecked = checked.isNotEmpty() && checked.all { it }

            val result = HistoryTableResult(
                table = processedData,
                filteredColumns = filters,
                sortedColumn = column,
                hasInvisibleColumns = hasInvisibleColumns,
                checkedRows = checked,
                isAllRowsChecked = isAllCheckListChecked
            )

            sortedData to result
        }, callback = { (sortedData, result) ->
            visibleData = sortedData
            viewState.showData(result)
        }, callbackError = {
            viewState.showCancellableDialog(it)
        })
    }

    private fun requestAsyncFlowHistory() {
        // debounce(1000) passes a value only after one second without a newer one. mapLatest
        // cancels a mapping still running when the next value arrives.
        launch {
            interactor.getDataFlow()
                .debounce(1000)
                .mapLatest { history ->
                    withContext(Dispatchers.Main) {
                        responseData = history
                        // Runs on Main, the same thread as the view updates, so the presenter's
                        // fields are read and written there.
                        mapHistory(history)
                    }
                }
                .collect { mapHistory ->
                    withContext(Dispatchers.Main) {
                        visibleData = mapHistory.first
                        viewState.showData(mapHistory.second)
                    }
                }
        }
    }

    /**
     * Builds the same result as requestHistory from a given list. It writes no fields; the flow
     * path sets responseData, which the filter dialogs read, itself.
     */
    fun mapHistory(historyList: List<ChecklistHistory>): Pair<List<ChecklistHistory>, HistoryTableResult> {
        val data = historyList.filtred()
        val sortedData = data.sorted()
        // checked lines up index-for-index with sortedData. For three rows where only the second
        // is ticked, it is [false, true, false].
        val checked = sortedData.map { it in checkedChecklists }
        val processedData = sortedData.getSelectedColumns()
        val filters = filteredColumn.keys.toList()
        val column = sortedColumn.first
        val hasInvisibleColumns = hasInvisibleColumns()
        // An empty table never reports all rows checked.
        val isAllCheckListChecked = checked.isNotEmpty() && checked.all { it }

        val result = HistoryTableResult(
            table = processedData,
            filteredColumns = filters,
            sortedColumn = column,
            hasInvisibleColumns = hasInvisibleColumns,
            checkedRows = checked,
            isAllRowsChecked = isAllCheckListChecked
        )

        return Pair(sortedData, result)
    }

    /**
     * Each handler receives the previous handler's output. With no filters the input list is
     * returned unchanged.
     */
    private fun List<ChecklistHistory>.filtred(): List<ChecklistHistory> {
        var list = this
        filteredColumn.forEach { (_, handler) ->
            list = handler.onFilter(list)
        }
        return list
    }

    private fun List<ChecklistHistory>.getSelectedColumns(): HistoryTableData {
        val data = mutableListOf<List<String>>()
        // Column order follows selectedColumns, which defaults to the enum order.
        val checklistColumns =
            selectedColumns
                .filter { it.second && it.first != HistoryTableColumns.STORE_NAME }
                .map { it.first }
        val storeNames = mutableListOf<String>()
        // rowData keeps insertion order, so each row's cells follow checklistColumns.
        forEach { history ->
            val map = history.getColumnsMap()
            val rowData = mutableMapOf<HistoryTableColumns, String>()
            checklistColumns.forEach { columnKey ->
                val value = map[columnKey] ?: return@forEach
                rowData[columnKey] = value
            }
            data += rowData.values.toList()
            // storeNames stays parallel to data, one name per row at the same index.
            storeNames += history.storeName
        }

        return HistoryTableData(
            columns = checklistColumns,
            names = storeNames,
            data = data
        )
    }

    /**
     * The list comes back unchanged with no column, with SORT_NO, or when empty. SORT_ASC sorts
     * ascending, and any other status sorts descending.
     */
    private fun List<ChecklistHistory>.sorted(): List<ChecklistHistory> {
        val (column, sortStatus) = sortedColumn
        if (column == null) return this
        if (sortStatus == HistoryTableContract.SORT_NO) return this
        if (isEmpty()) return this

        return if (sortStatus == HistoryTableContract.SORT_ASC) {
            sortAsc(column)
        } else {
            sortDesc(column)
        }
    }

    /**
     * sortedBy is stable, so rows with equal keys keep their filtered order. Null keys, such as a
     * missing group name, come first.
     */
    private fun List<ChecklistHistory>.sortAsc(column: HistoryTableColumns): List<ChecklistHistory> {
        return when (column) {
            HistoryTableColumns.STORE_ADDRESS -> sortedBy { it.storeAddress }
            HistoryTableColumns.STORE_FORMAT_NAME -> sortedBy { it.storeFormatName }
            HistoryTableColumns.STORE_RATING -> sortedBy { it.storeRating }
            HistoryTableColumns.CHECK_LIST_NAME -> sortedBy { it.checklistName }
            HistoryTableColumns.CHECK_LIST_GROUP -> sortedBy { it.checklistGroupName }
            HistoryTableColumns.CHECK_LIST_FINISH_TIME -> sortedBy { it.checklistFinishedTime }
            HistoryTableColumns.CHECK_LIST_SENT_TIME -> sortedBy { it.checklistSentTime }
            HistoryTableColumns.CHECK_LIST_STATUS -> sortedBy { it.checklistStatus }
            HistoryTableColumns.STORE_NAME -> sortedBy { it.storeName }
        }
    }

    /**
     * sortedByDescending puts null keys last and also keeps equal keys in their existing order.
     */
    private fun List<ChecklistHistory>.sortDesc(column: HistoryTableColumns): List<ChecklistHistory> {
        return when (column) {
            HistoryTableColumns.STORE_ADDRESS -> sortedByDescending { it.storeAddress }
            HistoryTableColumns.STORE_FORMAT_NAME -> sortedByDescending { it.storeFormatName }
            HistoryTableColumns.STORE_RATING -> sortedByDescending { it.storeRating }
            HistoryTableColumns.CHECK_LIST_NAME -> sortedByDescending { it.checklistName }
            HistoryTableColumns.CHECK_LIST_GROUP -> sortedByDescending { it.checklistGroupName }
            HistoryTableColumns.CHECK_LIST_FINISH_TIME -> sortedByDescending { it.checklistFinishedTime }
            HistoryTableColumns.CHECK_LIST_SENT_TIME -> sortedByDescending { it.checklistSentTime }
            HistoryTableColumns.CHECK_LIST_STATUS -> sortedByDescending { it.checklistStatus }
            HistoryTableColumns.STORE_NAME -> sortedByDescending { it.storeName }
        }
    }

    /**
     * STORE_NAME counts here too, although the row-filter dialog never shows it.
     */
    private fun hasInvisibleColumns(): Boolean {
        return selectedColumns.any { it.second.not() }
    }

    /**
     * Resets sort, filters and visibility, and reloads only once, through setSelectedColumns.
     */
    override fun clearFilters() {
        sortedColumn = null to HistoryTableContract.SORT_NO
        filteredColumn.clear()
        setSelectedColumns(HistoryTableColumns.values().map { it to true })
    }

    override fun onRawFilter(columns: List<Pair<HistoryTableColumns, Boolean>>) {
        setSelectedColumns(columns)
    }

    override fun rowFilter() {
        // The list the dialog returns through onRawFilter may therefore lack STORE_NAME entirely.
        viewState.showRowFilterDialog(selectedColumns.filter { it.first != HistoryTableColumns.STORE_NAME })
    }

    override fun sort(column: HistoryTableColumns) {
        viewState.showSortDialog(column)
    }

    /**
     * Reuses the stored handler so the dialog opens with the current settings; otherwise it
     * creates a fresh handler. A fresh handler is not stored until onFilter receives it. Each cast
     * depends on the handler kept under that column having the dialog's type.
     */
    override fun filter(column: HistoryTableColumns) {
        val data = responseData
        when (column) {
            HistoryTableColumns.STORE_ADDRESS -> {
                val handler = filteredColumn[column]
                    ?: StoreAddressFilter()

                viewState.showSearchDialog(handler as StringFilter, data.map { it.storeAddress }.distinct())
            }
            HistoryTableColumns.STORE_FORMAT_NAME -> {
                val handler = filteredColumn[column]
                    ?: StoreFormatFilter()

                viewState.showSearchDialog(handler as StringFilter, data.map { it.storeFormatName }.distinct())
            }
            HistoryTableColumns.STORE_RATING -> {
                val handler = filteredColumn[column] ?: RatingFilter()
                viewState.showCheckDialog(handler as CheckBoxFilter)
            }
            HistoryTableColumns.CHECK_LIST_NAME -> {
                val handler = filteredColumn[column]
                    ?: CheckListNameFilter()

                viewState.showSearchDialog(handler as StringFilter, data.map { it.checklistName }.distinct())
            }
            HistoryTableColumns.CHECK_LIST_GROUP -> {
                val handler = filteredColumn[column]
                    ?: CheckLisGroupNameFilter()

                // Null group names are dropped from the choices.
                viewState.showSearchDialog(handler as StringFilter, data.mapNotNull { it.checklistGroupName }.distinct())
            }
            HistoryTableColumns.CHECK_LIST_FINISH_TIME -> {
                val handler = filteredColumn[column]
                    ?: CheckListFinisTimeFilter()

                viewState.showDateDialog(handler as TimeFilter)
            }
            HistoryTableColumns.CHECK_LIST_SENT_TIME -> {
                val handler = filteredColumn[column]
                    ?: CheckListSentTimeFilter()

                viewState.showDateDialog(handler as TimeFilter)
            }
            HistoryTableColumns.CHECK_LIST_STATUS -> {
                val handler = filteredColumn[column] ?: StatusFilter()
                viewState.showCheckDialog(handler as CheckBoxFilter)
            }
            HistoryTableColumns.STORE_NAME -> {
                val handler = filteredColumn[column] ?: StoreNameFilter()
                viewState.showSearchDialog(handler as StringFilter, data.map { it.storeName }.distinct())
            }
        }
    }

    /**
     * Storing first and then removing means a disabled handler clears that column's filter,
     * whether or not one existed.
     */
    override fun onFilter(handler: FilterHandler) {
        filteredColumn[handler.column] = handler
        if (!handler.isEnabled) {
            filteredColumn.remove(handler.column)
        }
        requestHistory()
    }

    override fun onSort(columns: HistoryTableColumns, sort: Int) {
        // The sort value is stored as given, so an unexpected value falls into descending order.
        sortedColumn = columns to sort
        requestHistory()
    }

    override fun onStartChecklistSyncService() {
        viewState.startChecklistSyncService()
    }

    override fun resetSort() {
        sortedColumn = null to HistoryTableContract.SORT_NO
        requestHistory()
    }

    override fun onClickChecklist(position: Int) {
        viewState.showChecklist(visibleData[position])
    }

    override fun onToggleCommandList(value: Boolean) {
        // true ticks every row currently visible and replaces the old set, so ticked rows hidden
        // by filters are dropped. false clears everything.
        interact(interaction = {
            if (value) visibleData.toMutableSet() else mutableSetOf()
        }, callback = {
            checkedChecklists = it
            viewState.showCommandListButton(checkedChecklists.isNotEmpty())
            requestHistory()
        }, callbackError = {
            viewState.showCancellableDialog(it)
        })
    }

    /**
     * Toggles a single row, updates the button's visibility, then reloads to redraw the
     * checkboxes.
     */
    override fun onUpdateCommandList(position: Int) {
        val checklist = visibleData[position]

        if (checklist in checkedChecklists) {
            checkedChecklists.remove(checklist)
        } else {
            checkedChecklists.add(checklist)
        }

        viewState.showCommandListButton(checkedChecklists.isNotEmpty())

        requestHistory()
    }

    override fun onClickCommandListButton() {
        interact(interaction = {
            checkedChecklists.map { it.storeId }.distinct().toLongArray()
        }, callback = {
            if (it.isNotEmpty()) {
                viewState.goToCommands(it)
            }
        }, callbackError = {
            viewState.showCancellableDialog(it)
        })
    }
}
