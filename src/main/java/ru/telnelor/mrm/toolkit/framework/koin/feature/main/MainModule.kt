/*
 * Koin module that builds a new main interactor and presenter on each lookup.
 */
package ru.telnelor.mrm.toolkit.framework.koin.feature.main

import org.koin.dsl.module.module
import ru.telnelor.mrm.feature.main.MainContract
import ru.telnelor.mrm.feature.main.MainInteractor
import ru.telnelor.mrm.feature.main.MainPresenter

val mainModule = module {
    // Koin resolves each of the four constructor arguments from the container by type.
    factory<MainContract.Interactor> { MainInteractor(get(), get(), get(), get()) }
    factory<MainContract.Presenter> { MainPresenter(get()) }
}
