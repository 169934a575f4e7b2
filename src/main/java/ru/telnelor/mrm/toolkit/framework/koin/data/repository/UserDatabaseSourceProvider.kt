/*
 * Wraps the MrmRoomDatabase from the module's Koin registry in a UserDatabaseSourceImpl and
 * returns it typed as the UserDatabaseSource interface, so callers see only that interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSource
import ru.telnelor.mrm.data.datasource.database.user.UserDatabaseSourceImpl

internal class UserDatabaseSourceProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> UserDatabaseSource {

    override fun invoke(it: ParameterList): UserDatabaseSource {
        // The resolved value is cast to MrmRoomDatabase, and a value of any other type makes this
        // throw ClassCastException before the wrapper is built.
        return UserDatabaseSourceImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", MrmRoomDatabase::class, null, emptyParameterDefinition())
                ) as MrmRoomDatabase)
    }

}
