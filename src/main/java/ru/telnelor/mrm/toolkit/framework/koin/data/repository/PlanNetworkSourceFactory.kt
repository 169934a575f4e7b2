/*
 * Supplies a PlanNetworkSource to Koin by asking the module's Retrofit instance to generate an
 * implementation of that interface.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import retrofit2.Retrofit
import ru.telnelor.mrm.data.datasource.network.plan.PlanNetworkSource

internal class PlanNetworkSourceFactory(
    private val module: ModuleDefinition
) : Lambda<PlanNetworkSource>(1), (ParameterList) -> PlanNetworkSource {
    /**
     * A new Retrofit proxy is created on every invoke call.
     */
    override fun invoke(it: ParameterList): PlanNetworkSource =
        module.get<Retrofit>().create(PlanNetworkSource::class.java)
}
