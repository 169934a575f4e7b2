/*
 * Supplies a ChecklistNetworkSource to Koin by having the module's Retrofit instance generate an
 * implementation of that interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.checklist.ChecklistNetworkSource

internal class ChecklistNetworkSourceFactory(
    private val module: ModuleDefinition
) : Lambda<ChecklistNetworkSource>(1), (ParameterList) -> ChecklistNetworkSource {
    /**
     * Each call of invoke makes a new Retrofit proxy, configured by whichever Retrofit the module
     * registers.
     */
    override fun invoke(it: ParameterList): ChecklistNetworkSource =
        module.get<Retrofit>().create(ChecklistNetworkSource::class.java)
}
