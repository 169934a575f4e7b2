/*
 * Presents a report as a table and keeps two kinds of state. The first is the query filter: dates,
 * employees, stores, question types and questions. The second is the table's view state: rating
 * visibility, hidden columns, sort and per-column filters. Every table-state change calls
 * prepareAndShowData, which filters, sorts and trims the stored response inside interact and
 * pushes the result to the view. Query-filter edits only update fields; new data arrives through
 * showData after onRefreshData. Selection dialogs work in pairs: onClickX builds name/checked
 * pairs, and onFilterX maps the checked names back to ids.
 */
package ru.telnelor.mrm.feature.report.table.common

import java.util.Date

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.datasource.network.report.ReportResponseData
import ru.telnelor.mrm.feature.report.chart.ReportChartMapper
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler
import ru.telnelor.mrm.feature.report.table.common.filter.ReportRatingFilter
import ru.telnelor.mrm.feature.report.table.common.filter.ReportStringFilter
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

/**
 * The constructor's filter is never modified, so onResetFilters can restore the filtering fields
 * from it; subclasses choose the concrete view and interactor types.
 */
abstract class ReportCommonPresenter<V : ReportCommonContract.View, I : ReportCommonContract.Interactor>(
    val entity: ReportEntity,
    val filter: ReportFilter,
    val select: ReportSelect,
    interactor: I
) : ReportCommonContract.Presenter<V, I>(interactor) {

    /**
     * Changed only by onSwitchRatingFilter and onResetFilters, and sent to the view by initFilter.
     */
    private var isRatingVisible: Boolean = false

    // Будут обновляться по фильтрам, изначально те же значения, что и в filter
    protected var filteringStartDate: Date = filter.startDate
    /**
     * Both dates are only reassigned here and in the date callbacks; onShowChart passes the
     * current pair on.
     */
    protected var filteringEndDate: Date = filter.endDate
    /**
     * These lists hold ids, not names; the inspector and store dialogs translate between names and
     * ids.
     */
    protected var filteringEmployees: List<Long> = filter.employees
    protected var filteringStores: List<Long> = filter.stores
    protected var filteringQuestionTypes: List<Int> = filter.questionTypes
    protected var filteringQuestions: List<Int> = filter.questions

    /**
     * Starts empty, so column dialogs opened before the first showData find no columns and sort
     * requests are only logged.
     */
    private var reportResponse: ReportResponse = ReportResponseData(emptyList(), emptyList(), emptyList(), emptyList())
    private var ratingVisibleType = ReportRatingVisibleType.ALL
    /**
     * Indices into the full column list, including the header offset, so index 0 is never added by
     * the visibility dialog.
     */
    private var hiddenColumns = listOf<Int>()
    /**
     * The first column is treated as the row header and left out of the visibility dialog; with
     * columns [Name, A, B], dialog entry 0 (A) maps to column index 1.
     */
    internal val columnHeaderOffset = 1
    private var columnSort = ReportSort()
    /**
     * Keyed by column name and holding only enabled handlers; its keys tell the table which
     * columns are filtered.
     */
    private var columnFilters = mutableMapOf<String, ReportFilterHandler>()

    override fun onFirstViewAttach() {
        // initFilter resets the filter panel before the title is written from the current dates
        // and selection.
        initFilter()
        setFilterTitle()
    }

    private fun initFilter() {
        viewState.showFilter(false)
        viewState.setFilterDates(filteringStartDate, filteringEndDate)
        viewState.showRating(isRatingVisible, ratingVisibleType)

        // Only employee and store reports load inspector and store titles; other entities leave
        // those fields as they are.
        when (entity) {
            ReportEntity.EMPLOYEE -> initFilterForEmployeeAndStore()
            ReportEntity.STORE -> initFilterForEmployeeAndStore()
            else -> {}
        }
    }

    /**
     * The dates come from the filtering fields while the names come from select, so this reflects
     * date edits but not dialog selections.
     */
    fun setFilterTitle() {
        viewState.setFilterTitle(
            select.employeeNames.joinToString(),
            filteringStartDate.formatDateCustom(),
            filteringEndDate.formatDateCustom(),
            select.storeName.toStringOrEmpty(),
            select.questionTypeName.toStringOrEmpty(),
            select.blockName.toStringOrEmpty())
    }

    private fun initFilterForEmployeeAndStore() {
        interact(
            {
                // The title is built from the full employee list, restricted to the ids currently
                // selected.
                ReportFilterFormatter.getInspectorFilterTitle(
                    getEmployees().filter { filteringEmployees.contains(it.id) }
                )
            },
            {
                viewState.setFilterInspector(it)
            },
            { viewState.showCancellableDialog(it) })

        interact(
            { ReportFilterFormatter.getStoreFilterTitle(
                getStores().filter { filteringStores.contains(it.id) }
            )
            },
            {
                viewState.setFilterStore(it)
            },
            { viewState.showCancellableDialog(it) })
    }

    /**
     * Table state is kept across reloads, so hidden indices and column filters from the previous
     * response apply to the new one.
     */
    override fun showData(response: ReportResponse) {
        reportResponse = response
        prepareAndShowData()
    }

    private fun prepareAndShowData() {
        interact(
            {
                // Filtering and sorting run before hidden columns are dropped, so they still see
                // every column by its original name; the filter keys, sort column and a
                // hidden-columns flag go along for header marking.
                formatReportToTable(
                    reportResponse
                        .filtered(columnFilters.values.toList())
                        .sorted(columnSort)
                        .selectedColumns(hiddenColumns),
                    columnFilters.keys.toList(),
                    columnSort.column,
                    hiddenColumns.isNotEmpty()
                )
            },
            {
                viewState.showData(it)
            },
            { viewState.showCancellableDialog(it) }
        )
    }

    override fun onShowChart() {
        // The chart uses the unfiltered response, so column filters, sort and hidden columns do
        // not affect it.
        interact(
            { ReportChartMapper.toReportChartData(reportResponse) },
            {
                val reportFilter = ReportFilter(
                    filteringStartDate, filteringEndDate, filteringEmployees, filteringStores, filteringQuestionTypes, filteringQuestions)
                viewState.goToChart(entity, reportFilter, select, it.first, it.second)
            }, { viewState.showCancellableDialog(it) })
    }

    override fun onToggleFilter(show: Boolean) {
        viewState.showFilter(show)
    }

    override fun onFilterStartDate(date: Date) {
        // Only the field changes here; data is reloaded later through the refresh path.
        filteringStartDate = date
    }

    override fun onFilterEndDate(date: Date) {
        filteringEndDate = date
    }

    /**
     * Restores both state groups, then initFilter repaints the panel and onRefreshData reloads
     * data with the original filter.
     */
    override fun onResetFilters() {
        // Параметры фильтра
        filteringStartDate = filter.startDate
        filteringEndDate = filter.endDate
        filteringEmployees = filter.employees
        filteringStores = filter.stores
        filteringQuestionTypes = filter.questionTypes
        filteringQuestions = filter.questions

        // Фильтр таблицы
        isRatingVisible = false
        ratingVisibleType = ReportRatingVisibleType.ALL
        hiddenColumns = emptyList()
        columnSort = ReportSort()
        columnFilters = mutableMapOf()

        initFilter()

        onRefreshData()
    }

    /**
     * Clears only the sort; column filters and hidden columns stay applied.
     */
    override fun onResetSort() {
        columnSort = ReportSort()
        prepareAndShowData()
    }

    override fun onClickFilterInspector() {
        interact(
            {
                // Each employee is paired with whether its id is currently selected, and this list
                // feeds the inspector dialog.
                getEmployees().map { it.name to filteringEmployees.contains(it.id) }
            },
            {
                viewState.showInspectorsDialog(it)
            },
            { viewState.showCancellableDialog(it) })
    }

    override fun onFilterInspector(list: List<Pair<String, Boolean>>) {
        interact(
            {
                // Names are matched back to employees, so every employee sharing a checked name is
                // selected.
                val inspectors = list.filter { it.second }.map { it.first }
                val employees = getEmployees().filter { inspectors.contains(it.name) }
                ReportFilterFormatter.getInspectorFilterTitle(employees) to employees.map { it.id }
            },
            {
                viewState.setFilterInspector(it.first)
                // The ids are stored only on success, so a failure leaves the previous selection
                // in place.
                filteringEmployees = it.second
            },
            { viewState.showCancellableDialog(it) })
    }

    override fun onClickFilterStore() {
        interact(
            {
                // Each store is paired with whether its id is in filteringStores.
                getStores().map { it.name to filteringStores.contains(it.id) }
            },
            {
                viewState.showStoresDialog(it)
            },
            { viewState.showCancellableDialog(it) })
    }

    override fun onFilterStore(list: List<Pair<String, Boolean>>) {
        interact(
            {
                val stores = list.filter { it.second }.map { it.first }
                // As with inspectors, every store whose name was checked is included; an empty
                // selection yields an empty id list.
                val storesFiltered = getStores().filter { stores.contains(it.name) }
                ReportFilterFormatter.getStoreFilterTitle(storesFiltered) to storesFiltered.map { it.id }
            },
            {
                viewState.setFilterStore(it.first)
                filteringStores = it.second
            },
            { viewState.showCancellableDialog(it) })
    }

    /**
     * Only the view changes; the table is not rebuilt.
     */
    override fun onSwitchRatingFilter(shouldShow: Boolean, type: ReportRatingVisibleType) {
        isRatingVisible = shouldShow
        ratingVisibleType = type
        viewState.showRating(shouldShow, type)
    }

    override fun onClickVisibleColumns() {
        interact(
            {
                // Dialog entry i stands for column i + 1, so the stored hidden indices line up
                // with the full column list.
                reportResponse.columns().drop(columnHeaderOffset).mapIndexed { index, name ->
                    name to !hiddenColumns.contains(index + columnHeaderOffset)
                }
            },
            {
                viewState.showVisibleColumnsDialog(it)
            },
            { viewState.showCancellableDialog(it) })
    }

    override fun onFilterVisibleColumns(list: List<Pair<String, Boolean>>) {
        interact(
            {
                // List positions must match the columns after the header; [(A,true),(B,false)]
                // gives hidden [2].
                list.mapIndexedNotNull { index, pair ->
                    if (!pair.second) {
                        // если false, то скрыть колонку
                        index + columnHeaderOffset
                    } else {
                        // если true, то оставить колонку
                        null
                    }
                }
            },
            {
                // обновить список скрываемых колонок и пересоздать таблицу по ним
                hiddenColumns = it
                prepareAndShowData()
            },
            { viewState.showCancellableDialog(it) }
        )
    }

    override fun onRequestColumnSort(columnName: String) {
        // The sort dialog opens only for a column that exists in the current response; otherwise
        // the request is just logged.
        if (reportResponse.columns().contains(columnName)) {
            viewState.showSortColumnDialog(columnName)
        } else {
            Logger.i("MVPBasePresenter", "Couldn't find index of $columnName in onRequestSort()")
        }
    }

    override fun onColumnSort(columnName: String, sortType: ReportSort.SortType) {
        // UNSORTED leaves the current sort unchanged; onResetSort is what clears it.
        if (sortType == ReportSort.SortType.UNSORTED) return

        if (reportResponse.columns().contains(columnName)) {
            columnSort = ReportSort(columnName, sortType)
            prepareAndShowData()
        } else {
            Logger.i("MVPBasePresenter", "Couldn't find index of $columnName in onColumnSort()")
        }
    }

    override fun onRequestColumnFilter(columnName: String) {
        interact(
            {
                // An unknown column or a type other than string or float yields null, and the
                // result callback then logs it.
                reportResponse.columnsInfo().firstOrNull { it.getColumnName() == columnName }?.let { columnInfo ->
                    return@interact when (columnInfo.getColumnType()) {
                        "string" -> {
                            val columnIndex = reportResponse.columnsInfo().indexOf(columnInfo)
                            // An existing filter is reused so earlier choices show again;
                            // otherwise every distinct cell value starts enabled, with null cells
                            // mapped to an empty string.
                            columnFilters[columnName] ?: ReportStringFilter(
                                columnName,
                                reportResponse.rows()
                                    .map { it[columnIndex] ?: "" }
                                    // collection to map pair: текст -> флаг enabled
                                    .associateWith { true }
                            )
                        }
                        "float" -> {
                            columnFilters[columnName] ?: ReportRatingFilter(columnName)
                        }
                        else -> null
                    }
                }
            },
            { filter ->
                if (filter != null) {
                    viewState.showFilterCheckBoxDialog(columnName, filter)
                } else {
                    Logger.i("MVPBasePresenter", "Couldn't find index of $columnName in onRequestColumnFilter()")
                }
            },
            { viewState.showCancellableDialog(it) })
    }

    override fun onColumnFilter(columnName: String, list: List<Pair<String, Boolean>>) {
        interact(
            {
                reportResponse.columnsInfo().firstOrNull { it.getColumnName() == columnName }?.let { columnInfo ->
                    val handler: ReportFilterHandler? = when(columnInfo.getColumnType()) {
                        "string" -> {
                            // The dialog's pairs become the new string filter, and duplicate names
                            // keep the last flag.
                            ReportStringFilter(columnName, list.associate { it.first to it.second })

                        }
                        "float" -> {
                            // Flags are matched to ReportRatingFilter.keys by position, so the
                            // list needs at least as many entries as there are keys.
                            ReportRatingFilter(columnName, ReportRatingFilter.keys.mapIndexed { index, it ->
                                it to list[index].second
                            }.toMap())
                        }
                        else -> null
                    }

                    handler?.let {
                        // A handler that is not enabled removes the column's filter, so
                        // columnFilters only ever holds active ones.
                        if (handler.isEnabled) {
                            columnFilters[columnName] = it
                        } else {
                            columnFilters.remove(columnName)
                        }
                    }
                }
            },
            { prepareAndShowData() },
            { viewState.showCancellableDialog(it) })
    }
}
