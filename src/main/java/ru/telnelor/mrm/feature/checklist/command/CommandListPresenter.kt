/*
 * Drives the command list screen. On the first view attach it starts three separate requests
 * through the interactor, for the store, the checklist and the commands, using the ids it was
 * built with. Each result goes to the matching view method, and any error goes to a cancellable
 * dialog.
 */
package ru.telnelor.mrm.feature.checklist.command

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class CommandListPresenter(
    val startTime: Long,
    val storeId: Long,
    val checklistId: Long,
    interactor: CommandListContract.Interactor,
) : CommandListContract.Presenter(interactor) {

    /**
     * Runs only on the first attach, so the three loads are not repeated when the view is
     * recreated and attached again.
     */
    override fun onFirstViewAttach() {
        requestStore()
        requestChecklist()
        requestCommands()
    }

    private fun requestStore() {
        interact(
            interaction = { getStore(storeId) },
            callback = { viewState.setStoreTitle(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestChecklist() {
        interact(
            interaction = { getChecklist(checklistId) },
            callback = { viewState.setChecklistTitle(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestCommands() {
        interact(
            interaction = { getCommands(storeId, checklistId, startTime) },
            callback = { viewState.showCommands(it) },
            callbackError = { viewState.showCancellableDialog(it) },
        )
    }
}
