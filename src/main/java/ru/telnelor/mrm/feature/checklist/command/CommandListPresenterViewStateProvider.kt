/*
 * Supplies Moxy with the view state for CommandListPresenter, a new
 * CommandListContract$View$$State instance.
 */
package ru.telnelor.mrm.feature.checklist.command

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `CommandListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `CommandListContract$View$$State`()
    }
}
