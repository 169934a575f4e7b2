/*
 * Retrofit calls for employee data. Both post to the same api.php path, so they differ only in the
 * JSON body sent and in the type Gson parses the reply into.
 */
package ru.telnelor.mrm.data.datasource.network.employee

import com.google.gson.JsonObject
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.employee.Employee

interface EmployeeNetworkSource {

    @POST("api.php")
    fun getAll(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<List<Employee>>>

    @POST("api.php")
    fun getRoles(
            @Body request: JsonObject
    ): Deferred<MrmJsonResponse<EmployeeRoleResponse>>
}
