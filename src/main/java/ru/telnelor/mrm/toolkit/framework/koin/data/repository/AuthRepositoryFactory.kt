/*
 * Builds an AuthRepository for Koin by resolving the registered AuthNetworkSource from the module
 * and wrapping it in AuthRepositoryImpl; the ParameterList argument is ignored.
 */
package ru.telnelor.mrm.toolkit.framework.koin.data.repository

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.telnelor.mrm.data.datasource.network.auth.AuthNetworkSource
import ru.telnelor.mrm.data.repositories.auth.AuthRepository
import ru.telnelor.mrm.data.repositories.auth.AuthRepositoryImpl

/**
 * The arity of 1 given to Lambda matches the single ParameterList argument of invoke.
 */
internal class AuthRepositoryFactory(
    private val module: ModuleDefinition
) : Lambda<AuthRepository>(1), (ParameterList) -> AuthRepository {
    override fun invoke(it: ParameterList): AuthRepository {
        val source = module.get<AuthNetworkSource>()
        return AuthRepositoryImpl(source)
    }
}
