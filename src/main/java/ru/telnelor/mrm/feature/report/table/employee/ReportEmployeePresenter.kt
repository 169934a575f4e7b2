/*
 * Drives the employee report table: it loads data on first attach, and on refresh or filter change
 * it either reloads or hands off to the store report. Loading calls getDataBy for the last
 * drilled-down employee when select.employees is non-empty, and otherwise calls getData with the
 * current filtering values. A row click looks the row up in the cached data and skips summary
 * rows. Otherwise it opens a store or employee report whose selection is extended by that row's id
 * and name.
 */
package ru.telnelor.mrm.feature.report.table.employee

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus
import ru.telnelor.mrm.toolkit.kotlin.toStringOrEmpty

@InjectViewState
class ReportEmployeePresenter(
    entity: ReportEntity,
    filter: ReportFilter,
    select: ReportSelect,
    interactor: ReportEmployeeContract.Interactor
) : ReportEmployeeContract.Presenter(entity, filter, select, interactor) {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Loaded only on the first attach, not on each reattach.
        requestData()
    }

    private fun requestData() {
        // Progress shows only while the status is LOADING, and the third lambda's argument goes to
        // the cancellable dialog.
        interactLoading(
            {
                // When drilled down, load the data for the last selected employee
                if (select.employees.isNotEmpty()) {
                    interactor.getDataBy(
                        filteringStartDate,
                        filteringEndDate,
                        filteringEmployees,
                        filteringStores,
                        select.employees.last()
                    )
                } else {
                    // No employee selected yet, so the whole filtered set is loaded.
                    interactor.getData(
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

    override fun onRefreshData() {
        if (shouldShowStoreReport()) {
            // A fresh ReportSelect drops the drill-down path.
            viewState.showStoreReport(getCurrentFilter(), ReportSelect())
        } else {
            setFilterTitle()
            requestData()
        }
    }

    /**
     * Handled exactly like refresh.
     */
    override fun onFilterData() {
        if (shouldShowStoreReport()) {
            viewState.showStoreReport(getCurrentFilter(), ReportSelect())
        } else {
            setFilterTitle()
            requestData()
        }
    }

    /**
     * For example, no employees and stores [5] gives true, while non-empty employees always gives
     * false.
     */
    private fun shouldShowStoreReport() = filteringEmployees.isEmpty() && filteringStores.isNotEmpty()

    private fun getCurrentFilter() = filter.copy(
        startDate = filteringStartDate,
        endDate = filteringEndDate,
        employees = filteringEmployees,
        stores = filteringStores
    )

    override fun onClickEmployee(rowInfo: ReportResponse.RowInfo) {
        // Matches by id against the cached rowsInfo, so a row missing from the cache leads to the
        // error dialog.
        interact(
            { getCacheData().rowsInfo.firstOrNull { info -> info.id == rowInfo.getRowId() } },
            { rowInfo ->
                when {
                    rowInfo == null -> viewState.showCancellableDialog(IllegalStateException("Employee's info is null"))
                    rowInfo.isSummaryRow() -> {}
                    else -> {
                        val newFilter = getCurrentFilter()
                        // A row without an id ends the handler with no navigation and no error.
                        val id = rowInfo.id ?: return@interact
                        // Appends to copies, so the current select stays unchanged: employees [3]
                        // plus clicked id 7 gives [3, 7], and the next screen then loads data for
                        // 7.
                        val newSelect = select.copy(
                            employees = select.employees.toMutableList().apply { add(id) },
                            employeeNames = select.employeeNames.toMutableList().apply { add(rowInfo.name.toStringOrEmpty()) }
                        )
                        if (rowInfo.isNextStore()) {
                            viewState.showStoreReport(newFilter, newSelect)
                        } else {
                            viewState.showEmployeeReport(newFilter, newSelect)
                        }
                    }
                }
            },
            { viewState.showCancellableDialog(it) }
        )
    }

}
