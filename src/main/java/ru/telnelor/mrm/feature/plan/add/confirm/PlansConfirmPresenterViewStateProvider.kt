/*
 * Supplies PlansConfirmPresenter with its Moxy view state, a new State object built on each call.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PlansConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PlansConfirmContract$View$$State`()
}
