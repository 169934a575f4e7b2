/*
 * Defines the MVP contract for the checklist questions screen using Moxy: a view driven by the
 * presenter, an abstract presenter that receives user actions from that view, and a suspend-based
 * interactor that loads, saves, validates and ends checklist data. Control runs from view events
 * into Presenter hooks, which call Interactor functions from coroutines and push results back
 * through View methods. Most Interactor calls are keyed by the startTime, storeId and checklistId
 * triple, while Presenter hooks take only question or command ids. A presenter that forwards those
 * calls to the Interactor therefore has to keep that triple itself. Each View method's
 * StateStrategyType decides whether Moxy replays the call after the view reattaches.
 */
package ru.telnelor.mrm.feature.checklist.questions

import android.location.Location

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import kotlinx.coroutines.flow.Flow

import ru.telnelor.mrm.data.model.checklist.Answer
import ru.telnelor.mrm.data.model.checklist.AnswersPhoto
import ru.telnelor.mrm.data.model.checklist.ComplementaryCommandPhoto
import ru.telnelor.mrm.data.model.user.UserLocation
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.questions.models.ChecklistValidationResult
import ru.telnelor.mrm.feature.checklist.questions.models.InvalidAnswer
import ru.telnelor.mrm.toolkit.framework.custom.BasePresenter

interface QuestionsContract {

    /**
     * Extends the project's base View, so implementations also receive the inherited dialog
     * methods, such as showExitDialog, that the generated view state overrides.
     */
    interface View : ru.telnelor.mrm.toolkit.framework.custom.View {
        /**
         * AddToEndSingleStrategy keeps only the latest showChecklist call in the command queue, so
         * a recreated view gets the last checklist again without older copies.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showChecklist(photoUrlPattern: String, checklist: ChecklistItem)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showChanelInfo(location: Location)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSentResult(startTime: Long, storeId: Long, checklistId: Long)

        /**
         * OneExecutionStateStrategy delivers the call once and then drops it, so reattaching the
         * view does not start the location service a second time.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startLocationService()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showDialogChecklistNotConfirmed(validationResult: ChecklistValidationResult)

        /**
         * showProgress(true) and showProgress(false) share one tag, so only the most recent value
         * survives for replay.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showProgress(value: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun scrollToQuestion(invalidAnswer: InvalidAnswer)

        /**
         * showFastButtons and hideFastButtons have separate tags, so the queue can hold one of
         * each. On replay they run in queue order, so whichever was called last decides the final
         * visibility.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showFastButtons(hasPrev: Boolean, hasNext: Boolean)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun hideFastButtons()

        /**
         * The navigation and photo-picker actions from here on use OneExecutionStateStrategy, so a
         * rotation or reattach does not open them again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showChecklistsCommands(startTime: Long, storeId: Long, checklistId: Long)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuestionsPhoto(url: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showAnswerPhotos(startTime: Long, storeId: Long, checklistId: Long, questionId: Int)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showComplementaryCommandPhotos(commandId: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showServerConnectingProblem()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun makePhotoForAnswer()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun makePhotoForCommand()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun takePhotoForAnswerFromGallery()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun takePhotoForCommandFromGallery()
    }

    /**
     * Passes the interactor to BasePresenter, which binds this presenter to the View and
     * Interactor types. Each user action on the screen is an abstract hook that a concrete
     * presenter must implement.
     */
    abstract class Presenter(interactor: Interactor) : BasePresenter<View, Interactor>(interactor) {
        abstract fun onAddAnswerPhoto(questionId: Int, filePath: String)
        abstract fun onAddCommandPhoto(commandId: String, filePath: String)
        abstract fun onDeleteAnswerImage()
        abstract fun onDeleteComplementaryCommandImage()
        abstract fun onShowCommandsPhoto(commandId: String)
        abstract fun onMakePhotoForAnswer()
        abstract fun onTakePhotoForAnswerFromGallery()
        abstract fun onMakePhotoForCommand()
        abstract fun onTakePhotoForCommandFromGallery()
        abstract fun onShowBadOrGoodPhoto(photoId: Int)
        abstract fun onRequestChecklistsCommand()
        abstract fun onShowAnswersPhoto(questionId: Int)

        abstract fun prevInvalidAnswer()
        abstract fun nextInvalidAnswer()

        abstract fun updateComplementaryCommand(commandId: String, textCommand: String, limit: Int)
        abstract fun onDeleteCommand(commandId: String)
        abstract fun saveNewComplementaryCommand()
        abstract fun updateRequestCheckList()
        abstract fun endChecklist()
        abstract fun saveAnswer(questionId: Int, answerYesNo: Int)
        abstract fun saveAnswersCommand(questionId: Int, textCommand: String, limit: Int)
        abstract fun saveListAnswerPhotos(questionId: Int, filePathList: List<String>)
        abstract fun deleteAnswersCommand(questionId: Int)
    }

    /**
     * Every member except shouldRequestDirectorAnswer is a suspend function, so callers must
     * invoke those from a coroutine.
     */
    interface Interactor : ru.telnelor.mrm.toolkit.framework.custom.Interactor {
        /**
         * tryRequestDirectorAnswer has the same Boolean type as the result of
         * shouldRequestDirectorAnswer. That non-suspending call can be made before entering a
         * coroutine.
         */
        suspend fun getChecklistWithQuestions(startTime: Long, storeId: Long, checklistId: Long, tryRequestDirectorAnswer: Boolean): ChecklistItem
        /**
         * The suspend call only obtains the Flow, and locations arrive only when it is collected.
         * The Flow emits UserLocation, while showChanelInfo takes an android Location, so the
         * caller must convert between them.
         */
        suspend fun getUserCoordinatesFlow(): Flow<UserLocation>

        suspend fun saveAnswer(answer: Answer): Answer

        /**
         * Produces the ChecklistValidationResult type that View.showDialogChecklistNotConfirmed
         * accepts.
         */
        suspend fun validateAnswers(startTime: Long, storeId: Long, checklistId: Long): ChecklistValidationResult

        suspend fun endChecklist(startTime: Long, storeId: Long, checklistId: Long)

        suspend fun getQuestionsPhotoUrlPattern(): String
        suspend fun getAnswersPhotos(startTime: Long, storeId: Long, checklistId: Long, questionId: Int): List<AnswersPhoto>

        suspend fun getComplementaryCommandsPhotos(commandId: String): List<ComplementaryCommandPhoto>

        fun shouldRequestDirectorAnswer() : Boolean

        suspend fun saveNewComplementaryCommand(startTime: Long, storeId: Long, checklistId: Long)

        suspend fun updateComplementaryCommand(commandId: String, textCommand: String, limit: Int)

        suspend fun saveComplementaryCommandsPhoto(startTime: Long, storeId: Long, checklistId: Long, commandId: String, filePath: String)

        suspend fun deleteComplementaryCommand(commandId: String)

        /**
         * Saves one photo path per call, whereas saveListAnswerPhotos takes a whole list for the
         * same question key.
         */
        suspend fun saveAnswersPhoto(startTime: Long, storeId: Long, checklistId: Long,
                                             questionId: Int, filePath: String)

        suspend fun saveListAnswerPhotos(startTime: Long, storeId: Long, checklistId: Long, questionId: Int, filePathList: List<String>)

        suspend fun saveAnswersCommand(startTime: Long, storeId: Long, checklistId: Long, questionId: Int, textCommand: String, limit: Int): Boolean

        suspend fun deleteAnswersCommand(startTime: Long, storeId: Long, checklistId: Long, questionId: Int)
    }
}
