/*
 * Presents a report table grouped by question type for the store held in the selection. On first
 * attach, refresh and filter changes it loads data through interactLoading, sending results to
 * showData, errors to a cancellable dialog and the loading status to the progress indicator. The
 * question-type filter is edited through a checkbox dialog whose ticked names are mapped back to
 * ids in filteringQuestionTypes. Clicking a table cell reads the cached report to build a narrower
 * selection and opens the detailed report with the current filter values.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportFilterFormatter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus
import ru.telnelor.mrm.toolkit.kotlin.hasNotIndex

@InjectViewState
class ReportQuestionTypePresenter(
    entity: ReportEntity,
    filter: ReportFilter,
    select: ReportSelect,
    interactor: ReportQuestionTypeContract.Interactor
) : ReportQuestionTypeContract.Presenter(entity, filter, select, interactor) {
    /**
     * Resolved at construction, so a selection without a store id fails at once with
     * IllegalStateException.
     */
    private val storeId = select.storeId ?: throw IllegalStateException("Store id couldn't be null")

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requestData()
    }

    private fun requestData() = interactLoading(
        {
            // With employees selected, only the last one narrows the query; for employees [A, B]
            // the request is made for B.
            if (select.employees.isNotEmpty())
                getDataBy(
                    filteringStartDate,
                    filteringEndDate,
                    filteringEmployees,
                    filteringStores,
                    filteringQuestionTypes,
                    select.employees.last(),
                    storeId
                )
            else
                getData(
                    filteringStartDate,
                    filteringEndDate,
                    filteringEmployees,
                    filteringStores,
                    filteringQuestionTypes,
                    storeId
                )
        },
        ::showData,
        viewState::showCancellableDialog,
        { viewState.showProgress(it == InteractStatus.LOADING) }
    )

    /**
     * The filter title is set before the request is made.
     */
    override fun onRefreshData() {
        setFilterTitle()
        requestData()
    }

    override fun onFilterData() {
        setFilterTitle()
        requestData()
    }

    override fun onClickFilterQuestionType() = interact(
        { getQuestionTypes().map { Pair(it.name, filteringQuestionTypes.contains(it.idQuestionType)) } },
        viewState::showQuestionTypesDialog,
        viewState::showCancellableDialog
    )

    override fun onFilterQuestionType(list: List<Pair<String, Boolean>>) = interact(
        {
            // Ticked entries are matched back to question types by name, so two types sharing a
            // name are both selected.
            val names = list.filter { it.second }.map { it.first }
            val questionTypes = getQuestionTypes().filter { names.contains(it.name) }
            Pair(
                ReportFilterFormatter.getQuestionTypeFilterTitle(questionTypes),
                questionTypes.map { it.idQuestionType }
            )
        },
        { (title, value) ->
            viewState.setFilterQuestionType(title)
            // Stored only after success; a reload waits for onFilterData.
            filteringQuestionTypes = value
        },
        viewState::showCancellableDialog
    )

    override fun onClickQuestionType(rowInfo: ReportResponse.RowInfo, columnName: String) = interact(
        {
            val data = getCacheData()
            val rowsInfo = getCacheData().rowsInfo
            // The clicked row is found by matching its row id against questionTypeId in the cached
            // rowsInfo.
            val rowInfoItem = rowsInfo.firstOrNull { it.questionTypeId == rowInfo.getRowId() }
                ?: throw IllegalStateException("Question type's info is null")
            // The column's position in columns is used as the index into columnsInfo, so both
            // lists must keep the same order; a name not found gives -1.
            val index = data.columns.indexOf(columnName)
            val columnInfo = if (data.columnsInfo.hasNotIndex(index))
                throw IllegalStateException("Block's info is null")
            else
                data.columnsInfo[index]
            // Summary rows and columns don't lead to a detailed report
            return@interact if (!rowInfoItem.isSummaryRow() && !columnInfo.isSummaryRow())
                select.copy(
                    questionTypeId = rowInfoItem.questionTypeId,
                    questionTypeName = rowInfoItem.questionTypeName,
                    blockId = columnInfo.blockId,
                    blockName = columnInfo.blockName
                ) else null
        },
        {
            // A null selection comes from a summary cell, so nothing is opened.
            if (it != null) {
                // The filter is rebuilt from the current start date, end date, employees and
                // stores, passed by position.
                val newFilter = filter.copy(
                    filteringStartDate,
                    filteringEndDate,
                    filteringEmployees,
                    filteringStores
                )
                viewState.showQuestionReport(newFilter, it)
            }
        },
        viewState::showCancellableDialog
    )
}
