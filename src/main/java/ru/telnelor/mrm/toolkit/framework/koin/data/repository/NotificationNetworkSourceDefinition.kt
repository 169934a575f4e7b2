/*
 * Provides NotificationNetworkSource for Koin: each invoke resolves the Retrofit instance from the
 * module's context and has it create an implementation of that interface, without using the given
 * parameters.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.notification.NotificationNetworkSource

internal class NotificationNetworkSourceDefinition(val module: ModuleDefinition): Function1<ParameterList, NotificationNetworkSource> {
    override fun invoke(it: ParameterList): NotificationNetworkSource {
        // NotificationRepositoryDefinition uses this result through the same class lookup, so
        // Retrofit must be resolvable before either one is requested.
        return get<Retrofit>(Retrofit::class).create(NotificationNetworkSource::class.java)
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
