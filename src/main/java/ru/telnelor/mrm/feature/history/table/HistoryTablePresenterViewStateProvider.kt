/*
 * Supplies Moxy with the view state for this presenter, returning a new
 * HistoryTableContract$View$$State on each call.
 */
package ru.telnelor.mrm.feature.history.table

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `HistoryTablePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `HistoryTableContract$View$$State`()
    }
}
