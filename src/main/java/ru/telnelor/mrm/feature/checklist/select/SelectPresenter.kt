/*
 * Drives a store's checklist selection screen: the store is loaded once on first attach, its
 * checklists on every attach, and each result or error goes to the view state. Picking a checklist
 * resolves a status in the interactor block, then either opens its questions or shows a
 * cancellable error dialog.
 */
package ru.telnelor.mrm.feature.checklist.select

import com.arellomobile.mvp.InjectViewState
import java.util.Calendar
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.toolkit.kotlin.isEqualDays

@InjectViewState
class SelectPresenter(
        val storeId: Long,
        interactor: SelectContract.Interactor
) : SelectContract.Presenter(interactor) {

    override fun onFirstViewAttach() {
        requestStore()
    }

    override fun attachView(view: SelectContract.View?) {
        // Checklists are requested again each time a view attaches, so the list is rebuilt on
        // every return to the screen.
        super.attachView(view)
        requestChecklists()
    }

    override fun requestStore() {
        interactHook({
            getStoreById(storeId)
        }, { store, t ->
            if (store != null) {
                viewState.showStore(store)
            }
            if (t != null) {
                viewState.showCancellableDialog(t)
            }
        })
    }

    override fun requestChecklists() {
        interactHook({
            getChecklistsByStore(storeId)
        }, { checklists, t ->
            if (checklists != null) {
                viewState.showChecklists(checklists)
            }
            if (t != null) {
                viewState.showCancellableDialog(t)
            }
        })
    }

    override fun checkListSelected(checklist: ChecklistItem) {
        interact({
            val systemDate = Calendar.getInstance()
            val checklistFinishDate = Calendar.getInstance().apply {
                // finishTime is in seconds, so 1_700_000_000 becomes 1_700_000_000_000 ms; a
                // missing value becomes -1 ms.
                timeInMillis = checklist.finishTime?.times(1000L) ?: -1L
            }

            // A checklist finishing on today's calendar day yields null, which the success handler
            // reports as an incorrect state.
            if (checklistFinishDate.isEqualDays(systemDate)) {
                null
            } else {
                // Reuse the status of a started checklist, otherwise create a new one
                (if (checklist.status == 0) checklist.startTime else null)?.let { startTime ->
                    getChecklistStatus(startTime, storeId, checklist.id)
                } ?: createChecklistStatus(storeId, checklist.id)
            }
        }, { status ->
            if (status != null) {
                viewState.goToQuestions(status)
            } else {
                viewState.showCancellableDialog(IllegalStateException(
                        "Incorrect state in storeId: $storeId, checklistId: ${checklist.id}, ${checklist.startTime}"))
            }
        }, { t ->
            viewState.showCancellableDialog(t)
        })
    }
}
