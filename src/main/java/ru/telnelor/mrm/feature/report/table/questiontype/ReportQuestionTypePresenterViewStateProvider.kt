/*
 * Supplies ReportQuestionTypePresenter with its Moxy view state; getViewState builds a fresh State
 * each time, sharing nothing between calls.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ReportQuestionTypePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReportQuestionTypeContract$View$$State`()
    }
}
