/*
 * Builds a ChecklistDatabaseSource for Koin by resolving the MrmRoomDatabase registered in the
 * module and handing it to ChecklistDatabaseSourceImpl, so the source works on that database
 * instance.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSource
import ru.telnelor.mrm.data.datasource.database.checklist.ChecklistDatabaseSourceImpl
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase

internal class ChecklistDatabaseSourceFactory(
    private val module: ModuleDefinition
) : Lambda<ChecklistDatabaseSource>(1), (ParameterList) -> ChecklistDatabaseSource {
    override fun invoke(it: ParameterList): ChecklistDatabaseSource {
        // Koin fails this lookup if no MrmRoomDatabase definition is registered in the context.
        val database = module.get<MrmRoomDatabase>()
        return ChecklistDatabaseSourceImpl(database)
    }
}
