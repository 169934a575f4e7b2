/*
 * Supplies QuestionsPresenter with its Moxy view state, which keeps the commands sent to its
 * views.
 */
package ru.telnelor.mrm.feature.checklist.questions

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `QuestionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call builds a new State object.
        return `QuestionsContract$View$$State`()
    }
}
