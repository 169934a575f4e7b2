/*
 * Builds the GpsRepository for Koin from two dependencies looked up by class in the module's
 * context. One is the GPS data source made by GpsDataSourceDefinition, and the other is the user
 * location repository made by UserLocationRepositoryDefinition.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSource
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepositoryImpl
import ru.telnelor.mrm.data.repositories.user.location.UserLocationRepository

internal class GpsRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, GpsRepository> {
    override fun invoke(it: ParameterList): GpsRepository {
        // The T of each get call is inferred from the constructor parameter, while the KClass
        // argument picks the definition, so the two must name the same type.
        return GpsRepositoryImpl(get(GpsDataSource::class), get(UserLocationRepository::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
