/*
 * Supplies the presenter's view state by creating a new MainContract$View$$State on every
 * getViewState call.
 */
package ru.telnelor.mrm.feature.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainContract$View$$State`()
    }
}
