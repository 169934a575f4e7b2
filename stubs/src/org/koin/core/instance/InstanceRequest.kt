// Stands in for Koin 1.0 (org.koin:koin-core), which no registry serves; this is not the library.
package org.koin.core.instance

import org.koin.core.parameter.ParameterDefinition
import kotlin.reflect.KClass

/** What to resolve: the definition's name ("" when unnamed) and bound type. Scopes are not kept: [scope] is ignored. */
class InstanceRequest(
    val name: String,
    val clazz: KClass<*>,
    val scope: Any?,
    val parameters: ParameterDefinition
)
