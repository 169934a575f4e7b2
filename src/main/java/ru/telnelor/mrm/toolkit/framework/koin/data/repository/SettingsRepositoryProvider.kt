/*
 * Creates a SettingsRepositoryImpl backed by whatever AppPreferences the module's Koin registry
 * returns, repeating that lookup on each invoke.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferences
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepositoryImpl

internal class SettingsRepositoryProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> SettingsRepository {

    override fun invoke(it: ParameterList): SettingsRepository {
        // The registry is queried by type with no parameters, so any failure of that lookup
        // happens during this call, not when the provider is built.
        return SettingsRepositoryImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", AppPreferences::class, null, emptyParameterDefinition())
                ) as AppPreferences
        )
    }
}
