/*
 * Turns the report filter and the user's current selection into the labels and values of one
 * chart. requestReport picks a report kind by entity, and each private builder packs filter
 * fields, selection ids and the current user into one ReportRepository request. executeRequest
 * runs that request, and ReportChartMapper reduces the response to parallel title and value lists.
 * The four getters serve the lists the filter choices come from, taken from the employee, store
 * and checklist-question repositories.
 */
package ru.telnelor.mrm.feature.report.chart

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.checklist.Question
import ru.telnelor.mrm.data.model.checklist.QuestionType
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor

/**
 * userRepository is handed to BaseInteractor rather than stored here, and every report builder
 * reads it back to attach the current user to its request.
 */
class ReportChartInteractor(
    private val reportRepository: ReportRepository,
    private val employeeRepository: EmployeeRepository,
    private val storeRepository: StoreRepository,
    private val checklistsQuestionRepository: ChecklistsQuestionRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), ReportChartContract.Interactor {

    /**
     * Returns two parallel lists of equal length, where the title at index i labels the value at
     * index i.
     */
    override suspend fun requestReport(
        type: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        isBlock: Boolean
    ): Pair<List<String>, List<Double>> = when (type) {
        ReportEntity.EMPLOYEE -> getReportEmployee(filter, select, isBlock)
        ReportEntity.STORE -> getReportStore(filter, select, isBlock)
        ReportEntity.QUESTION_TYPE -> getReportQuestionType(filter, select, isBlock)
        // Question reports take no block flag, so isBlock is dropped for this entity only.
        ReportEntity.QUESTION -> getReportQuestion(filter, select)
    }

    private suspend fun getReportEmployee(
        filter: ReportFilter,
        select: ReportSelect,
        isBlock: Boolean
    ): Pair<List<String>, List<Double>> {
        // Only the last selected employee is sent, so a selection of [5, 9] requests employee 9;
        // an empty selection sends null.
        val employeeId: Long? = if (select.employees.isEmpty()) null else select.employees.last()

        // Filter employees and stores narrow the report, while employeeId narrows it further to
        // the single selected employee.
        val report = reportRepository.requestEmployeeAsync(
            filter.startDate,
            filter.endDate,
            filter.employees,
            filter.stores,
            employeeId,
            userRepository.getUser(),
            isBlock
        ).executeRequest()
        return ReportChartMapper.toReportChartData(report)
    }

    private suspend fun getReportStore(
        filter: ReportFilter,
        select: ReportSelect,
        isBlock: Boolean
    ): Pair<List<String>, List<Double>> {
        // Same rule as the employee report: the last selected employee, or null when nothing is
        // selected.
        val employeeId: Long? = if (select.employees.isEmpty()) null else select.employees.last()

        val report = reportRepository.requestStoreAsync(
            filter.startDate,
            filter.endDate,
            filter.employees,
            filter.stores,
            employeeId,
            userRepository.getUser(),
            isBlock
        ).executeRequest()
        return ReportChartMapper.toReportChartData(report)
    }

    private suspend fun getReportQuestionType(
        filter: ReportFilter,
        select: ReportSelect,
        isBlock: Boolean
    ): Pair<List<String>, List<Double>> {
        // The last element of the selection, or null when it is empty.
        val employeeId: Long? = if (select.employees.isEmpty()) null else select.employees.last()

        val report = reportRepository.requestQuestionTypeAsync(
            filter.startDate,
            filter.endDate,
            filter.employees,
            filter.stores,
            filter.questionTypes,
            employeeId,
            select.storeId ?: 0L,
            userRepository.getUser(),
            isBlock
        ).executeRequest()
        return ReportChartMapper.toReportChartData(report)
    }

    private suspend fun getReportQuestion(
        filter: ReportFilter,
        select: ReportSelect
    ): Pair<List<String>, List<Double>> {
        // The last element of the selection, or null when it is empty.
        val employeeId: Long? = if (select.employees.isEmpty()) null else select.employees.last()

        val report = reportRepository.requestQuestionAsync(
            filter.startDate,
            filter.endDate,
            filter.employees,
            filter.stores,
            filter.questions,
            employeeId,
            select.storeId ?: 0L,
            select.blockId ?: 0L,
            select.questionTypeId ?: 0L,
            userRepository.getUser()
        ).executeRequest()
        return ReportChartMapper.toReportChartData(report)
    }

    override suspend fun getEmployees(): List<Employee> {
        return employeeRepository.getAll()
    }

    /**
     * Stores and questions come from cached reads, while employees and question types use the
     * plain repository calls.
     */
    override suspend fun getStores(): List<Store> {
        return storeRepository.getCachedAll()
    }

    override suspend fun getQuestionTypes(): List<QuestionType> {
        return checklistsQuestionRepository.getAllQuestionTypes()
    }

    override suspend fun getQuestions(): List<Question> {
        return checklistsQuestionRepository.getCachedAllQuestions()
    }
}
