/*
 * Sets out the MVP contract for the common report table. The interactor loads employees and stores
 * and turns a ReportResponse into ReportTableData. The view lists the commands a presenter can
 * issue, each with a Moxy state strategy. AddToEndSingle commands such as data, progress and
 * rating are kept in the view state and replayed after the view is recreated, holding only the
 * latest call of each. OneExecution commands such as dialogs, field titles and chart navigation
 * run once and are not replayed. The presenter declares the handlers the fragment calls on user
 * events and dialog results.
 */
package ru.telnelor.mrm.feature.report.table.common

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface ReportCommonContract {

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getEmployees(): List<Employee>
        suspend fun getStores(): List<Store>
        /**
         * Folds the current filter, sort and hidden-column state into the table data so header
         * icons and the options menu can reflect them.
         */
        fun formatReportToTable(
            reportResponse: ReportResponse,
            filteredColumns: List<String>,
            sortedColumn: String,
            hasHiddenColumns: Boolean
        ): ReportTableData
    }

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showData(data: ReportTableData)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showFilter(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)

        /**
         * Each pair is a label and its checked state; the same shape comes back through
         * onFilterStore.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showStoresDialog(list: List<Pair<String, Boolean>>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showInspectorsDialog(list: List<Pair<String, Boolean>>)

        /**
         * The handler supplies the value and checked pairs offered for that one column.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFilterCheckBoxDialog(columnName: String, filterHandler: ReportFilterHandler)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showVisibleColumnsDialog(list: List<Pair<String, Boolean>>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setFilterDates(startDate: Date, endDate: Date)

        /**
         * OneExecution, so after recreation the store field is not refilled from the view state.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterStore(title: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterInspector(title: String)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setFilterTitle(
            employees: String,
            startDate: String,
            endDate: String,
            store: String,
            questionType: String,
            block: String
        )

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSortColumnDialog(columnName: String)

        /**
         * Replayed after recreation, so the adapter and the rating toggles return to the last
         * selected band.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showRating(value: Boolean, type: ReportRatingVisibleType)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToChart(
            entity: ReportEntity,
            filter: ReportFilter,
            select: ReportSelect,
            labels: List<String>,
            values: List<Double>
        )
    }

    /**
     * Generic over the concrete view and interactor, so subclasses can add their own calls on top
     * of these handlers.
     */
    abstract class Presenter<V : View, I : Interactor>(
        interactor: I
    ) : BasePresenter<V, I>(interactor) {
        abstract fun showData(response: ReportResponse)
        abstract fun onFilterData()
        abstract fun onRefreshData()
        abstract fun onResetFilters()
        abstract fun onToggleFilter(show: Boolean)
        abstract fun onSwitchRatingFilter(shouldShow: Boolean, type: ReportRatingVisibleType)
        abstract fun onShowChart()

        abstract fun onClickFilterStore()
        /**
         * Receives the checked pairs returned by the store dialog.
         */
        abstract fun onFilterStore(list: List<Pair<String, Boolean>>)
        abstract fun onClickFilterInspector()
        abstract fun onFilterInspector(list: List<Pair<String, Boolean>>)
        abstract fun onFilterStartDate(date: Date)
        abstract fun onFilterEndDate(date: Date)

        abstract fun onRequestColumnFilter(columnName: String)
        /**
         * Called with the column name and the pairs the user checked in that column's filter
         * dialog.
         */
        abstract fun onColumnFilter(columnName: String, list: List<Pair<String, Boolean>>)

        abstract fun onClickVisibleColumns()
        abstract fun onFilterVisibleColumns(list: List<Pair<String, Boolean>>)

        abstract fun onRequestColumnSort(columnName: String)
        /**
         * sortType comes from the sort dialog's radio choice; UNSORTED is used when no choice
         * matched.
         */
        abstract fun onColumnSort(columnName: String, sortType: ReportSort.SortType)
        /**
         * Triggered by the sort dialog's neutral button.
         */
        abstract fun onResetSort()
    }
}
