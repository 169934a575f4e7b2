package ru.telnelor.mrm.feature.plan.add.confirm

import java.util.Date

import ru.telnelor.mrm.data.model.plan.Plan
import ru.telnelor.mrm.data.model.plan.PlanSync
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.toolkit.framework.custom.BaseInteractor
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds

class PlansConfirmInteractor(
    private val storeRepository: StoreRepository,
    private val planRepository: PlanRepository,
    userRepository: UserRepository
) : BaseInteractor(userRepository), PlansConfirmContract.Interactor {

    /**
     * The plans go into the local cache, so the calendar shows them at once, and into plan_sync as
     * "create" rows, which PlansSyncService sends with set_plan.
     */
    override suspend fun addPlansForSync(date: Date, storeIds: Set<Long>) {
        val plantime = date.getTimeInSeconds()
        planRepository.insertToCache(storeIds.map { Plan(it, plantime) })
        planRepository.insertPlanSync(storeIds.map { PlanSync(it, plantime, PlanSync.ACTION_CREATE) })
    }

    override suspend fun getStores(storeIds: Set<Long>): List<Store> = storeRepository.getStoresById(storeIds)
}
