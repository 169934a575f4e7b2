/*
 * Builds a ChecklistsQuestionRepository for Koin: the class acts as a function from a
 * ParameterList to the repository. Each call looks up the checklist network source and the Room
 * database by class, under the empty name, in the module's Koin context, and passes them to
 * ChecklistsQuestionRepositoryImpl's constructor.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.reflect.KClass
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepository
import ru.telnelor.mrm.data.repositories.checklist.question.ChecklistsQuestionRepositoryImpl

internal class ChecklistsQuestionRepositoryDefinition(val module: ModuleDefinition): Function1<ParameterList, ChecklistsQuestionRepository> {
    override fun invoke(it: ParameterList): ChecklistsQuestionRepository {
        // The given ParameterList is not read, so both dependencies must already be resolvable in
        // the same context when this runs.
        return ChecklistsQuestionRepositoryImpl(get(ChecklistNetworkSource::class), get(MrmRoomDatabase::class))
    }

    // Resolves an unnamed instance from the module's Koin context with empty parameters
    private fun <T> get(clazz: KClass<*>): T =
        module.koinContext.instanceRegistry.resolve(InstanceRequest("", clazz, null, emptyParameterDefinition()))
}
