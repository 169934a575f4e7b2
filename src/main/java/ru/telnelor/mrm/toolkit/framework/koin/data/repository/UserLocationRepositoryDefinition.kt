/*
 * Builds the UserLocationRepository for Koin from the user network source and the Room database,
 * both resolved by class under the empty name from the module's context. GpsRepositoryDefinition
 * in turn resolves this result as one of its two dependencies.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepositoryImpl

internal class UserLocationRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, UserLocationRepository> {
    override fun invoke(it: ParameterList): UserLocationRepository {
        // A UserNetworkSource definition must be resolvable in the same context before invoke
        // runs, because the lookup uses only its class and the empty name.
        return UserLocationRepositoryImpl(get(UserNetworkSource::class), get(MrmRoomDatabase::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
