/*
 * Gives Moxy a new view-state object that records and replays commands for this presenter's view.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

class `PlansCalendarPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PlansCalendarContract$View$$State`()
}
