/*
 * Loads the question report and the list of checklist questions for the report screen. Both report
 * methods build the same repository request with the current user's data and unwrap it with
 * executeRequest. They store the response in report and then return it. They differ only in the
 * employee id, which is null in getData and supplied in getDataBy. getQuestions hands the call to
 * the question repository's cached list, and the employee, store and user repositories go to the
 * common interactor.
 */
package ru.telnelor.mrm.feature.report.table.question

import java.util.Date

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.datasource.network.report.ReportResponse
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.report.ReportQuestion
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.report.table.common.ReportCommonInteractor

class ReportQuestionInteractor(
    private val reportRepository: ReportRepository,
    private val checklistsQuestionRepository: ChecklistsQuestionRepository,
    employeeRepository: EmployeeRepository,
    storeRepository: StoreRepository,
    userRepository: UserRepository
) : ReportCommonInteractor(employeeRepository, storeRepository, userRepository), ReportQuestionContract.Interactor {

    override suspend fun getData(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, questions: List<Int>, storeId: Long, blockId: Long, questionTypeId: Long):  ReportResponse  {

        // Passes null as the employee id, and the user comes from the user repository inherited
        // from ReportCommonInteractor.
        report = executeRequest(reportRepository.requestQuestionAsync(startDate, endDate, inspectors, stores, questions, null, storeId, blockId, questionTypeId, userRepository.getUser()))

        return report
    }
    override suspend fun getDataBy(startDate: Date, endDate: Date, inspectors: List<Long>, stores: List<Long>, questions: List<Int>, employeeId: Long, storeId: Long, blockId: Long, questionTypeId: Long):  ReportResponse  {

        // Same request as getData, except that the given employeeId takes the place of null.
        report = executeRequest(reportRepository.requestQuestionAsync(startDate, endDate, inspectors, stores, questions, employeeId, storeId, blockId, questionTypeId, userRepository.getUser()))

        return report
    }


    /**
     * Starts as a report with four empty lists, and every successful getData or getDataBy call
     * replaces it with the latest response.
     */
    private var report: ReportQuestion =  ReportQuestion(
        emptyList(),
         emptyList(),
         emptyList(),
         emptyList()
    )


    override suspend fun getQuestions(): List<Question> {
        // Does not build a request through executeRequest; the questions come from the
        // repository's getCachedAllQuestions.
        return checklistsQuestionRepository.getCachedAllQuestions()
    }
}
