/*
 * Produces a ConfigNetworkSource by resolving Retrofit from the module's Koin registry and letting
 * Retrofit generate an implementation of that interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.config.ConfigNetworkSource

internal class ConfigNetworkSourceProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> ConfigNetworkSource {

    override fun invoke(it: ParameterList): ConfigNetworkSource {
        // The lookup runs on every call, and the cast throws ClassCastException if the registry
        // yields something that is not a Retrofit.
        return (thisModule.koinContext.instanceRegistry.resolve(
                InstanceRequest("", Retrofit::class, null, emptyParameterDefinition())
        ) as Retrofit).create(ConfigNetworkSource::class.java)
    }

}
