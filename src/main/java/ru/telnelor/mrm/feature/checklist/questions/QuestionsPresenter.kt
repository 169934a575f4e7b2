/*
 * Drives the checklist questions screen: it loads the checklist with its photo URL pattern, saves
 * answers, answer commands, complementary commands and photos, then reloads the checklist after
 * most successful writes. Whether a reload happens on view attach is governed by isNeedUpdate,
 * which a successful load clears and several edits set again. The first load may ask for the
 * director's answer; if that attempt fails, it is retried once without it. Ending the checklist
 * validates the answers first, and any invalid answers become a list the user steps through with
 * the prev/next fast buttons.
 */
package ru.telnelor.mrm.feature.checklist.questions

import com.arellomobile.mvp.InjectViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.feature.checklist.questions.models.ChecklistValidationResult
import ru.telnelor.mrm.toolkit.framework.custom.InteractStatus
import ru.telnelor.mrm.toolkit.kotlin.getTimeInSeconds
import ru.telnelor.mrm.toolkit.kotlin.hasIndex

@InjectViewState
class QuestionsPresenter(var startTime: Long, val storeId: Long, val checklistId: Long, interactor: QuestionsContract.Interactor) :
        QuestionsContract.Presenter(interactor) {

    /**
     * Set only by endChecklist; its invalidAnswers list is the navigation list that prevJump and
     * nextJump index into, and deleteValidationResult removes entries from it in place.
     */
    private var validationResult: ChecklistValidationResult? = null
    private var prevJump = 0
    private var nextJump = 0
    /**
     * Starts from the interactor in onFirstViewAttach and is cleared after the first load succeeds
     * or fails, so the director answer is requested at most once and the failed load is retried at
     * most once.
     */
    private var tryRequestDirectorAnswer = true
    /**
     * Cleared after a successful load; set again by command updates, image deletions and
     * saveAnswersCommand returning false, so the next attach or updateRequestCheckList reloads.
     */
    private var isNeedUpdate = true

    fun updateTime(newStartTime: Long){
        startTime = newStartTime
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        tryRequestDirectorAnswer = interactor.shouldRequestDirectorAnswer()
    }


    override fun attachView(view: QuestionsContract.View) {
        super.attachView(view)

        // Reattaching reloads only when something marked the data as stale, so a view reattach
        // after an unchanged load does not fetch again.
        if(isNeedUpdate) requestChecklist()
    }

    override fun updateRequestCheckList(){
        if(isNeedUpdate) requestChecklist()
    }

    // Reloads the checklist on every user location update
    private fun keepActualUserLocations() {
        launch {
            interactor.getUserCoordinatesFlow()
                    .collect {
                        withContext(Dispatchers.Main) {
                            requestChecklist()
                        }
                    }
        }
    }

    private fun requestChecklist() {

        // On the first failure with the flag still true, the flag is cleared, a connection notice
        // is shown and the load is repeated; a second failure shows the cancellable dialog. The
        // progress indicator depends on the flag, so the retry runs without it.
        interactLoading(
                { Pair(this.getQuestionsPhotoUrlPattern(), this.getChecklistWithQuestions(startTime, storeId, checklistId, tryRequestDirectorAnswer)) },
                { (urlPattern, item) ->
                    tryRequestDirectorAnswer = false
                    isNeedUpdate = false
                    viewState.showChecklist(urlPattern, item)
                },
                {
                    if (tryRequestDirectorAnswer) {
                        tryRequestDirectorAnswer = false
                        viewState.showServerConnectingProblem()
                        requestChecklist()
                    } else {
                        viewState.showCancellableDialog(it)
                    }
                },
                { viewState.showProgress(it == InteractStatus.LOADING && tryRequestDirectorAnswer) })
    }

    override fun saveAnswer(questionId: Int, answerYesNo: Int) {
        interactHook({
            // The answer is stamped with the current time in seconds together with the checklist
            // keys startTime, storeId and checklistId.
            val currentAnswer = Answer(startTime, storeId, checklistId, questionId, answerYesNo, Date().getTimeInSeconds())
            this.saveAnswer(currentAnswer)
        },
                { data, error ->
                    error?.let { viewState.showCancellableDialog(it) }
                    // A saved answer removes that question from the invalid list before the
                    // checklist is reloaded.
                    data?.let {
                        deleteValidationResult(it.questionId)
                        requestChecklist()
                    }
                })
    }

    /**
     * Example: invalid list [q3, q7, q9]; answering q7 finds index 1 and removes it, leaving [q3,
     * q9] with nextJump 1 (q9) and prevJump 0 (q3). With no validation result, the lookup runs on
     * a fresh empty list and nothing changes.
     */
    private fun deleteValidationResult(questionId: Int) {
        val list = validationResult?.invalidAnswers ?: arrayListOf()
        val index = list.indexOfFirst { it.questionId == questionId }
        if (index != -1) {
            list.removeAt(index)
            nextJump = index
            prevJump = index - 1
            updateFastButtons()
        }
    }

    private fun updateFastButtons() {
        // Each button is enabled only when its cursor is a valid index in the current invalid
        // list.
        validationResult?.let { result ->
            viewState.showFastButtons(result.invalidAnswers.hasIndex(prevJump), result.invalidAnswers.hasIndex(nextJump))
        }
    }

    override fun saveAnswersCommand(questionId: Int, textCommand: String, limit: Int) {
        interactHook({
            this.saveAnswersCommand(startTime, storeId, checklistId, questionId, textCommand, limit)
        },{
            // A true result reloads at once; false only marks the checklist to reload on the next
            // attach.
            if(it) requestChecklist()
            else isNeedUpdate = true
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun deleteAnswersCommand(questionId: Int) {
        interactHook({
            this.deleteAnswersCommand(startTime, storeId, checklistId, questionId)
        },
                {
                    requestChecklist()
                },{
                    viewState.showCancellableDialog(it)
                })
    }

    override fun saveNewComplementaryCommand() {
        interactHook({
            this.saveNewComplementaryCommand(startTime,storeId, checklistId)
        },
                {
                    requestChecklist()
                },
                { viewState.showCancellableDialog(it) })
    }

    override fun updateComplementaryCommand(commandId: String, textCommand: String, limit: Int) {
        interactHook({
            this.updateComplementaryCommand(commandId, textCommand, limit)
        },
                { cmd, error ->
                    error?.let { viewState.showCancellableDialog(it) }
                    cmd?.let {
                        // A successful update does not reload immediately; it only marks the
                        // checklist stale.
                        isNeedUpdate = true
                    }
                })
    }

    override fun onDeleteCommand(commandId: String) {
        interact({ this.deleteComplementaryCommand(commandId) },
                {
                    requestChecklist()
                },
                { viewState.showCancellableDialog(it) })
    }

    override fun onDeleteAnswerImage(){
        // Image deletion only marks the checklist stale, so the change appears on the next reload.
        isNeedUpdate = true
    }

    override fun onDeleteComplementaryCommandImage(){
        isNeedUpdate = true
    }

    override fun endChecklist() {
        interactHook({
            this.validateAnswers(startTime, storeId, checklistId)
        }, {
            validationResult = it
            // With invalid answers, the cursor is reset so that "next" goes to element 0 and
            // "prev" starts disabled; with none, the fast buttons are hidden and the checklist is
            // sent.
            if (it.invalidAnswers.size > 0) {
                prevJump = -1
                nextJump = 0
                viewState.showDialogChecklistNotConfirmed(it)
                updateFastButtons()
            } else {
                viewState.hideFastButtons()
                confirmChecklist()
            }
        }, { viewState.showCancellableDialog(it) })
    }

    private fun confirmChecklist() {
        interactLoading(
                { this.endChecklist(startTime, storeId, checklistId) },
                { viewState.startLocationService();viewState.showSentResult(startTime, storeId, checklistId) },
                { viewState.showCancellableDialog(it) },
                { viewState.showProgress(it == InteractStatus.LOADING) })
    }

    override fun nextInvalidAnswer() {
        validationResult?.let { result ->
            if (result.invalidAnswers.hasIndex(nextJump)) {
                // Example: with nextJump 0, this scrolls to element 0 and sets prevJump -1 and
                // nextJump 1; the next call scrolls to element 1 and sets prevJump 0 and nextJump
                // 2.
                viewState.scrollToQuestion(result.invalidAnswers[nextJump])
                prevJump = nextJump - 1
                nextJump++

                updateFastButtons()
            }
        }
    }

    override fun prevInvalidAnswer() {
        validationResult?.let { result ->
            if (result.invalidAnswers.hasIndex(prevJump)) {
                // Mirrors nextInvalidAnswer. From prevJump 0 and nextJump 2, it scrolls to element
                // 0 and sets nextJump 1 and prevJump -1, which disables "prev".
                viewState.scrollToQuestion(result.invalidAnswers[prevJump])
                nextJump = prevJump + 1
                prevJump--

                updateFastButtons()
            }
        }
    }


    override fun onRequestChecklistsCommand() {
        viewState.showChecklistsCommands(this.startTime, this.storeId, this.checklistId)
    }

    override fun onShowBadOrGoodPhoto(photoId: Int) {
        interact({
            val urlPattern = this.getQuestionsPhotoUrlPattern()
            // The pattern is a format string and photoId is its only argument.
            String.format(urlPattern, photoId)
        },{
            viewState.showQuestionsPhoto(it)
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun onAddAnswerPhoto(questionId: Int, filePath: String) {
        interactHook({
            this.saveAnswersPhoto(startTime, storeId, checklistId, questionId, filePath)
        },{
            requestChecklist()
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun saveListAnswerPhotos(questionId: Int, filePathList: List<String>) {
        interact({
            this.saveListAnswerPhotos(startTime, storeId, checklistId, questionId, filePathList)
        },
                {
            requestChecklist()
        },
                {
            viewState.showCancellableDialog(it)
        })
    }

    override fun onShowAnswersPhoto(questionId: Int) {
        interact({
            this.getAnswersPhotos(startTime, storeId, checklistId, questionId).map { photo -> photo.path }
        },{ paths ->
            if(paths.isNotEmpty()) viewState.showAnswerPhotos(this.startTime, this.storeId, this.checklistId, questionId)
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun onAddCommandPhoto(commandId: String, filePath: String) {
        interactHook({
            this.saveComplementaryCommandsPhoto(startTime, storeId, checklistId, commandId, filePath)
        },{
            requestChecklist()
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun onShowCommandsPhoto(commandId: String) {
        interact({
            this.getComplementaryCommandsPhotos(commandId)
        },{
            // As with answer photos, the viewer opens only when the command has photos.
            if(it.isNotEmpty()) viewState.showComplementaryCommandPhotos(commandId)
        },{
            viewState.showCancellableDialog(it)
        })
    }

    override fun onMakePhotoForAnswer() {
        viewState.makePhotoForAnswer()
    }

    override fun onMakePhotoForCommand() {
        viewState.makePhotoForCommand()
    }

    override fun onTakePhotoForAnswerFromGallery() {
        viewState.takePhotoForAnswerFromGallery()
    }

    override fun onTakePhotoForCommandFromGallery() {
        viewState.takePhotoForCommandFromGallery()
    }

}
