/*
 * Drives the menu screen: on first attach it checks for a location provider, and it answers
 * checklist and exit requests by calling the interactor through interact. Each call routes its
 * result to the view and any error to a cancellable dialog.
 */
package ru.telnelor.mrm.feature.menu

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class MenuPresenter(interactor: MenuContract.Interactor) : MenuContract.Presenter(interactor) {
    override fun onFirstViewAttach() {
        interact({ hasLocationProvider() }, {
            // A false result means there is no location provider, so the view is asked to prompt
            // for one; true needs nothing.
            if (!it) viewState.showDialogLocationProvider()
        }, {
            viewState.showCancellableDialog(it)
        })
    }

    override fun onRequestNotFilledChecklists() = requestNotFilledChecklists()

    private fun requestNotFilledChecklists() =
            interact({ hasNotFilledChecklists() },
                    { viewState.hasNotFilledChecklists(it) },
                    { viewState.showCancellableDialog(it) })

    /**
     * Only shows a confirmation dialog; the token is removed in onExit, not here.
     */
    override fun onExitClick() = viewState.showExitDialog()

    override fun onExit() {
        // Navigation to auth waits for deleteToken to succeed; on failure the user stays here and
        // sees the error dialog.
        interact({ deleteToken() },
            { viewState.gotoAuth() },
            { viewState.showCancellableDialog(it) })
    }
}
