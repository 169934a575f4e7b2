/*
 * Reply shape for the roles call, in which Gson fills the roles list.
 */
package ru.telnelor.mrm.data.datasource.network.employee

import ru.telnelor.mrm.data.model.employee.EmployeeRole

data class EmployeeRoleResponse (
    val roles: List<EmployeeRole>
)
