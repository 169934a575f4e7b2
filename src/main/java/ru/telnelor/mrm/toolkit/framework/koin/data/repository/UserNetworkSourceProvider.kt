/*
 * Returns a UserNetworkSource that Retrofit generates from the interface's declarations, with the
 * Retrofit instance resolved from the module's Koin registry on each call.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.user.UserNetworkSource

internal class UserNetworkSourceProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> UserNetworkSource {

    override fun invoke(it: ParameterList): UserNetworkSource {
        // No request parameters are forwarded to the lookup, and the provider's own ParameterList
        // argument is left unread.
        return (thisModule.koinContext.instanceRegistry.resolve(
                InstanceRequest("", Retrofit::class, null, emptyParameterDefinition())
        ) as Retrofit).create(UserNetworkSource::class.java)
    }

}
