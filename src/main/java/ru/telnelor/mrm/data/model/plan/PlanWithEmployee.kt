/*
 * Pairs a user and store with the employee's name and role abbreviation, both nullable.
 */
package ru.telnelor.mrm.data.model.plan

@Suppress("unused")
data class PlanWithEmployee (
    var userId: Long,
    var storeId: Long,
    var employeeName: String?,
    var employeeRoleAbbr: String?
)
