/*
 * Talks to two stores: the plan network source, reached through JSON requests with a method name
 * and params, and Room DAOs for plans, queued plan changes and employee plans. Every Date argument
 * is converted to seconds before it reaches either store. Network methods only build and send
 * requests; nothing here writes their responses to Room, so caching happens only when a caller
 * passes results to the insert methods.
 */
package ru.telnelor.mrm.data.repositories.plan

import java.util.Date

import kotlinx.coroutines.Deferred

import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.common.api.MrmJsonResponse
import ru.telnelor.mrm.data.datasource.network.common.retrofit.getJsonRequest
import ru.telnelor.mrm.data.datasource.network.plan.PlanNetworkSource
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanEmployee
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.plan.PlanWithEmployee
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.data.model.user.User
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

internal class PlanRepositoryImpl(

    private val networkSource: PlanNetworkSource,

    private val databaseSource: MrmRoomDatabase

) : PlanRepository {

    override fun getAll(
        date: Date,
        user: User
    ): Deferred<MrmJsonResponse<List<Plan>>> {

        return networkSource.getAll(
            request = getJsonRequest(
                method = GET_PLAN,
                params = mapOf("date" to date.getTimeInSeconds()),
                user = user
            )
        )
    }

    override fun getPlansCountByDate(date: Date): List<PlansCountPerDate> {
        // The ready status is fixed here: 110, all sent.
        return databaseSource.plan().getPlansCountByDate(
            date = date.getTimeInSeconds(),
            readyStatus = ChecklistStatus.ALL_WAS_SEND
        )
    }

    override fun getPlansWithHistory(date: Date): List<PlanWithHistory> {
        // The not-ready set holds a single status, NOT_READY; adding statuses means widening this
        // array.
        return databaseSource.plan().getPlansWithHistory(
            date = date.getTimeInSeconds(),
            notReadyStatuses = intArrayOf(ChecklistStatus.NOT_READY)
        )
    }

    override fun insertToCache(list: List<Plan>) {
        // Plans fetched by getAll are stored only through this call.
        databaseSource.plan().insertOrReplace(list)
    }


    override fun getPlansForSync(): List<PlanSync> {
        return databaseSource.planSync().getForSync()
    }

    override fun insertPlanSync(list: List<PlanSync>) {
        databaseSource.planSync().insertOrReplace(list)
    }

    override fun deleteCachedPlanSyncByCreated(date: Date) {
        // Seconds again, so the value matches the unit used for the other date queries.
        databaseSource.planSync().deleteByCreated(date.getTimeInSeconds())
    }

    override fun deleteCachedPlanSync(list: List<PlanSync>) {
        databaseSource.planSync().delete(list)
    }

    override fun addPlansAsync(
        list: List<PlanSync>,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>> {
        // Rows sharing a plantime are merged: (100, store 1), (100, store 2), (200, store 3)
        // become [{plantime 100, idstores [1, 2]}, {plantime 200, idstores [3]}], in order of
        // first appearance. An empty list sends an empty plan array.
        return networkSource.sync(
            getJsonRequest(
                method = SET_PLAN,
                params = mapOf(
                    "plan" to list
                        .groupBy { it.plantime }
                        .map { entry -> mapOf("plantime" to entry.key, "idstores" to entry.value.map { it.storeId }) }
                ),
                user = user
            )
        )
    }

    override fun deletePlansAsync(
        list: List<PlanSync>,
        user: User
    ): Deferred<MrmJsonResponse<Boolean>> {
        // No grouping here: each row becomes its own {idstore, plantime} entry, so (100, store 1)
        // and (100, store 2) give two entries.
        return networkSource.deletePlans(
            request = getJsonRequest(
                method = DELETE_PLAN,
                params = mapOf("deleted" to list.map { mapOf("idstore" to it.storeId, "plantime" to it.plantime) }),
                user = user
            )
        )
    }

    override fun deleteCachedPlan(plan: Plan) {
        // A soft delete: copy keeps every other field and changes only deleted to STATUS_DELETED,
        // so the row stays in the table.
        databaseSource.plan().update(plan.copy(deleted = Plan.STATUS_DELETED))
    }

    override fun requestEmployeePlans(
        date: Date,
        user: User
    ): Deferred<MrmJsonResponse<List<PlanEmployee>>> {

        return networkSource.getEmployeePlans(
            request = getJsonRequest(
                method = GET_EMPLOYEE_PLANS,
                params = mapOf("date" to date.getTimeInSeconds()),
                user = user
            )
        )

    }

    override fun insertEmployeePlans(list: List<PlanEmployee>) {
        // Unlike the other inserts here, this goes through insertOrIgnore rather than
        // insertOrReplace.
        databaseSource.planEmployee().insertOrIgnore(list)
    }

    override fun getUnionEmployeePlans(user: User, date: Date): List<PlanWithEmployee> {
        // Only the user's id is taken from User, and the date is sent in seconds.
        return databaseSource.planEmployee().getUnionPlansWithEmployeeName(
            userId = user.id,
            date = date.getTimeInSeconds()
        )
    }

    companion object {

        private const val GET_PLAN: String = "get_plan"

        private const val SET_PLAN: String = "set_plan"

        private const val DELETE_PLAN: String = "delete_plan"

        private const val GET_EMPLOYEE_PLANS = "get_planning_my_store"

    }

}
