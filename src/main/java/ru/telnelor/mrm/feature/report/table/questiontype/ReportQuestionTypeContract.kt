/*
 * Declares the contract of the question-type report screen on top of ReportCommonContract: a View
 * with three more commands, an Interactor with suspend calls for question types, report data and
 * cached data, and an abstract Presenter. The Presenter passes entity, filter, select and
 * interactor unchanged to ReportCommonPresenter and adds handlers for the question-type filter and
 * for a row and column of the report.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonPresenter
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect

interface ReportQuestionTypeContract {

  /**
   * The three added commands are OneExecutionStateStrategy: a view that attaches later gets each
   * queued command one time, and then the command is dropped.
   */
  interface View : ReportCommonContract.View {

    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showQuestionReport(filter: ReportFilter, select: ReportSelect)
    /** Фильтр по типам вопросов */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun setFilterQuestionType(title: String)
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>)
  }

  interface Interactor : ReportCommonContract.Interactor {

    suspend fun getQuestionTypes(): List<QuestionType>

    /**
     * Takes the same inputs as getData plus employeeId; question types are Int ids, while
     * inspectors and stores are Long ids.
     */
    suspend fun getDataBy(startDate: Date,
                          endDate: Date,
                          inspectors: List<Long>,
                          stores: List<Long>,
                          questionTypes: List<Int>,
                          employeeId: Long,
                          storeId: Long): ReportResponse

    suspend fun getData(startDate: Date,
                        endDate: Date,
                        inspectors: List<Long>,
                        stores: List<Long>,
                        questionTypes: List<Int>,
                        storeId: Long): ReportResponse

    /**
     * Returns a ReportQuestionType rather than a ReportResponse, unlike the two data calls.
     */
    suspend fun getCacheData(): ReportQuestionType
  }

  abstract class Presenter(entity: ReportEntity,
                           filter: ReportFilter,
                           select: ReportSelect,
                           interactor: Interactor) : ReportCommonPresenter<View, Interactor>(entity, filter, select, interactor) {

    /**
     * The annotation only declares IllegalStateException to Java callers; Kotlin does not force
     * callers to catch it.
     */
    @Throws(IllegalStateException::class)
    abstract fun onClickFilterQuestionType()
    /**
     * Takes a list of String and Boolean pairs, the same shape that showQuestionTypesDialog is
     * given.
     */
    abstract fun onFilterQuestionType(list: List<Pair<String, Boolean>>)

    abstract fun onClickQuestionType(rowInfo: ReportResponse.RowInfo, columnName: String)
  }
}
