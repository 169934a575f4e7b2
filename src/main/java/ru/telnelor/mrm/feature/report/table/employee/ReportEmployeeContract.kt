/*
 * Declares the view, presenter and interactor roles for the employee report table, each extending
 * its common report counterpart. The presenter is told which row was clicked, the interactor loads
 * report data for a date range and lists of inspector and store ids, optionally narrowed to one
 * employee, and the view opens a store or employee report for a given filter and selection.
 */
package ru.telnelor.mrm.feature.report.table.employee

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportEmployee
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonPresenter
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect

interface ReportEmployeeContract {
    interface View : ReportCommonContract.View {
        /**
         * One-execution strategy: the command reaches the view once and is not replayed to a view
         * that attaches afterwards.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showStoreReport(filter: ReportFilter, select: ReportSelect)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmployeeReport(filter: ReportFilter, select: ReportSelect)
    }

    abstract class Presenter(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        interactor: Interactor,
    ) : ReportCommonPresenter<View, Interactor>(
        entity,
        filter,
        select,
        interactor,
    ) {
        /**
         * Receives the whole clicked row, not just an id; the subclass decides what follows.
         */
        abstract fun onClickEmployee(rowInfo: ReportResponse.RowInfo)
    }

    interface Interactor : ReportCommonContract.Interactor {
        /**
         * The two id lists and the date range together define the report query.
         */
        suspend fun getData(
            startDate: Date,
            endDate: Date,
            inspectors: List<Long>,
            stores: List<Long>,
        ): ReportResponse

        /**
         * Same query as getData, narrowed further by employeeId.
         */
        suspend fun getDataBy(
            startDate: Date,
            endDate: Date,
            inspectors: List<Long>,
            stores: List<Long>,
            employeeId: Long,
        ): ReportResponse

        /**
         * Takes no arguments and returns a ReportEmployee rather than a ReportResponse, unlike the
         * two query methods.
         */
        suspend fun getCacheData(): ReportEmployee
    }
}
