/*
 * Loads the status of one checklist, picked by start time, store and checklist ids, when the first
 * view attaches; the view gets the status with the interactor's days for sending an answer, or a
 * cancellable dialog on failure.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class ChecklistConfirmPresenter constructor(
    val startTime: Long,
    val storeId: Long,
    val checklistId: Long,
    interactor: ChecklistConfirmContract.Interactor
) : ChecklistConfirmContract.Presenter(interactor) {

    override fun onFirstViewAttach() {
        requestChecklistStatus()
    }

    override fun requestChecklistStatus() {
        interact(
            { getChecklistStatus(startTime, storeId, checklistId) },
            { viewState.showChecklistStatus(it.status, interactor.getDaysForSendAnswer()) },
            { viewState.showCancellableDialog(it) }
        )
    }

}
