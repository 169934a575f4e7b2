/*
 * Keeps the plans calendar's local cache in step with the server and reads calendar data back from
 * that cache. Both sync methods fetch through a repository, unwrap the result with executeRequest
 * and write it into the cache, so later reads see the new data. History sync is incremental: it
 * starts from the stored sync time and stores a new one afterwards. A plan can be deleted right
 * away on the server, or queued as a delete record for a later sync.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Calendar
import java.util.Date
import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate
import ru.telnelor.mrm.data.repositories.history.HistoryRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.sync.SyncRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.monthsDay
import ru.telnelor.mrm.toolkit.kotlin.month
import ru.telnelor.mrm.toolkit.kotlin.year

internal class PlansCalendarInteractor(
    private val planRepository: PlanRepository,
    private val historyRepository: HistoryRepository,
    private val syncRepository: SyncRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), PlansCalendarContract.Interactor {

    override suspend fun syncPlans(date: Date) {
        val response = planRepository.getAll(date, userRepository.getUser())
        val plans = executeRequest(response)
        planRepository.insertToCache(plans)
    }

    override suspend fun syncHistory() {
        val user = userRepository.getUser()
        val lastPlansHistorySyncTime = syncRepository.getPlansHistorySyncTime()

        val response = historyRepository.getAll(lastPlansHistorySyncTime, user)
        val history = executeRequest(response)
        historyRepository.insertToCache(history)

        // This runs only after the fetch and insert return, so if either throws, the old sync time
        // is kept for the next attempt.
        syncRepository.savePlansHistorySyncTime(Date())
    }

    override suspend fun getPlansCountByDate(date: Date): MutableMap<CalendarDay, PlansCountPerDate> {
        val plans = planRepository.getPlansCountByDate(date)
        // If two entries map to the same day, the later one replaces the earlier in the map.
        return plans.associateByTo(mutableMapOf(), { getCalendarByDay(it) })
    }

    private fun getCalendarByDay(plan: PlansCountPerDate): CalendarDay {
        // plantime is in seconds and Date expects milliseconds, so 86400 becomes Date(86_400_000).
        // The day is read in the device's default time zone.
        val calendar = Calendar.getInstance().apply { time = Date(plan.plantime * 1000) }
        return CalendarDay.from(calendar.year, calendar.month, calendar.monthsDay)
    }

    override suspend fun getPlansWithHistory(date: Date): List<PlanWithHistory> {
        return planRepository.getPlansWithHistory(date)
    }

    override suspend fun deletePlan(plan: PlanWithHistory) {
        // The cached plan is removed before the request, so it disappears from the calendar even
        // if the request then fails.
        planRepository.deleteCachedPlan(Plan(plan.storeId, plan.plantime))
        val response = planRepository.deletePlansAsync(
            listOf(PlanSync(plan.storeId, plan.plantime, PlanSync.ACTION_DELETE)),
            userRepository.getUser()
        )
        executeRequest(response)
    }

    override suspend fun setPlanAsDeletedForSync(plan: PlanWithHistory) {
        // Nothing is sent here; the delete is only stored as a PlanSync record for a later sync.
        planRepository.insertPlanSync(listOf(PlanSync(plan.storeId, plan.plantime, PlanSync.ACTION_DELETE)))
    }

}
