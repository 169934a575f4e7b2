/*
 * Loads the checklists with their notification counts when a view attaches, and deletes one
 * checklist's notifications on request. Both actions hand lambdas to the base presenter's interact
 * helpers. Loaded lists and any errors go to viewState. Deletion also shows or hides progress
 * based on whether the interaction status is LOADING.
 */
package ru.telnelor.mrm.feature.notification.checklist

import com.arellomobile.mvp.InjectViewState
import com.arellomobile.mvp.MvpView
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class NotificationChecklistPresenter(interactor: NotificationChecklistContract.Interactor) :
        NotificationChecklistContract.Presenter(interactor) {

    override fun attachView(view: NotificationChecklistContract.View) {
        super.attachView(view)

        interact(
            { getChecklists() },
            { viewState.showChecklists(it) },
            { viewState.showCancellableDialog(it) }
        )
    }

    override fun onDeleteNotifications(checklist: ChecklistWithNotification) {
        // Deletion is skipped when the checklist has no notifications, so no request runs and no
        // progress indicator appears for it.
        if (checklist.notificationCount > 0) {
            // The success handler is a no-op, so a finished deletion changes nothing in the view
            // from here.
            interactLoading(
                { deleteNotifications(checklist) },
                { Unit },
                { viewState.showCancellableDialog(it) },
                { viewState.showProgress(it == InteractStatus.LOADING) }
            )
        }
    }
}
