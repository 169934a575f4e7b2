/*
 * Supplies the data steps shared by the report screens: it loads employees and stores from their
 * repositories and reshapes a ReportResponse into ReportTableData. The first response column
 * becomes the corner header and its values the row headers, and the remaining columns form the
 * body. columnsInfo is trimmed the same way, so its indices match the adapter's cell columns.
 */
package ru.telnelor.mrm.feature.report.table.common

import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

abstract class ReportCommonInteractor(
    protected val employeeRepository: EmployeeRepository,
    protected val storeRepository: StoreRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), ReportCommonContract.Interactor {

    override suspend fun getEmployees() = employeeRepository.getAll()
    /**
     * Stores come from the cached list, while employees come from getAll.
     */
    override suspend fun getStores() = storeRepository.getCachedAll()

    override fun formatReportToTable(
        reportResponse: ReportResponse,
        filteredColumns: List<String>,
        sortedColumn: String,
        hasHiddenColumns: Boolean
    ): ReportTableData {
        val allColumns = reportResponse.columns()
        val allRows = reportResponse.rows()
        // With no columns, an empty default table is returned.
        if (allColumns.isEmpty()) {
            return ReportTableData()
        }
        // The first column becomes the corner header and the row headers
        val fixedColumn = allColumns[0]
        val columns = allColumns.filterIndexed { index, _ -> index > 0 }
        // Example: columns [Name, A, B] and a row [r1, "5", null] give corner Name, headers [A,
        // B], row header r1 and cells ["5", ""]. Nulls become empty strings. rowsInfo is passed
        // through without trimming.
        return ReportTableData(
            fixedColumn,
            columns,
            allRows.map { it[0] ?: "" },
            allRows.map { it.filterIndexed { index, _ -> index > 0 }.map { it ?: "" } },
            rowsInfo = reportResponse.rowsInfo(),
            columnsInfo = reportResponse.columnsInfo().filterIndexed { index, _ -> index > 0 },
            filteredColumns = filteredColumns,
            sortedColumn = sortedColumn,
            hasHiddenColumns = hasHiddenColumns
        )
    }
}
