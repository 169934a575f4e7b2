/*
 * Supplies the Moxy view state object used for ChecklistsForFillContract's View, through which
 * presenter commands reach the fragment.
 */
package ru.telnelor.mrm.feature.checklist.fill

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `ChecklistsForFillPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = `ChecklistsForFillContract$View$$State`()

}
