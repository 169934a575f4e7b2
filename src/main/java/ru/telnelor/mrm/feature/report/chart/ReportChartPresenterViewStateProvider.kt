/*
 * Supplies Moxy with the view-state class that records commands sent to the chart view.
 */
package ru.telnelor.mrm.feature.report.chart

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ReportChartPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ReportChartContract$View$$State`()

}
