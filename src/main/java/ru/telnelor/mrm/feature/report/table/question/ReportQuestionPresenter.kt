/*
 * Loads report data for the selected store, block and question type when the view first attaches,
 * and reloads it on refresh or when filters change. interactLoading sends the result to showData,
 * errors to a cancellable dialog and status changes to the progress indicator. Question filtering
 * takes two steps: first the dialog gets each question's text paired with whether it is selected,
 * then the chosen texts are mapped back to ids that replace filteringQuestions.
 */
package ru.telnelor.mrm.feature.report.table.question

import com.arellomobile.mvp.InjectViewState

import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportFilterFormatter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class ReportQuestionPresenter(
    entity: ReportEntity, filter: ReportFilter, select: ReportSelect,
    interactor: ReportQuestionContract.Interactor
) : ReportQuestionContract.Presenter(entity, filter, select, interactor) {

    /**
     * Construction throws IllegalStateException if any of the three ids is missing, so every
     * request below gets non-null values.
     */
    private val storeId = select.storeId ?: throw IllegalStateException("Store id couldn't be null")
    private val blockId = select.blockId ?: throw IllegalStateException("Block id couldn't be null")
    private val questionTypeId = select.questionTypeId ?: throw IllegalStateException("Question type id couldn't be null")

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requestData()
    }

    private fun requestData() {
        interactLoading({
            if (select.employees.isNotEmpty())
                // When employees are selected, only the last one narrows the query, through
                // getDataBy.
                getDataBy(filteringStartDate, filteringEndDate, filteringEmployees, filteringStores, filteringQuestions, (select.employees.last()), storeId, blockId, questionTypeId)
            else
                getData(filteringStartDate, filteringEndDate, filteringEmployees, filteringStores, filteringQuestions, storeId, blockId, questionTypeId)
        }, { showData(it) }, { viewState.showCancellableDialog(it) }, {
            // Every status other than LOADING hides the progress indicator.
            when (it) {
                InteractStatus.LOADING -> viewState.showProgress(true)
                else -> viewState.showProgress(false)
            }
        })
    }

    public override fun onRefreshData() {
        setFilterTitle()
        requestData()
    }

    override fun onFilterData() {
        setFilterTitle()
        requestData()
    }

    override fun onClickFilterQuestion() {
        interact({ getQuestions().map { question -> question.questionText to filteringQuestions.contains(question.idQuestion) } },
            { viewState.showQuestionDialog(it) },
            { viewState.showCancellableDialog(it) })
    }

    override fun onFilterQuestion(list: List<Pair<String, Boolean>>) {
        interact({
            val questions = list.filter { it.second }.map { it.first }
            // Questions are matched by text, so questions that share the same text are selected
            // together.
            val infos = getQuestions().filter { question -> questions.contains(question.questionText) }
            ReportFilterFormatter.getQuestionFilterTitle(infos) to infos.map { it.idQuestion }
        },
            { (title, questions) ->
                viewState.setFilterQuestion(title)
                // The new ids are used only by the next requestData call, which runs on refresh or
                // filter.
                filteringQuestions = questions
            },
            { viewState.showCancellableDialog(it) })
    }
}
