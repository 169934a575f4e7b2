/*
 * Supplies the MVP framework with a new ReportStoreContract view state each time it asks
 * ReportStorePresenter for one.
 */
package ru.telnelor.mrm.feature.report.table.store

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ReportStorePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `ReportStoreContract$View$$State`()
}
