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
     * Runs once per presenter, not on every re-attach. The three requests start one after another
     * and each reports its own failure through its own dialog.
     */
    override fun onFirstViewAttach() {
        requestStore()
        requestChecklist()
        requestCommands()
    }

    private fun requestStore() {
        interact(
            block = { getStore(storeId) },
            onSuccess = { viewState.setStoreTitle(it) },
            onFailed = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestChecklist() {
        interact(
            block = { getChecklist(checklistId) },
            onSuccess = { viewState.setChecklistTitle(it) },
            onFailed = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestCommands() {
        interact(
            block = { getCommands(storeId, checklistId, startTime) },
            onSuccess = { viewState.showCommands(it) },
            onFailed = { viewState.showCancellableDialog(it) },
        )
    }
}
