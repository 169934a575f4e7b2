/*
 * Builds a PlanRepositoryImpl for Koin from the plan network source and the shared
 * MrmRoomDatabase. Both are resolved from the module each time the factory runs, and the
 * ParameterList argument is ignored.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.plan.PlanNetworkSource
import ru.telnelor.mrm.data.repositories.plan.PlanRepository
import ru.telnelor.mrm.data.repositories.plan.PlanRepositoryImpl

internal class PlanRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<PlanRepository>(1), (ParameterList) -> PlanRepository {
    override fun invoke(it: ParameterList): PlanRepository {
        // PlanNetworkSource must itself be a Koin definition in this context for the lookup to
        // succeed.
        val source = module.get<PlanNetworkSource>()
        val db = module.get<MrmRoomDatabase>()
        return PlanRepositoryImpl(source, db)
    }
}
