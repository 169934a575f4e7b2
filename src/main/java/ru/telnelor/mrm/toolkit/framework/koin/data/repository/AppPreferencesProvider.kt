/*
 * Builds an AppPreferencesImpl on demand from an Android Context looked up in the Koin registry of
 * the module passed at construction, so each invoke call creates a new instance.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import android.content.Context
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferences
import ru.telnelor.mrm.data.datasource.preferences.app.AppPreferencesImpl

internal class AppPreferencesProvider(
        private val thisModule: ModuleDefinition
) : (ParameterList) -> AppPreferences {

    override fun invoke(it: ParameterList): AppPreferences {
        // The ParameterList is not read; the Context is resolved by type with no parameters.
        return AppPreferencesImpl(
                thisModule.koinContext.instanceRegistry.resolve(
                        InstanceRequest("", Context::class, null, emptyParameterDefinition())
                ) as Context
        )
    }
}
