/*
 * Builds a StoreRepositoryImpl for Koin from the store network source and the shared
 * MrmRoomDatabase resolved from the module. The parameter list passed in is not read.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.store.StoreNetworkSource
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepositoryImpl

internal class StoreRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<StoreRepository>(1), (ParameterList) -> StoreRepository {
    override fun invoke(it: ParameterList): StoreRepository {
        val storeSource = module.get<StoreNetworkSource>()
        // The local is named assetDatabase but has the same MrmRoomDatabase type that the other
        // repository factories receive.
        val assetDatabase = module.get<MrmRoomDatabase>()
        return StoreRepositoryImpl(storeSource, assetDatabase)
    }
}
