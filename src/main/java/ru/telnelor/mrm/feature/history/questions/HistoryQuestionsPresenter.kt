/*
 * Shows the history of one checklist's questions, identified by start time, store and checklist
 * ids. On first attach it loads the question photo URL pattern, hands it to the view, and only
 * after that requests the checklist. The other handlers build a photo URL or fetch photo paths on
 * demand, pass results to the view and show any error in a cancellable dialog.
 */
package ru.telnelor.mrm.feature.history.questions

import com.arellomobile.mvp.InjectViewState

@InjectViewState
class HistoryQuestionsPresenter(
    val startTime: Long,
    val storeId: Long,
    val checklistId: Long,
    interactor: HistoryQuestionsContract.Interactor,
) : HistoryQuestionsContract.Presenter(interactor) {

    /**
     * If loading the pattern fails, the checklist is never requested and the error dialog is shown
     * instead.
     */
    override fun onFirstViewAttach() {
        interactHook(
            interaction = { getQuestionsPhotoUrlPattern() },
            callback = {
                viewState.setQuestionsPhotoUrlPattern(it)
                requestChecklist()
            },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestChecklist() {
        // This callback takes both an item and an error, and passes each non-null one to the view.
        interactHook(
            interaction = { getChecklist(startTime, storeId, checklistId) },
            callback = { item, throwable ->
                throwable?.let { viewState.showCancellableDialog(it) }
                item?.let { viewState.showChecklist(it) }
            }
        )
    }

    override fun onShowBadOrGoodPhoto(photoId: Int) {
        // With a pattern holding one %d placeholder and photoId 7, the resulting URL has 7 in that
        // slot.
        interact(
            interaction = { String.format(getQuestionsPhotoUrlPattern(), photoId) },
            callback = { viewState.showQuestionsPhoto(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    /**
     * An empty path list leaves the view unchanged, here and in the commands handler below.
     */
    override fun onShowAnswersPhoto(questionId: Int) {
        interact(
            interaction = {
                getAnswersPhotos(startTime, storeId, checklistId, questionId).map { it.path }
            },
            callback = { if (it.isNotEmpty()) viewState.showCollectedPhotos(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }

    override fun onShowCommandsPhoto(commandId: String) {
        interact(
            interaction = { getComplementaryCommandsPhotos(commandId).map { it.path } },
            callback = { if (it.isNotEmpty()) viewState.showCollectedPhotos(it) },
            callbackError = { viewState.showCancellableDialog(it) }
        )
    }
}
