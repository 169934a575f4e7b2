/*
 * Builds the list of status-0 plans for a date, with store, service and employee names. It merges
 * plans reached through plan_employee assignments with plans whose own tab_number is the user.
 */
package ru.telnelor.mrm.data.datasource.database.common.room.dao

import androidx.room.Dao
import androidx.room.Query
import ru.telnelor.mrm.data.model.plan.PlanEmployee
import ru.telnelor.mrm.data.model.plan.PlanWithEmployee

@Dao
abstract class PlanEmployeeDao : BaseDao<PlanEmployee>() {

    /**
     * The first SELECT joins each status-0 plan on the date to its plan_employee rows and takes
     * each assigned employee's name, giving one row per assignment. The second SELECT takes
     * status-0 plans on the date whose tab_number equals userId and joins employee on that
     * tab_number. UNION drops identical rows. For example, a plan with two assignees, one of whom
     * is the user as tab_number, gives two rows, not three.
     */
    @Query(
        """
    SELECT plan_subplan.planRowId, date, plan_subplan.position_id, plan_subplan.service_id, plan_subplan.status, start_time, 
    plan_subplan.tab_number, service_name, role_name, store_name, store_region, store_address, store_building, empl.name AS employee_name 
    FROM (
    SELECT plan.id AS planRowId, plan.*, store.name AS store_name, store.region AS store_region, store.address AS store_address, 
    store.building AS store_building, services.name AS service_name, store.actor_roles AS role_name
    FROM plan
    INNER JOIN store ON plan.position_id = store.id
    INNER JOIN services ON plan.service_id = services.id
    WHERE status = 0 AND date = :date) AS plan_subplan
    INNER JOIN plan_employee AS ple ON planRowId = ple.plan_id
    INNER JOIN employee AS empl ON empl.tab_number = ple.employee_tab_number
    UNION
    SELECT plan_subplan.planRowId, date, plan_subplan.position_id, plan_subplan.service_id, plan_subplan.status, start_time, 
    plan_subplan.tab_number, service_name, role_name, store_name, store_region, store_address, store_building, empl.name as employee_name
    FROM (
    SELECT plan.id AS planRowId, plan.*, store.name AS store_name, store.region AS store_region, store.address AS store_address, 
    store.building AS store_building, services.name AS service_name, store.actor_roles AS role_name
    FROM plan
    INNER JOIN store ON plan.position_id = store.id
    INNER JOIN services ON plan.service_id = services.id
    WHERE status = 0 AND tab_number = :userId AND date = :date) AS plan_subplan
    INNER JOIN employee AS empl ON empl.tab_number = plan_subplan.tab_number
"""
    )
    /**
     * A plan with no assignment and a tab_number other than userId does not appear.
     */
    abstract fun getUnionPlansWithEmployeeName(userId: Long, date: Long): List<PlanWithEmployee>
}
