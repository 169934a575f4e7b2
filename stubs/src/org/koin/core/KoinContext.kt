// Stands in for Koin 1.0 (org.koin:koin-core), which no registry serves; this is not the library.
package org.koin.core

import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import kotlin.reflect.KClass

/** One started container: its definitions and the instances of its singles. */
class KoinContext {
    val instanceRegistry = InstanceRegistry()

    inline fun <reified T : Any> get(noinline parameters: ParameterDefinition = emptyParameterDefinition()): T =
        instanceRegistry.resolve(InstanceRequest("", T::class, null, parameters))
}

class InstanceRegistry {
    private class Bean(val single: Boolean, val definition: (ParameterList) -> Any) {
        var instance: Any? = null
    }

    private val beans = HashMap<Pair<String, KClass<*>>, Bean>()

    @Synchronized
    fun declare(name: String, clazz: KClass<*>, single: Boolean, definition: (ParameterList) -> Any) {
        val key = name to clazz
        check(key !in beans) { "Definition for ${clazz.java.name} is declared twice" }
        beans[key] = Bean(single, definition)
    }

    /** A factory builds anew on every call; a single once per container. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> resolve(request: InstanceRequest): T {
        val bean = beans[request.name to request.clazz]
            ?: throw IllegalStateException("No definition found for ${request.clazz.java.name}" +
                if (request.name.isEmpty()) "" else " named '${request.name}'")
        if (!bean.single) return bean.definition(request.parameters()) as T
        return (bean.instance ?: bean.definition(request.parameters()).also { bean.instance = it }) as T
    }
}
