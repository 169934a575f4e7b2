/*
 * Supplies the view state for ReportEmployeePresenter by creating a new ReportEmployeeContract
 * View State object on each call.
 */
package ru.telnelor.mrm.feature.report.table.employee

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `ReportEmployeePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `ReportEmployeeContract$View$$State`()
    }

}
