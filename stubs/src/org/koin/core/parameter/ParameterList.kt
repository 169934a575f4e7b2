// Stands in for Koin 1.0 (org.koin:koin-core), which no registry serves; this is not the library.
package org.koin.core.parameter

/** Values handed to a definition when an instance is requested, read by position. */
class ParameterList(vararg val values: Any?) {
    operator fun <T> component1(): T = elementAt(0)
    operator fun <T> component2(): T = elementAt(1)
    operator fun <T> component3(): T = elementAt(2)
    operator fun <T> component4(): T = elementAt(3)
    operator fun <T> component5(): T = elementAt(4)

    @Suppress("UNCHECKED_CAST")
    private fun <T> elementAt(i: Int): T =
        if (i < values.size) values[i] as T
        else throw IllegalStateException("No parameter #$i in ${values.toList()}")
}

/** Builds the parameters only when the definition runs. */
typealias ParameterDefinition = () -> ParameterList

fun parametersOf(vararg value: Any?) = ParameterList(*value)

fun emptyParameterDefinition(): ParameterDefinition = { ParameterList() }
