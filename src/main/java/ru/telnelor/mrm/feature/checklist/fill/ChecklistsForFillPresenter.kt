/*
 * Drives the checklist list screen. It loads and deletes not-filled checklists through the
 * interactor using interact. Successes go to the view state, and failures go to
 * showCancellableDialog. A delete is chained into a fresh load, so after a deletion the view
 * receives the updated list instead of having to remove the item itself.
 */
package ru.telnelor.mrm.feature.checklist.fill

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled

@InjectViewState
class ChecklistsForFillPresenter(interactor: ChecklistsForFillContract.Interactor) :
    ChecklistsForFillContract.Presenter(interactor),
    ChecklistsForFillContract {

    override fun onRequestNotFilledChecklists() {
        requestNotFilledChecklists()
    }

    override fun deleteFilledChecklist(checkListStatus: ChecklistNotFilled) {
        deleteNotFilledChecklists(checkListStatus)
    }

    private fun requestNotFilledChecklists() {
        interact(
            interaction = {
                getNotFilledChecklists()
            },
            callback = { viewState.showNotFilledChecklists(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    private fun deleteNotFilledChecklists(checklistStatus: ChecklistNotFilled) {
        interact(
            interaction = {
                deleteFilledChecklist(checklistStatus)
            },
            callback = { requestNotFilledChecklists() },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }
}
