/*
 * Drives the main screen when it is first attached. It starts plan or checklist sync when unsynced
 * data exists and offers database coordinates for the statuses that need them. Each interact call
 * passes an interactor query, a result handler and showCancellableDialog.
 */
package ru.telnelor.mrm.feature.main

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class MainPresenter(
    interactor: MainContract.Interactor
) : MainContract.Presenter(
    interactor
) {

    override fun onFirstViewAttach() {
        interact({ hasNotSyncedPlans() }, { if (it) viewState.startSyncPlans() }, viewState::showCancellableDialog)

        interact(
            { hasNotSyncedChecklistStatuses() },
            { if (it) viewState.startSyncChecklists() },
            viewState::showCancellableDialog
        )

        requestNeedLocationFromDbStatuses()
        viewState.startLocationService()
    }

    override fun requestNeedLocationFromDbStatuses() {
        interact({ getNeedLocationFromDbStatuses() }, {
            // An empty list shows nothing.
            if (it.isNotEmpty()) viewState.showCoordinatesFetchedFromDB(it)
        }, viewState::showCancellableDialog)
    }

    override fun setLocationFromDbForNeed() {
        // Once the database locations are stored, checklist sync starts so the updated statuses
        // get sent.
        interact({ setLocationFromDbForNeed() }, { viewState.startSyncChecklists() }, viewState::showCancellableDialog)
    }
}
