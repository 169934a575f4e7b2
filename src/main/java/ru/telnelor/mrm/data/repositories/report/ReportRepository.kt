/*
 * Declares the report queries, each building a filtered request for one level of a report and
 * returning a Deferred that resolves to the server's wrapped response. Every query takes a date
 * range, inspector and store id filters, an optional employee id and the User whose session signs
 * the request.
 */
package ru.telnelor.mrm.data.repositories.report

import java.util.Date
import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.report.ReportEmployee
import ru.telnelor.mrm.data.model.report.ReportQuestion
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.data.model.report.ReportStore
import ru.telnelor.mrm.data.model.user.User

interface ReportRepository {
    /**
     * isBlock defaults to true; passing false makes the implementation add a questiontype flag to
     * the filters.
     */
    fun requestEmployeeAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        employeeId: Long?,
        user: User,
        isBlock: Boolean = true
    ): Deferred<MrmJsonResponse<ReportEmployee>>

    fun requestStoreAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        employeeId: Long?,
        user: User,
        isBlock: Boolean = true
    ): Deferred<MrmJsonResponse<ReportStore>>

    fun requestQuestionTypeAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        questionTypes: List<Int>,
        employeeId: Long?,
        storeId: Long,
        user: User,
        isBlock: Boolean = true
    ): Deferred<MrmJsonResponse<ReportQuestionType>>

    /**
     * Has no isBlock parameter; the implementation always builds its filters as if it were true.
     */
    fun requestQuestionAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        questions: List<Int>,
        employeeId: Long?,
        storeId: Long,
        blockId: Long,
        questionTypeId: Long,
        user: User
    ): Deferred<MrmJsonResponse<ReportQuestion>>
}
