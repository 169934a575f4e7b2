package ru.telnelor.mrm.feature.report.table.question

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

// Moxy finds this provider by its generated class name
class `ReportQuestionPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call builds a new view state object.
        return `ReportQuestionContract$View$$State`()
    }
}
