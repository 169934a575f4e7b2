/*
 * Builds a SyncRepositoryImpl around the MrmRoomDatabase resolved from the Koin registry of the
 * module held by this provider.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.repositories.sync.SyncRepository
import ru.telnelor.mrm.data.repositories.sync.SyncRepositoryImpl

internal class SyncRepositoryProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> SyncRepository {

    override fun invoke(it: ParameterList): SyncRepository {
        // The database is fetched on each call rather than stored in a field, so the provider
        // keeps no state beyond the module reference.
        return SyncRepositoryImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", MrmRoomDatabase::class, null, emptyParameterDefinition())
                ) as MrmRoomDatabase
        )
    }
}
