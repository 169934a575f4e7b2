/*
 * Registers the Koin definitions for the login feature: an interactor built from fourteen
 * repositories, each resolved with get(), and a presenter that receives an interactor from the
 * first definition.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.auth

import org.koin.dsl.module.module
import ru.telnelor.mrm.feature.auth.AuthContract
import ru.telnelor.mrm.feature.auth.AuthInteractor
import ru.telnelor.mrm.feature.auth.AuthPresenter

val authModule = module {
    // Factory, not single: every injection gets a fresh interactor and presenter.
    factory<AuthContract.Interactor> {
        // Each repository is resolved by its parameter type, so every one must be declared in a
        // loaded module, or creation fails when an interactor is first requested.
        AuthInteractor(
            authRepository = get(),
            storeRepository = get(),
            planRepository = get(),
            historyRepository = get(),
            checklistRepository = get(),
            checklistsCommandRepository = get(),
            checklistsAnswerRepository = get(),
            checklistsQuestionRepository = get(),
            configRepository = get(),
            notificationRepository = get(),
            employeeRepository = get(),
            settingsRepository = get(),
            syncRepository = get(),
            userRepository = get()
        )
    }
    // get() here resolves the Interactor factory above, so each presenter holds its own new
    // interactor.
    factory<AuthContract.Presenter> { AuthPresenter(interactor = get()) }
}
