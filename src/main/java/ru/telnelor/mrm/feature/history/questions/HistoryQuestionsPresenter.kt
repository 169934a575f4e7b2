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
     * The view gets the URL pattern before the checklist is requested. If fetching the pattern
     * fails, the checklist is never requested.
     */
    override fun onFirstViewAttach() {
        interactHook(
            invocation = { getQuestionsPhotoUrlPattern() },
            onSuccess = {
                viewState.setQuestionsPhotoUrlPattern(it)
                requestChecklist()
            },
            onThrow = { viewState.showCancellableDialog(it) }
        )
    }

    private fun requestChecklist() {
        // The item and the error can both arrive. The error dialog is shown, and the item is still
        // displayed when present.
        interactHook(
            invocation = { getChecklist(startTime, storeId, checklistId) },
            onSuccess = { item, throwable ->
                throwable?.let { viewState.showCancellableDialog(it) }
                item?.let { viewState.showChecklist(it) }
            }
        )
    }

    override fun onShowBadOrGoodPhoto(photoId: Int) {
        interact(
            invocation = { String.format(getQuestionsPhotoUrlPattern(), photoId) },
            onSuccess = { viewState.showQuestionsPhoto(it) },
            onThrow = { viewState.showCancellableDialog(it) }
        )
    }

    override fun onShowAnswersPhoto(questionId: Int) {
        interact(
            invocation = {
                getAnswersPhotos(startTime, storeId, checklistId, questionId).map { it.path }
            },
            onSuccess = { if (it.isNotEmpty()) viewState.showCollectedPhotos(it) },
            onThrow = { viewState.showCancellableDialog(it) }
        )
    }

    override fun onShowCommandsPhoto(commandId: String) {
        interact(
            invocation = { getComplementaryCommandsPhotos(commandId).map { it.path } },
            onSuccess = { if (it.isNotEmpty()) viewState.showCollectedPhotos(it) },
            onThrow = { viewState.showCancellableDialog(it) }
        )
    }
}
