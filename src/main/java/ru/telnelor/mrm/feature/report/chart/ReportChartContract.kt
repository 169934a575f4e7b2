/*
 * Declares the MVP contract for the report chart screen. The view draws labelled values as bar and
 * radar charts and edits a filter. The presenter receives the view's user events. The interactor
 * loads the report and the option lists for the filter dialogs. Control runs from view events into
 * the presenter, which calls the interactor and pushes results back through the view methods. Each
 * view method's strategy annotation decides whether Moxy replays that call to a re-attached view.
 */
package ru.telnelor.mrm.feature.report.chart

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter
import java.util.Date

interface ReportChartContract {

    interface View: ru.telnelor.mrm.toolkit.framework.custom.View {

        /**
         * AddToEndSingle keeps only the latest call of this method in the view state, so a
         * recreated view is redrawn with the last labels and values; labels and values are matched
         * by index.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showData(labels: List<String>, values: List<Double>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showFilter(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun setFilterTitle(employees: String, startDate: String, endDate: String, store: String, questionType: String, block: String)

        /**
         * OneExecution commands run once on an attached view and are not replayed, so the filter
         * fields and dialogs below are not restored by the view state after recreation.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterDates(startDate: Date, endDate: Date)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterInspector(title: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterStore(title: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterQuestionType(title: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterQuestion(title: String)

        /**
         * Each pair is a display title and its checked state; the fragment hands the edited list
         * back through the presenter's matching filter method, for example onFilterInspector.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showInspectorsDialog(list: List<Pair<String, Boolean>>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showStoresDialog(list: List<Pair<String, Boolean>>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionDialog(list: List<Pair<String, Boolean>>)

        /**
         * Chart visibility is whole-screen state, so the latest value per chart survives
         * recreation.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showBarChart(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showRadarChart(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showIndicatorType(isBlock: Boolean)

    }

    abstract class Presenter(interactor: Interactor): BasePresenter<View, Interactor>(interactor) {

        /**
         * The fragment reads this once while building its header to choose which filter fields to
         * show.
         */
        abstract fun getReportEntityType(): ReportEntity

        abstract fun onToggleBarChart(show: Boolean)
        abstract fun onToggleRadarChart(show: Boolean)

        abstract fun onToggleFilter(show: Boolean)

        abstract fun onFilterStartDate(date: Date)
        abstract fun onFilterEndDate(date: Date)

        abstract fun onClickFilterInspector()
        abstract fun onFilterInspector(list: List<Pair<String, Boolean>>)

        abstract fun onClickFilterStore()
        abstract fun onFilterStore(list: List<Pair<String, Boolean>>)

        abstract fun onClickFilterQuestionType()
        abstract fun onFilterQuestionType(list: List<Pair<String, Boolean>>)

        abstract fun onClickFilterQuestion()
        abstract fun onFilterQuestion(list: List<Pair<String, Boolean>>)

        abstract fun onToggleIndicatorType(isBlock: Boolean)

        /**
         * Bound to the filter OK button, separately from the per-field callbacks above.
         */
        abstract fun onFilterData()


    }

    interface Interactor: ru.telnelor.mrm.toolkit.framework.custom.Interactor {

        /**
         * Returns labels and values in the same shape showData takes; callers must be ready for
         * the IllegalStateException the declaration marks as possible.
         */
        @Throws(IllegalStateException::class)
        suspend fun requestReport(type: ReportEntity, filter: ReportFilter, select: ReportSelect, isBlock: Boolean): Pair<List<String>, List<Double>>

        /**
         * These lists feed the filter dialogs, whose entries are title and checked pairs.
         */
        suspend fun getEmployees(): List<Employee>
        suspend fun getStores(): List<Store>
        suspend fun getQuestionTypes(): List<QuestionType>
        suspend fun getQuestions(): List<Question>

    }

}
