/*
 * Loads the chosen stores for the view and, on confirmation, saves the plans and reloads the
 * stores in one interact block. Its second lambda receives the store list, shows it and starts the
 * sync, and its third lambda turns any error into a cancellable dialog.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import com.arellomobile.mvp.InjectViewState

import java.util.Date

@InjectViewState
class PlansConfirmPresenter(
    private val planDate: Date,
    private val storeIds: Set<Long>,
    interactor: PlansConfirmContract.Interactor
) : PlansConfirmContract.Presenter(interactor) {

    override fun onFirstViewAttach() {
        interact(
            { getStores(storeIds) },
            { viewState.showStores(planDate, it) },
            { viewState.showCancellableDialog(it) }
        )
    }

    /**
     * Once the plans are stored, the view shows the result and starts sending them.
     */
    override fun onSetPlans() {
        interact(
            {
                addPlansForSync(planDate, storeIds)
                getStores(storeIds)
            },
            {
                viewState.showSetPlans(planDate, it)
                viewState.startSyncPlans()
            },
            { viewState.showCancellableDialog(it) }
        )
    }
}
