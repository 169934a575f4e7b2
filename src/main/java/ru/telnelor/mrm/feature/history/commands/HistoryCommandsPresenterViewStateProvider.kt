/*
 * Supplies the presenter's view state, building a new HistoryCommandsContract View State object on
 * each getViewState call.
 */
package ru.telnelor.mrm.feature.history.commands

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `HistoryCommandsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `HistoryCommandsContract$View$$State`()
}
