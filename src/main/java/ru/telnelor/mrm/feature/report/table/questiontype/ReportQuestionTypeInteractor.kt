/*
 * Loads the question-type report from the report repository and keeps the last loaded result in
 * memory for getCacheData. getData and getDataBy send the same request; getData passes null for
 * the employee id and getDataBy passes the id it is given. Both also pass the current user from
 * the base interactor's user repository. getQuestionTypes reads every question type from the
 * checklist question repository.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import java.util.Date
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.report.table.common.ReportCommonInteractor

class ReportQuestionTypeInteractor(
        private val reportRepository: ReportRepository,
        private val checklistsQuestionRepository: ChecklistsQuestionRepository,
        employeeRepository: EmployeeRepository,
        storeRepository: StoreRepository,
        userRepository: UserRepository
) : ReportCommonInteractor(employeeRepository, storeRepository, userRepository), ReportQuestionTypeContract.Interactor {

    /**
     * getCacheData returns this empty report until a load completes, and each completed load
     * replaces it.
     */
    private var report: ReportQuestionType = ReportQuestionType(emptyList(), emptyList(), emptyList(), emptyList())

    override suspend fun getData(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, questionTypes: List<Int>, storeId: Long): ReportResponse {
        val request = reportRepository.requestQuestionTypeAsync(startDate, endDate, inspectors, stores, questionTypes, null, storeId, userRepository.getUser())
        // If executeRequest throws, the assignment is skipped and the previously cached report
        // stays in place.
        report = executeRequest(request)
        return report
    }

    override suspend fun getDataBy(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, questionTypes: List<Int>, employeeId: Long, storeId: Long): ReportResponse {
        val request = reportRepository.requestQuestionTypeAsync(startDate, endDate, inspectors, stores, questionTypes, employeeId, storeId, userRepository.getUser())
        report = executeRequest(request)
        return report
    }

    /**
     * Returns the result of whichever load completed last, without a network call.
     */
    override suspend fun getCacheData(): ReportQuestionType = report

    override suspend fun getQuestionTypes(): List<QuestionType> = checklistsQuestionRepository.getAllQuestionTypes()
}
