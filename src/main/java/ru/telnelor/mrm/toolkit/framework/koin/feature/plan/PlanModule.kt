/*
 * Registers Koin definitions for the plan calendar, plan add-list and plan confirm screens,
 * binding each contract's Interactor and Presenter interfaces to concrete classes; every presenter
 * takes its interactor from the container, and every interactor takes its repositories through
 * get().
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.plan

import java.util.Date

import org.koin.dsl.module.module

import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmContract
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmInteractor
import ru.telnelor.mrm.feature.plan.add.confirm.PlansConfirmPresenter
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListContract
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListInteractor
import ru.telnelor.mrm.feature.plan.add.list.PlansAddListPresenter
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarContract
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarInteractor
import ru.telnelor.mrm.feature.plan.calendar.PlansCalendarPresenter

val planModule = module {
    // factory creates a new interactor on each request, so presenters never share one instance.
    factory<PlansCalendarContract.Interactor> {
        PlansCalendarInteractor(
            planRepository = get(),
            historyRepository = get(),
            syncRepository = get(),
            userRepository = get()
        )
    }
    factory<PlansCalendarContract.Presenter> { PlansCalendarPresenter(interactor = get()) }

    factory<PlansAddListContract.Interactor> {
        PlansAddListInteractor(
            storeRepository = get(),
            planRepository = get(),
            userRepository = get()
        )
    }
    // The plan date comes from the caller as an injection parameter, not from the container, so
    // resolving this presenter without it fails.
    factory<PlansAddListContract.Presenter> { (planDate: Date) ->
        PlansAddListPresenter(
            planDate = planDate,
            interactor = get()
        )
    }

    factory<PlansConfirmContract.Interactor> {
        PlansConfirmInteractor(
            storeRepository = get(),
            planRepository = get(),
            userRepository = get()
        )
    }
    // Parameters are destructured by position, so callers must pass the date first and the store
    // id set second.
    factory<PlansConfirmContract.Presenter> { (planDate: Date, storeIds: Set<Long>) ->
        PlansConfirmPresenter(
            planDate = planDate,
            storeIds = storeIds,
            interactor = get()
        )
    }
}
