/*
 * Builds the GPS data source for Koin by resolving the Android Context registered in the module's
 * context and handing it to GpsDataSourceImpl; the incoming ParameterList is ignored.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import android.content.Context
import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSource
import ru.telnelor.mrm.data.datasource.hardware.gps.GpsDataSourceImpl

internal class GpsDataSourceDefinition(val module: ModuleDefinition): Function1<ParameterList, GpsDataSource> {
    override fun invoke(it: ParameterList): GpsDataSource {
        // GpsRepositoryDefinition looks up this result by the GpsDataSource class, so a Context
        // must be resolvable before either one is requested.
        return GpsDataSourceImpl(get(Context::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
