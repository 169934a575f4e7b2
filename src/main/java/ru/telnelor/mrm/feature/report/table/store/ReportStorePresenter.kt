/*
 * Drives the store report table: on first attach and after each refresh or filter change it loads
 * report data for the current filtering period, employees and stores, and shows it. If any
 * employees are in the filter, refresh and filter open the employee report instead of reloading. A
 * click on a store row looks that row up in the cached data and opens the question-type report for
 * that store.
 */
package ru.telnelor.mrm.feature.report.table.store

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportStoreRowInfo
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class ReportStorePresenter(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        interactor: ReportStoreContract.Interactor
) : ReportStoreContract.Presenter(entity, filter, select, interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        requestData()
    }

    /**
     * Passes load, success, error and status handlers to interactLoading; progress is shown only
     * while the status is LOADING.
     */
    private fun requestData() {
        interactLoading(
                {
                    // When employees were selected, the report is narrowed to the last one of them
                    if (select.employees.isNotEmpty()) {
                        getDataBy(
                                filteringStartDate,
                                filteringEndDate,
                                filteringEmployees,
                                filteringStores,
                                select.employees.last()
                        )
                    } else {
                        getData(
                                filteringStartDate,
                                filteringEndDate,
                                filteringEmployees,
                                filteringStores
                        )
                    }
                },
                { showData(it) },
                { viewState.showCancellableDialog(it) },
                { viewState.showProgress(it == InteractStatus.LOADING) }
        )
    }

    /**
     * Same branching as onFilterData: with any filtering employee, the view moves to the employee
     * report with an empty ReportSelect; otherwise the title is updated before data is requested
     * again.
     */
    override fun onRefreshData() {
        if (shouldShowEmployeeReport()) {
            viewState.showEmployeeReport(getCurrentFilter(), ReportSelect())
        } else {
            setFilterTitle()
            requestData()
        }
    }

    override fun onFilterData() {
        if (shouldShowEmployeeReport()) {
            viewState.showEmployeeReport(getCurrentFilter(), ReportSelect())
        } else {
            setFilterTitle()
            requestData()
        }
    }

    private fun shouldShowEmployeeReport(): Boolean = filteringEmployees.isNotEmpty()

    /**
     * Copies the incoming filter with the current filtering values, so the next report opens with
     * what is now selected here.
     */
    private fun getCurrentFilter(): ReportFilter =
            filter.copy(filteringStartDate, filteringEndDate, filteringEmployees, filteringStores)

    override fun onClickStore(rowInfo: ReportResponse.RowInfo) {
        interact(
                { getCacheData().rowsInfo.find { it.id == rowInfo.getRowId() } },
                { storeInfo: ReportStoreRowInfo? ->
                    if (storeInfo == null) {
                        // A clicked row that is missing from the cached rows shows an error
                        // dialog.
                        viewState.showCancellableDialog(IllegalStateException("Store's info is null"))
                        return@interact
                    }
                    // Summary rows open nothing.
                    if (storeInfo.isSummaryRow()) {
                        return@interact
                    }
                    val currentFilter = getCurrentFilter()
                    // A store without an id ends the click with no message; the new select keeps
                    // the earlier selection and adds this store's id and name.
                    val newSelect = select.copy(storeId = storeInfo.id ?: return@interact, storeName = storeInfo.name)
                    viewState.showQuestionTypeReport(currentFilter, newSelect)
                },
                { viewState.showCancellableDialog(it) }
        )
    }
}
