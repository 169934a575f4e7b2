/*
 * Builds a ChecklistsCommandRepositoryImpl for Koin by resolving the checklist network source and
 * the Room database from the module. It takes the same two dependencies as the answer repository
 * factory but yields the command repository type.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepositoryImpl

internal class ChecklistsCommandRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<ChecklistsCommandRepository>(1), (ParameterList) -> ChecklistsCommandRepository {
    /**
     * Both lookups run when Koin invokes the factory, so a missing definition surfaces then rather
     * than at module setup.
     */
    override fun invoke(it: ParameterList): ChecklistsCommandRepository {
        val source = module.get<ChecklistNetworkSource>()
        val database = module.get<MrmRoomDatabase>()
        return ChecklistsCommandRepositoryImpl(source, database)
    }
}
