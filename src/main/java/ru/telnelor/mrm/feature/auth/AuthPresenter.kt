/*
 * Drives the login screen. On first attach it checks whether the stored user already has a token
 * and, if so, syncs and then opens the main screen. Otherwise it waits for onLogin, which logs in,
 * syncs and opens the main screen. Login or sync failures from onLogin go to a cancellable dialog.
 * Failures of the startup sync are only logged, and the main screen still opens.
 */
package ru.telnelor.mrm.feature.auth

import com.arellomobile.mvp.InjectViewState
import ru.telnelor.mrm.feature.auth.AuthContract.Interactor
import ru.telnelor.mrm.feature.auth.AuthContract.Presenter
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class AuthPresenter(interactor: Interactor) : Presenter(interactor) {
    // Blocks repeated login requests while one is still running
    private var isRequestValidation = false

    override fun onFirstViewAttach() {
        interactHook(
            { getUser().token.isNotEmpty() },
            { hasToken ->
                if (hasToken) {
                    // An empty token leaves the user on the login form.
                    syncData()
                }
            },
            viewState::showCancellableDialog
        )
    }

    private fun syncData() {
        interactLoading(
            Interactor::sync,
            { viewState.showMain() },
            {
                Logger.d("MVPBasePresenter", it.message ?: it.toString(), it)
                viewState.showMain()
            },
            { viewState.showProgress(true) })
    }

    override fun onLogin(login: String, password: String, imei: String) {
        if (!isRequestValidation) {
            validate(login, password, imei)
            // Set after starting the request; the status callback below clears it once loading
            // ends, whether it succeeded or failed.
            isRequestValidation = true
        }
    }

    private fun validate(login: String, password: String, imei: String) {
        interactLoadingWithoutHook(
            {
                this.login(login, password, imei)
                sync()
            },
            { viewState.showMain() },
            viewState::showCancellableDialog,
            {
                // Any status other than LOADING hides progress and allows the next login attempt.
                viewState.showProgress(it == InteractStatus.LOADING)
                if (it != InteractStatus.LOADING) {
                    isRequestValidation = false
                }
            }
        )
    }
}
