/*
 * Retrofit calls for report data, each posting a JsonObject to the same api.php path, so the body
 * alone sets the request apart. Each returns one report object rather than a list. Gson maps the
 * whole payload into ReportStore, ReportEmployee, ReportQuestion or ReportQuestionType.
 */
package ru.telnelor.mrm.data.datasource.network.report

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.report.ReportEmployee
import ru.telnelor.mrm.data.model.report.ReportQuestion
import ru.telnelor.mrm.data.model.report.ReportQuestionType
import ru.telnelor.mrm.data.model.report.ReportStore

interface ReportNetworkSource {

    @POST("api.php")
    fun getStores (
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ReportStore>>

    @POST("api.php")
    fun getEmployees (
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ReportEmployee>>

    @POST("api.php")
    fun getQuestions (
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ReportQuestion>>

    @POST("api.php")
    fun getQuestionTypes (
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<ReportQuestionType>>
}
