package ru.telnelor.mrm.feature.plan.add.list

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy locates this provider by its generated name
open class `PlansAddListPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new view state for the view contract.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `PlansAddListContract$View$$State`()
    }
}
