/*
 * Provides HistoryNetworkSource for Koin by taking the Retrofit instance registered in the
 * module's context and having it create an implementation of the HistoryNetworkSource interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.history.HistoryNetworkSource

internal class HistoryNetworkSourceDefinition(val module: ModuleDefinition): Function1<ParameterList, HistoryNetworkSource> {
    override fun invoke(it: ParameterList): HistoryNetworkSource {
        // The explicit type argument is needed because nothing else fixes T here, and
        // HistoryRepositoryDefinition later looks up this result by class.
        return get<Retrofit>(Retrofit::class).create(HistoryNetworkSource::class.java)
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
