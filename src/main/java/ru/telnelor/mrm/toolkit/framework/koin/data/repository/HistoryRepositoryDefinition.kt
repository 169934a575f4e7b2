/*
 * Builds the HistoryRepository for Koin from the Retrofit-backed history source made by
 * HistoryNetworkSourceDefinition and the Room database. Both are resolved by class, under the
 * empty name, and passed to HistoryRepositoryImpl.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.history.HistoryNetworkSource
import ru.telnelor.mrm.data.repositories.history.HistoryRepository
import ru.telnelor.mrm.data.repositories.history.HistoryRepositoryImpl

internal class HistoryRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, HistoryRepository> {
    override fun invoke(it: ParameterList): HistoryRepository {
        // The arguments follow the constructor's order, with the network source first and the
        // database second; the ParameterList is not read.
        return HistoryRepositoryImpl(get(HistoryNetworkSource::class), get(MrmRoomDatabase::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
