/*
 * Builds the NotificationRepository for Koin from the Room database and the notification source
 * made by NotificationNetworkSourceDefinition. Both are fetched by class from the module's context
 * under the empty name.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.notification.NotificationNetworkSource
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepositoryImpl

internal class NotificationRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, NotificationRepository> {
    override fun invoke(it: ParameterList): NotificationRepository {
        // Unlike in the history and user location definitions, the database comes first here,
        // matching NotificationRepositoryImpl's parameter order. Swapping the get calls would hand
        // each parameter an instance resolved for the other class.
        return NotificationRepositoryImpl(get(MrmRoomDatabase::class), get(NotificationNetworkSource::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
