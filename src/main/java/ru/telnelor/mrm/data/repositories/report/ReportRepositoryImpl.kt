/*
 * Turns report filter arguments into a parameter map, wraps it with getJsonRequest under one
 * shared method name and hands it to the matching ReportNetworkSource call. Each public query
 * starts from getFilterParams, which fills the common keys, then adds its own keys before the
 * request is built. The queries differ mainly in which id becomes idsubordinated and which
 * typesubordinated label goes with it.
 */
package ru.telnelor.mrm.data.repositories.report

import java.util.Date
import kotlinx.coroutines.Deferred
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.report.ReportNetworkSource
import ru.telnelor.mrm.data.model.report.ReportEmployee
import ru.telnelor.mrm.data.model.report.ReportQuestion
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.data.model.report.ReportStore
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

/**
 * Every report query here is sent under this one method name, so only the parameter map and the
 * chosen network call separate them.
 */
private const val METHOD = "report_mobile"

class ReportRepositoryImpl(private val networkSource: ReportNetworkSource) : ReportRepository {

    override fun requestStoreAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        employeeId: Long?,
        user: User,
        isBlock: Boolean
    ): Deferred<MrmJsonResponse<ReportStore>> {
        // The store and employee queries build identical maps, with employeeId as idsubordinated
        // and the label people; only the network call differs.
        val params: MutableMap<String, Any?> =
            getFilterParams(startDate, endDate, inspectors, stores, employeeId, "people", isBlock)

        val request = getJsonRequest(METHOD, params, user)
        return networkSource.getStores(request)
    }

    override fun requestEmployeeAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        employeeId: Long?,
        user: User,
        isBlock: Boolean
    ): Deferred<MrmJsonResponse<ReportEmployee>> {
        val params = getFilterParams(startDate, endDate, inspectors, stores, employeeId, "people", isBlock)

        val request = getJsonRequest(METHOD, params, user)
        return networkSource.getEmployees(request)
    }

    override fun requestQuestionTypeAsync(
        startDate: Date,
        endDate: Date,
        inspectors: List<Long>,
        stores: List<Long>,
        questionTypes: List<Int>,
        employeeId: Long?,
        storeId: Long,
        user: User,
        isBlock: Boolean
    ): Deferred<MrmJsonResponse<ReportQuestionType>> {
        // Here storeId fills idsubordinated with the label store, so the employee moves to its own
        // iduser key, which is left out when employeeId is null; an empty questionTypes list adds
        // no filter.
        val params = getFilterParams(startDate, endDate, inspectors, stores, storeId, "store", isBlock)

        employeeId?.let { params["iduser"] = it }

        if (questionTypes.isNotEmpty()) {
            params["idquestiontypearray"] = questionTypes
        }

        val request = getJsonRequest(METHOD, params, user)
        return networkSource.getQuestionTypes(request)
    }

    override fun requestQuestionAsync(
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
    ): Deferred<MrmJsonResponse<ReportQuestion>> {
        // isBlock is fixed to true, so the questiontype flag is never set; questionTypeId is the
        // subordinated id, and storeId and blockId are always sent.
        val params = getFilterParams(startDate, endDate, inspectors, stores, questionTypeId, "questiontype", true)

        params["idstore"] = storeId
        params["idblock"] = blockId

        employeeId?.let { params["iduser"] = it }

        if (questions.isNotEmpty()) {
            params["idquestionarray"] = questions
        }

        val request = getJsonRequest(METHOD, params, user)
        return networkSource.getQuestions(request)
    }

    private fun getFilterParams(
        dateFrom: Date,
        dateTo: Date,
        idUsers: List<Long>,
        idStores: List<Long>,
        idSubordinate: Any?,
        typeSubordinated: String,
        isBlock: Boolean
    ): MutableMap<String, Any?> {
        // Example: inspectors [3], no stores, idSubordinate 7, label people, isBlock false gives
        // dateto, datefrom, iduserarray [3], idsubordinated 7, questiontype true and
        // typesubordinated people; idstorearray is absent because the list is empty, and a null
        // idSubordinate would likewise leave its key out.
        val params = mutableMapOf<String, Any?>()
        params["dateto"] = dateTo.getTimeInSeconds()
        params["datefrom"] = dateFrom.getTimeInSeconds()
        if (idUsers.isNotEmpty())
            params["iduserarray"] = idUsers
        if (idStores.isNotEmpty())
            params["idstorearray"] = idStores
        idSubordinate?.let { params["idsubordinated"] = idSubordinate }
        if (!isBlock) params["questiontype"] = true
        params["typesubordinated"] = typeSubordinated
        return params
    }
}
