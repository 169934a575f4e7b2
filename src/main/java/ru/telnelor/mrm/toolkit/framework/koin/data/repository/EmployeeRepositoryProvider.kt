/*
 * Assembles an EmployeeRepositoryImpl from two dependencies taken out of the module's Koin
 * registry: an EmployeeNetworkSource and the MrmRoomDatabase. The lookups happen inside invoke, so
 * both must be resolvable when the repository is requested, not when this provider is constructed.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.employee.EmployeeNetworkSource
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepository
import ru.telnelor.mrm.data.repositories.employee.EmployeeRepositoryImpl

internal class EmployeeRepositoryProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> EmployeeRepository {

    override fun invoke(it: ParameterList): EmployeeRepository {
        // Kotlin evaluates arguments left to right, so the network source is resolved before the
        // database; if the first lookup fails, the database is never requested.
        return EmployeeRepositoryImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", EmployeeNetworkSource::class, null, emptyParameterDefinition())
                ) as EmployeeNetworkSource,
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", MrmRoomDatabase::class, null, emptyParameterDefinition())
                ) as MrmRoomDatabase
        )
    }

}
