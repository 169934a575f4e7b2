/*
 * Fetches the employee report over the network and keeps the latest result for later reads. The
 * two fetch methods send the same repository request with the current user, differing only in the
 * employee id they pass. Each overwrites the stored report when the request returns. getCacheData
 * returns that stored report without a request. Before the first completed fetch it holds a report
 * made of four empty lists.
 */
package ru.telnelor.mrm.feature.report.table.employee

import java.util.Date

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.report.ReportEmployee
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.report.table.common.ReportCommonInteractor

class ReportEmployeeInteractor(
    private val reportRepository: ReportRepository,
    employeeRepository: EmployeeRepository,
    storeRepository: StoreRepository,
    userRepository: UserRepository
) : ReportCommonInteractor(employeeRepository, storeRepository, userRepository), ReportEmployeeContract.Interactor {

    private var report: ReportEmployee = ReportEmployee(listOf(), listOf(), listOf(), listOf())


    override suspend fun getData(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>): ReportResponse {
        // A null employee id is passed here, while getDataBy passes the given id. If
        // executeRequest throws, the assignment is skipped and the previous report stays cached.
        report = executeRequest(reportRepository.requestEmployeeAsync(startDate, endDate, inspectors, stores, null, userRepository.getUser()))
        return report
    }


    override suspend fun getDataBy(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, employeeId: Long): ReportResponse {
        report = executeRequest(reportRepository.requestEmployeeAsync(startDate, endDate, inspectors, stores, employeeId, userRepository.getUser()))
        return report
    }

    /**
     * No request is made; this may still be the initial empty report.
     */
    override suspend fun getCacheData(): ReportEmployee = report
}
