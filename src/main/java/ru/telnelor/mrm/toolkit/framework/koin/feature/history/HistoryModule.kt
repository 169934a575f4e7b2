/*
 * Registers Koin factory definitions for the history feature's three screens (table, questions and
 * commands), each as an Interactor and Presenter pair bound to its contract interface. Each
 * presenter gets its interactor through get(), so resolving a presenter first builds a fresh
 * interactor of the matching contract, which in turn pulls repositories from other definitions.
 * Every entry is a factory, so each lookup creates new instances and nothing is shared between
 * screens or between two lookups of the same screen.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.history

import org.koin.dsl.module.module
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.checklist.answer.ChecklistsAnswerRepository
import ru.telnelor.mrm.data.repositories.checklist.command.ChecklistsCommandRepository
import ru.telnelor.mrm.data.repositories.settings.SettingsRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsContract
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsInteractor
import ru.telnelor.mrm.feature.history.commands.HistoryCommandsPresenter
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsContract
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsInteractor
import ru.telnelor.mrm.feature.history.questions.HistoryQuestionsPresenter
import ru.telnelor.mrm.feature.history.table.HistoryTableContract
import ru.telnelor.mrm.feature.history.table.HistoryTableInteractor
import ru.telnelor.mrm.feature.history.table.HistoryTablePresenter

/**
 * Resolving any interactor here fails at runtime unless definitions for the repositories it asks
 * for are loaded into the same Koin context.
 */
val historyModule = module {
    factory<HistoryTableContract.Interactor> {
        HistoryTableInteractor(
                checklistRepository = get<ChecklistRepository>(),
                settingsRepository = get<SettingsRepository>(),
                userRepository = get<UserRepository>()
        )
    }

    // The untyped get() is resolved from the declared type of the presenter's interactor
    // parameter, so it relies on that type matching a contract registered in this module.
    factory<HistoryTableContract.Presenter> {
        HistoryTablePresenter(
                interactor = get()
        )
    }

    // This interactor receives the widest set of repositories, including answer and command data
    // that the table and commands interactors are not given.
    factory<HistoryQuestionsContract.Interactor> {
        HistoryQuestionsInteractor(
                userRepository = get<UserRepository>(),
                checklistRepository = get<ChecklistRepository>(),
                checklistsAnswerRepository = get<ChecklistsAnswerRepository>(),
                checklistsCommandRepository = get<ChecklistsCommandRepository>(),
                storeRepository = get<StoreRepository>(),
                settingsRepository = get<SettingsRepository>()
        )
    }

    // Parameters are destructured by position, so callers must pass parametersOf(startTime,
    // storeId, checklistId) in exactly this order. Swapping two Longs still compiles but feeds the
    // wrong values.
    factory<HistoryQuestionsContract.Presenter> { (startTime: Long, storeId: Long, checklistId: Long) ->
        HistoryQuestionsPresenter(
                startTime = startTime,
                storeId = storeId,
                checklistId = checklistId,
                interactor = get()
        )
    }

    factory<HistoryCommandsContract.Interactor> {
        HistoryCommandsInteractor(
                storeRepository = get<StoreRepository>(),
                checklistRepository = get<ChecklistRepository>(),
                userRepository = get<UserRepository>()
        )
    }

    // Callers must pass a single LongArray through parametersOf at lookup; a value of another type
    // fails when this definition runs.
    factory<HistoryCommandsContract.Presenter> { (storesIds: LongArray) ->
        HistoryCommandsPresenter(
                storesIds = storesIds,
                interactor = get()
        )
    }
}
