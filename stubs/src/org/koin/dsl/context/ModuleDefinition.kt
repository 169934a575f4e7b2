// Stands in for Koin 1.0 (org.koin:koin-core), which no registry serves; this is not the library.
package org.koin.dsl.context

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterList

/** Receiver of a module's body: declares its definitions into [koinContext] and resolves from it. */
class ModuleDefinition(val koinContext: KoinContext) {

    inline fun <reified T : Any> factory(noinline definition: (ParameterList) -> T) =
        koinContext.instanceRegistry.declare("", T::class, false, definition)

    inline fun <reified T : Any> single(noinline definition: (ParameterList) -> T) =
        koinContext.instanceRegistry.declare("", T::class, true, definition)

    inline fun <reified T : Any> get(): T = koinContext.get()
}
