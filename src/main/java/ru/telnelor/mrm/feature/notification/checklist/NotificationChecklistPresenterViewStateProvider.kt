/*
 * Supplies Moxy with the view state for the notification checklist presenter, creating a new
 * NotificationChecklistContract view state object on each getViewState call.
 */
package ru.telnelor.mrm.feature.notification.checklist

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `NotificationChecklistPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `NotificationChecklistContract$View$$State`()
    }
}
