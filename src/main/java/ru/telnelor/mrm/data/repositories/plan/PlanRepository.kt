/*
 * Declares plan access: network calls for plans, employee plans and plan changes return pending
 * responses, while cache methods return plain values and so block the caller until the database
 * answers.
 */
package ru.telnelor.mrm.data.repositories.plan

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanEmployee
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.plan.PlanWithEmployee
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.data.model.user.User

interface PlanRepository {

    fun getAll(date: Date, user: User): Deferred<MrmJsonResponse<List<Plan>>>

    fun getPlansCountByDate(date: Date): List<PlansCountPerDate>

    fun getPlansWithHistory(date: Date): List<PlanWithHistory>

    fun insertToCache(list: List<Plan>)

    fun getPlansForSync(): List<PlanSync>

    fun insertPlanSync(list: List<PlanSync>)

    fun deleteCachedPlanSyncByCreated(date: Date)

    fun deleteCachedPlanSync(list: List<PlanSync>)

    /**
     * addPlansAsync groups rows by plan time into one request, while deletePlansAsync sends one
     * entry per row.
     */
    fun addPlansAsync(list: List<PlanSync>, user: User): Deferred<MrmJsonResponse<Boolean>>

    fun deletePlansAsync(list: List<PlanSync>, user: User): Deferred<MrmJsonResponse<Boolean>>

    /**
     * Marks the cached plan deleted instead of removing its row.
     */
    fun deleteCachedPlan(plan: Plan)

    fun requestEmployeePlans(date: Date, user: User): Deferred<MrmJsonResponse<List<PlanEmployee>>>

    fun insertEmployeePlans(list: List<PlanEmployee>)

    /**
     * Results are filtered by the user's id and the date in seconds.
     */
    fun getUnionEmployeePlans(user: User, date: Date): List<PlanWithEmployee>

}
