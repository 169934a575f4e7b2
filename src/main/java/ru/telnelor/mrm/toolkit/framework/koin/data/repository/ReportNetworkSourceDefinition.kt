/*
 * Provides ReportNetworkSource for Koin by having the Retrofit instance from the module's context
 * create an implementation of the ReportNetworkSource interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.report.ReportNetworkSource

internal class ReportNetworkSourceDefinition(val module: ModuleDefinition): Function1<ParameterList, ReportNetworkSource> {
    override fun invoke(it: ParameterList): ReportNetworkSource {
        // Retrofit's create needs ReportNetworkSource to be an interface, and
        // ReportRepositoryDefinition resolves this result as its only dependency.
        return get<Retrofit>(Retrofit::class).create(ReportNetworkSource::class.java)
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
