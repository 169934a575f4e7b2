/*
 * Wires the menu screen into Koin: the presenter is built on the interactor, which takes the
 * checklist, GPS and user repositories, so those must be registered in another loaded module.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.menu

import org.koin.dsl.module.Module
import org.koin.dsl.module.module
import ru.telnelor.mrm.feature.menu.MenuContract
import ru.telnelor.mrm.feature.menu.MenuInteractor
import ru.telnelor.mrm.feature.menu.MenuPresenter
import ru.telnelor.mrm.data.repositories.checklist.ChecklistRepository
import ru.telnelor.mrm.data.repositories.hardware.GpsRepository
import ru.telnelor.mrm.data.repositories.user.UserRepository

val menuModule: Module = module {
    // A factory, not a single, so each resolution creates a new interactor and none is shared
    // between presenters.
    factory<MenuContract.Interactor> {
        MenuInteractor(
            checklistRepository = get<ChecklistRepository>(),
            gpsRepository = get<GpsRepository>(),
            userRepository = get<UserRepository>()
        )
    }
    factory<MenuContract.Presenter> {
        MenuPresenter(interactor = get<MenuContract.Interactor>())
    }
}
