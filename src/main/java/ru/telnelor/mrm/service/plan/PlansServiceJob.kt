package ru.telnelor.mrm.service.plan

import java.util.Date

import ru.telnelor.mrm.data.datasource.network.common.retrofit.executeRequest
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.service.ServiceJob
import ru.telnelor.mrm.toolkit.android.utils.Logger

/**
 * Отправляет планы, ожидающие в plan_sync: созданные через set_plan, удалённые через delete_plan.
 * После ответа сервера отправленные строки удаляются из plan_sync.
 */
class PlansServiceJob(
    private val planRepository: PlanRepository,
    private val userRepository: UserRepository
) : ServiceJob {

    override var status: ServiceJob.Status = ServiceJob.Status.WAITING
        private set

    override suspend fun execute() {
        status = try {
            val plans = planRepository.getPlansForSync()
            if (plans.isNotEmpty()) {
                val user = userRepository.getUser()
                val (deleted, created) = plans.partition { it.action == PlanSync.ACTION_DELETE }
                if (created.isNotEmpty())
                    executeRequest(planRepository.addPlansAsync(created, user))
                if (deleted.isNotEmpty())
                    executeRequest(planRepository.deletePlansAsync(deleted, user))
                // The sent rows go with every row older than the newest one's second. A row added while
                // sending is not among them, even in that same second, and stays for the next run.
                planRepository.deleteCachedPlanSyncByCreated(Date((plans.maxOf { it.created } - 1) * 1000))
                planRepository.deleteCachedPlanSync(plans)
            }
            ServiceJob.Status.SUCCESS
        } catch (throwable: Throwable) {
            Logger.e(TAG, throwable.message ?: throwable.toString(), throwable)
            ServiceJob.Status.FAIL
        }
    }

    /**
     * Every job sends whatever waits in plan_sync at its run, so each one counts on its own.
     */
    override fun equals(other: Any?): Boolean = other === this

    override fun hashCode(): Int = super.hashCode()

    companion object {
        const val TAG = "PlansServiceJob"
    }
}
