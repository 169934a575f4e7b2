/*
 * Builds a ChecklistsAnswerRepositoryImpl for Koin from the checklist network source and the
 * shared MrmRoomDatabase. Both are looked up in the module each time the factory runs, and the
 * ParameterList argument is not used.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepositoryImpl

internal class ChecklistsAnswerRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<ChecklistsAnswerRepository>(1), (ParameterList) -> ChecklistsAnswerRepository {
    override fun invoke(it: ParameterList): ChecklistsAnswerRepository {
        // The answer repository reuses ChecklistNetworkSource rather than a separate
        // answer-specific network interface.
        val source = module.get<ChecklistNetworkSource>()
        val database = module.get<MrmRoomDatabase>()
        return ChecklistsAnswerRepositoryImpl(source, database)
    }
}
