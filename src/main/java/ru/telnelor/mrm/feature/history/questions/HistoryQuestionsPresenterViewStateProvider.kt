package ru.telnelor.mrm.feature.history.questions

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy locates this provider by its generated class name
class `HistoryQuestionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call builds a new instance of the contract's generated view state.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `HistoryQuestionsContract$View$$State`()
}
