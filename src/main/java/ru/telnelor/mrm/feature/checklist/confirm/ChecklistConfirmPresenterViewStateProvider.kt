package ru.telnelor.mrm.feature.checklist.confirm

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy resolves this provider by its generated class name
open class `ChecklistConfirmPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a new view state on each call, so presenters never share command history.
     */
    override fun getViewState(): MvpViewState<out MvpView?> = `ChecklistConfirmContract$View$$State`()
}
