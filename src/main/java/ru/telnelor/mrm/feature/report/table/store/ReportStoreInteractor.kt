/*
 * Loads the store report for a date range, a list of inspector ids and a list of store ids, and
 * can restrict it to one employee. Each request includes the current user. Each successful load
 * replaces the cached report, and getCacheData returns it without a request. Before any load, the
 * cache holds a report of four empty lists.
 */
package ru.telnelor.mrm.feature.report.table.store

import java.util.Date
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportStore
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.report.table.common.ReportCommonInteractor

class ReportStoreInteractor(
    private val reportRepository: ReportRepository,
    employeeRepository: EmployeeRepository,
    storeRepository: StoreRepository,
    userRepository: UserRepository
) : ReportCommonInteractor(employeeRepository, storeRepository, userRepository),
    ReportStoreContract.Interactor {

    private var report = ReportStore(emptyList(), emptyList(), emptyList(), emptyList())

    override suspend fun getData(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>): ReportResponse {
        // null stands where getDataBy sends an employee id. If the response is not a ReportStore,
        // the cast throws and the cache stays unchanged.
        reportRepository.requestStoreAsync(startDate, endDate, inspectors, stores, null, userRepository.getUser()).executeRequest().let {
            report = (it as ReportStore)
            return report
        }
    }

    override suspend fun getDataBy(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, employeeId: Long): ReportResponse {
        // The result also overwrites the cache, so getCacheData reflects whichever load finished
        // last.
        reportRepository.requestStoreAsync(startDate, endDate, inspectors, stores, employeeId, userRepository.getUser()).executeRequest().let {
            report = (it as ReportStore)
            return report
        }
    }

    override suspend fun getCacheData(): ReportStore = report
}
