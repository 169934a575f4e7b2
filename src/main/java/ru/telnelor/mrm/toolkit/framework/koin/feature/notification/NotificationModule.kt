/*
 * Wires the two notification screens, checklist and store, into Koin, each as an interactor built
 * from repositories plus a presenter that resolves its own interactor. All four bindings are
 * factories, so each presenter gets a fresh interactor and none is shared. The repositories are
 * not declared here and must be registered in another loaded module before these bindings are
 * resolved.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.notification

import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.notification.NotificationRepository
import ru.telnelor.mrm.data.repositories.store.StoreRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistContract
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistInteractor
import ru.telnelor.mrm.feature.notification.checklist.NotificationChecklistPresenter
import ru.telnelor.mrm.feature.notification.store.NotificationStoreContract
import ru.telnelor.mrm.feature.notification.store.NotificationStoreInteractor
import ru.telnelor.mrm.feature.notification.store.NotificationStorePresenter

val notificationModule: Module = module {
    factory<NotificationChecklistContract.Interactor> {
        NotificationChecklistInteractor(
            checklistRepository = get<ChecklistRepository>(),
            notificationRepository = get<NotificationRepository>(),
            userRepository = get<UserRepository>()
        )
    }
    factory<NotificationChecklistContract.Presenter> {
        NotificationChecklistPresenter(interactor = get<NotificationChecklistContract.Interactor>())
    }
    // Takes the same repositories as the checklist interactor plus the store repository.
    factory<NotificationStoreContract.Interactor> {
        NotificationStoreInteractor(
            checklistRepository = get<ChecklistRepository>(),
            storeRepository = get<StoreRepository>(),
            notificationRepository = get<NotificationRepository>(),
            userRepository = get<UserRepository>()
        )
    }
    // The checklist id comes from the caller, not from the graph, so it must be passed as a
    // parameter whenever this presenter is resolved.
    factory<NotificationStoreContract.Presenter> { (checklistId: Long) ->
        NotificationStorePresenter(checklistId = checklistId, interactor = get<NotificationStoreContract.Interactor>())
    }
}
