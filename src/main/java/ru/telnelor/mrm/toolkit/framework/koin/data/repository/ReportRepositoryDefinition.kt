/*
 * Builds the ReportRepository for Koin with a single dependency: the Retrofit-backed report source
 * that ReportNetworkSourceDefinition provides, looked up by class in the module's context.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.network.report.ReportNetworkSource
import ru.telnelor.mrm.data.repositories.report.ReportRepository
import ru.telnelor.mrm.data.repositories.report.ReportRepositoryImpl

internal class ReportRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, ReportRepository> {
    override fun invoke(it: ParameterList): ReportRepository {
        // Only the network source is passed, so this definition never resolves the Room database;
        // the given ParameterList is ignored.
        return ReportRepositoryImpl(get(ReportNetworkSource::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
