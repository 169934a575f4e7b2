/*
 * Loads the instruction PDF for the view: the cached copy on first attach, and a forced download
 * on refresh.
 */
package ru.telnelor.mrm.feature.instruction

import com.arellomobile.mvp.InjectViewState
import java.io.File
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus

@InjectViewState
class InstructionPresenter(
    private val cacheDir: File,
    interactor: InstructionContract.Interactor
) : InstructionContract.Presenter(interactor), InstructionContract {

    override fun onFirstViewAttach() {
        requestPdf(false)
    }

    override fun onRefreshPdf() {
        requestPdf(true)
    }

    private fun requestPdf(shouldDownload: Boolean) {
        cancelJobs()
        // The result goes to showPdf and errors to a cancellable dialog, and the progress
        // indicator shows only while the status is LOADING.
        interactLoading(
            interaction = { interactor.getPdf(cacheDir, shouldDownload) },
            callback = { viewState.showPdf(it) },
            callbackError = { viewState.showCancellableDialog(it) },
            callbackStatus = { viewState.showProgress(it == InteractStatus.LOADING) }
        )
    }

}
