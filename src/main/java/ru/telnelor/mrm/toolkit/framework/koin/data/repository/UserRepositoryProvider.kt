/*
 * Composes a UserRepositoryImpl from a UserNetworkSource and a UserDatabaseSource, both resolved
 * by interface type from the Koin registry of the module this provider holds. Because only
 * interfaces are requested, this class uses whatever implementations the registry supplies without
 * depending on their concrete types.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSource
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.data.repositories.user.UserRepositoryImpl

internal class UserRepositoryProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> UserRepository {

    override fun invoke(it: ParameterList): UserRepository {
        // The arguments follow the constructor's order, network source first and then database
        // source, and Kotlin resolves them in that same order.
        return UserRepositoryImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", UserNetworkSource::class, null, emptyParameterDefinition())
                ) as UserNetworkSource,
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", UserDatabaseSource::class, null, emptyParameterDefinition())
                ) as UserDatabaseSource
        )
    }

}
