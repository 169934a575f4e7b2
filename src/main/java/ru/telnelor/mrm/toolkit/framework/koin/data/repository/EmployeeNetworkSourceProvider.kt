/*
 * Supplies an EmployeeNetworkSource by fetching Retrofit from the Koin registry of the given
 * module and asking it to create an implementation of the interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeNetworkSource

internal class EmployeeNetworkSourceProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> EmployeeNetworkSource {

    override fun invoke(it: ParameterList): EmployeeNetworkSource {
        // Any ParameterList passed in is ignored, because the Retrofit lookup uses no parameters,
        // so callers cannot change which instance is used.
        return (thisModule.koinContext.instanceRegistry.resolve(
                InstanceRequest("", Retrofit::class, null, emptyParameterDefinition())
        ) as Retrofit).create(EmployeeNetworkSource::class.java)
    }

}
