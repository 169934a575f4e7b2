/*
 * Declares the question-report contract on top of the common report contract. It defines an
 * interactor that loads report data for a date range and chosen inspectors, stores and questions,
 * and a view that adds question-filter calls. Its presenter base passes everything to
 * ReportCommonPresenter and takes the dialog result back as the same pair list the view was given.
 */
package ru.telnelor.mrm.feature.report.table.question

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonPresenter
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect

interface ReportQuestionContract {
    interface Interactor : ReportCommonContract.Interactor {
        /**
         * Question ids are Int while inspector and store ids are Long; storeId, blockId and
         * questionTypeId are single values passed next to the lists.
         */
        suspend fun getData(
            startDate: Date,
            endDate: Date,
            inspectors: List<Long>,
            stores: List<Long>,
            questions: List<Int>,
            storeId: Long,
            blockId: Long,
            questionTypeId: Long
        ): ReportResponse
        /**
         * Takes the same arguments as getData plus employeeId; like getData it suspends, so it
         * must be called from a coroutine.
         */
        suspend fun getDataBy(
            startDate: Date,
            endDate: Date,
            inspectors: List<Long>,
            stores: List<Long>,
            questions: List<Int>,
            employeeId: Long,
            storeId: Long,
            blockId: Long,
            questionTypeId: Long
        ): ReportResponse
        suspend fun getQuestions(): List<Question>
    }

    interface View : ReportCommonContract.View {
        /**
         * The view state in this package uses this same one-shot strategy for setFilterQuestion.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setFilterQuestion(title: String)
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionDialog(list: List<Pair<String, Boolean>>)
    }

    abstract class Presenter(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        interactor: Interactor
    ) : ReportCommonPresenter<ReportQuestionContract.View, ReportQuestionContract.Interactor>(
        entity,
        filter,
        select,
        interactor
    ) {
        abstract fun onClickFilterQuestion()
        /**
         * Receives the question dialog's choices in the same pair shape that showQuestionDialog
         * was given.
         */
        abstract fun onFilterQuestion(list: List<Pair<String, Boolean>>)
    }
}
