/*
 * Covers employees and their roles. The request methods return Deferred server responses:
 * employees are fetched for a date, roles only for a user. getAll, insert and insertRoles work on
 * local storage, which callers fill from those responses.
 */
package ru.telnelor.mrm.data.repositories.employee

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeRoleResponse
import ru.telnelor.mrm.data.model.employee.Employee
import ru.telnelor.mrm.data.model.employee.EmployeeRole
import ru.telnelor.mrm.data.model.user.User

interface EmployeeRepository {
    fun requestAll(date: Date, user: User): Deferred<MrmJsonResponse<List<Employee>>>

    fun getAll(): List<Employee>

    fun insert(list: List<Employee>)

    fun requestRoles(user: User): Deferred<MrmJsonResponse<EmployeeRoleResponse>>

    fun insertRoles(list: List<EmployeeRole>)
}
