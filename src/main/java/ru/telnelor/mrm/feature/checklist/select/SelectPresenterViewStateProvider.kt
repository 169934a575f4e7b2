/*
 * Gives the MVP library a new `SelectContract$View$$State` as the view state for SelectPresenter
 * on each getViewState call.
 */
package ru.telnelor.mrm.feature.checklist.select

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `SelectPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `SelectContract$View$$State`()
}
