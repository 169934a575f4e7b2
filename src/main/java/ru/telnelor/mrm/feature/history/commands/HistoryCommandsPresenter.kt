/*
 * Loads the stores for the given ids when the view first attaches, and reloads their commands when
 * a store row is toggled. Both paths hand results to showData and failures to a cancellable
 * dialog.
 */
package ru.telnelor.mrm.feature.history.commands

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class HistoryCommandsPresenter(
    private val storesIds: LongArray,
    interactor: HistoryCommandsContract.Interactor
) : HistoryCommandsContract.Presenter(interactor) {

    override fun onFirstViewAttach() {
        interact(
            { interactor.getStores(storesIds) },
            { viewState.showData(it) },
            { viewState.showCancellableDialog(it) }
        )
    }

    /**
     * Every toggle requests data for the whole storesIds set, so the list is replaced rather than
     * patched.
     */
    override fun onToggleStore(storeId: Long, isExpand: Boolean) {
        interact(
            { interactor.getStoresCommands(storesIds, storeId, isExpand) },
            { viewState.showData(it) },
            { viewState.showCancellableDialog(it) }
        )
    }
}
