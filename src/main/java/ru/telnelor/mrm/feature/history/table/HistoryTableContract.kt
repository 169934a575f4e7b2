/*
 * Defines the MVP contract of the history table screen. The view receives the table, dialogs and
 * navigation, and the interactor loads checklist history either once or as a stream. The abstract
 * presenter takes sort, filter, row selection and command-list actions and answers through View
 * calls. The Moxy state strategy on each View method decides whether that call is replayed to a
 * view that attaches later, so a recreated screen gets the table back but not stale dialogs.
 */
package ru.telnelor.mrm.feature.history.table

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import kotlinx.coroutines.flow.Flow
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.filters.CheckBoxFilter
import ru.telnelor.mrm.feature.history.table.filters.FilterHandler
import ru.telnelor.mrm.feature.history.table.filters.StringFilter
import ru.telnelor.mrm.feature.history.table.filters.TimeFilter
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface HistoryTableContract {

    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * AddToEndSingleStrategy keeps only the latest showData call in the view state and replays
         * it on reattach, so a recreated screen shows the current table.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showData(result: HistoryTableResult)

        /**
         * Dialogs and navigation use OneExecutionStateStrategy: each call reaches a view once and
         * is not repeated after recreation.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showRowFilterDialog(columns: List<Pair<HistoryTableColumns, Boolean>>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSortDialog(column: HistoryTableColumns)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showDateDialog(filter: TimeFilter)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCheckDialog(filter: CheckBoxFilter)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSearchDialog(filter: StringFilter, list: List<String>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showChecklist(checklist: ChecklistHistory)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showRotationDialog()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startChecklistSyncService()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCommandListButton(value: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToCommands(storesIds: LongArray)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        /**
         * getData returns one snapshot, while getDataFlow returns a Flow of lists, each a complete
         * history list.
         */
        suspend fun getData(): List<ChecklistHistory>
        suspend fun getDataFlow(): Flow<List<ChecklistHistory>>
    }

    abstract class Presenter(
        interactor: Interactor
    ) : BasePresenter<View, Interactor>(interactor) {
        /**
         * The sort argument is an Int sort state, and the companion's SORT_ constants define the
         * three values used in this contract.
         */
        abstract fun onSort(columns: HistoryTableColumns, sort: Int)
        abstract fun onRawFilter(columns: List<Pair<HistoryTableColumns, Boolean>>)
        abstract fun clearFilters()
        abstract fun onFilter(handler: FilterHandler)
        abstract fun onStartChecklistSyncService()
        abstract fun onClickChecklist(position: Int)
        abstract fun onToggleCommandList(value: Boolean)
        abstract fun onUpdateCommandList(position: Int)
        abstract fun onClickCommandListButton()

        abstract fun filter(column: HistoryTableColumns)
        abstract fun sort(column: HistoryTableColumns)
        abstract fun rowFilter()
        abstract fun resetSort()
    }

    companion object {
        /**
         * Sort states of a column: none, descending and ascending.
         */
        const val SORT_NO = 0
        const val SORT_DESC = 1
        const val SORT_ASC = 2

        const val ROW_CHECK_FILTER = "ROW_CHECK_FILTER"
    }
}
