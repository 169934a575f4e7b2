/*
 * Fetches employees with get_users_employees and roles with get_roles as JSON requests. It stores
 * them through the Room database's employee and employeeRole DAOs. Employees are merged with
 * insertOrReplace, while roles are replaced as a whole set. Nothing fetched is stored
 * automatically, so callers insert the results.
 */
package ru.telnelor.mrm.data.repositories.employee

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeNetworkSource
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeRoleResponse
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.employee.EmployeeRole
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class EmployeeRepositoryImpl(
    private val networkSource: EmployeeNetworkSource,
    private val databaseSource: MrmRoomDatabase
) : EmployeeRepository {

    /**
     * The date is sent in seconds, produced by getTimeInSeconds.
     */
    override fun requestAll(date: Date, user: User): Deferred<MrmJsonResponse<List<Employee>>> =
        networkSource.getAll(
            getJsonRequest(
                method = "get_users_employees",
                params = mapOf<String, Any>("date" to date.getTimeInSeconds()),
                user = user
            )
        )

    override fun getAll(): List<Employee> =
        databaseSource.employee().getAll()

    override fun insert(list: List<Employee>) =
        databaseSource.employee().insertOrReplace(list)

    /**
     * get_roles takes no arguments, so an empty Object is passed as params.
     */
    override fun requestRoles(user: User): Deferred<MrmJsonResponse<EmployeeRoleResponse>> =
        networkSource.getRoles(
            getJsonRequest(
                method = "get_roles",
                params = Object(),
                user = user
            )
        )

    override fun insertRoles(list: List<EmployeeRole>) {
        // Deleting first makes the stored roles match the given list exactly. Roles missing from
        // the list are dropped, and an empty list leaves no roles stored.
        databaseSource.employeeRole().deleteAll()
        databaseSource.employeeRole().insertOrReplace(list)
    }
}
