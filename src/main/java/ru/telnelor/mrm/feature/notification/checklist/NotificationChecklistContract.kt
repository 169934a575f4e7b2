/*
 * Declares the contract for a screen that lists checklists which have notifications and lets the
 * user delete those notifications. The view receives lists and progress states, the presenter
 * takes delete requests, and the interactor loads checklists and deletes their notifications.
 */
package ru.telnelor.mrm.feature.notification.checklist

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface NotificationChecklistContract {
    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * With AddToEndSingleStrategy, only the latest list is kept for replay to a view that
         * reattaches.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showChecklists(list: List<ChecklistWithNotification>)

        /**
         * The same strategy keeps only the latest progress state, so a reattached view gets the
         * current on or off value.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)
    }

    abstract class Presenter(
        interactor: Interactor
    ) : BasePresenter<View, Interactor>(interactor) {
        /**
         * The fragment calls this from the adapter's delete action and passes the checklist of the
         * row.
         */
        abstract fun onDeleteNotifications(checklist: ChecklistWithNotification)
    }

    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        suspend fun getChecklists(): List<ChecklistWithNotification>
        suspend fun deleteNotifications(checklist: ChecklistWithNotification)
    }
}
