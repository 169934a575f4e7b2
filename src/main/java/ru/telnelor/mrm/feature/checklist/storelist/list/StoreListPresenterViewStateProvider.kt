/*
 * Hands the MVP library a new StoreListContract View state object for StoreListPresenter on each
 * getViewState call.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `StoreListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?> {
        return `StoreListContract$View$$State`()
    }
}
