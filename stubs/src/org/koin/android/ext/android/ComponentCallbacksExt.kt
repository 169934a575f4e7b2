// Stands in for Koin 1.0 (org.koin:koin-android), which no registry serves; this is not the library.
package org.koin.android.ext.android

import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.module.Module

private var koinContext: KoinContext? = null

/** Starts a new container (replacing any earlier one) with [androidContext] bound as Context and the [modules]. */
fun startKoin(androidContext: Context, modules: List<Module>): KoinContext {
    val context = KoinContext()
    context.instanceRegistry.declare("", Context::class, true) { androidContext }
    modules.forEach { it(context) }
    koinContext = context
    return context
}

fun ComponentCallbacks.getKoin(): KoinContext =
    koinContext ?: throw IllegalStateException("Koin is not started: call startKoin first")

inline fun <reified T : Any> ComponentCallbacks.get(noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
    getKoin().get(parameters)

inline fun <reified T : Any> ComponentCallbacks.inject(noinline parameters: ParameterDefinition = emptyParameterDefinition()): Lazy<T> =
    lazy { get<T>(parameters) }
