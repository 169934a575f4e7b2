/*
 * Declares the contract for the store report table: a view that can open employee and
 * question-type reports, a presenter built on the common report presenter, and an interactor that
 * loads store report data. The presenter receives its entity, filter, select and interactor
 * through its constructor and hands all four to the common presenter.
 */
package ru.telnelor.mrm.feature.report.table.store

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportStore
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonPresenter
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect

interface ReportStoreContract {

    /**
     * Both extra screens use the one-shot strategy, so a view recreated after the call does not
     * open the report a second time.
     */
    interface View : ReportCommonContract.View {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showEmployeeReport(filter: ReportFilter, select: ReportSelect)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionTypeReport(filter: ReportFilter, select: ReportSelect)
    }

    /**
     * Abstract, so each concrete subclass must supply onClickStore in addition to anything the
     * common presenter leaves open.
     */
    abstract class Presenter(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        interactor: Interactor
    ) : ReportCommonPresenter<View, Interactor>(
        entity, filter, select, interactor
    ) {

        /**
         * Receives the tapped row's info from the report response.
         */
        abstract fun onClickStore(rowsInfo: ReportResponse.RowInfo)

    }

    interface Interactor : ReportCommonContract.Interactor {
        /**
         * Loads the report for a date range limited to the given inspector and store id lists.
         */
        suspend fun getData(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>): ReportResponse

        /**
         * Same query as getData, additionally narrowed to a single employee id.
         */
        suspend fun getDataBy(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, employeeId: Long): ReportResponse

        /**
         * Takes no filter arguments and returns a ReportStore rather than a ReportResponse.
         */
        suspend fun getCacheData(): ReportStore
    }

}
