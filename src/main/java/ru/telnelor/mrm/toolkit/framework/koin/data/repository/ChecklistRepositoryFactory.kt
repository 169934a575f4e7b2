/*
 * Assembles a ChecklistRepositoryImpl for Koin from three module lookups: the checklist network
 * source, the checklist database source and the Room database itself. Definitions for all three
 * types must exist in the same Koin context. The ParameterList argument goes unused.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSource
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepositoryImpl

internal class ChecklistRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<ChecklistRepository>(1), (ParameterList) -> ChecklistRepository {
    override fun invoke(it: ParameterList): ChecklistRepository {
        val source = module.get<ChecklistNetworkSource>()
        val checklistDbSource = module.get<ChecklistDatabaseSource>()
        val database = module.get<MrmRoomDatabase>()
        // Argument order follows the ChecklistRepositoryImpl constructor: network source, then
        // database source, then database.
        return ChecklistRepositoryImpl(source, checklistDbSource, database)
    }
}
