/*
 * Moxy view state for the questions screen, sitting between the presenter and any attached views.
 * Each View call becomes a ViewCommand, the command's strategy updates the shared mViewCommands
 * queue, and the call is then forwarded to every view in mViews. When a view attaches later, Moxy
 * replays the queued commands through each command's apply, so each inner class's strategy decides
 * what a recreated screen sees again. Every override follows the same order: build the command,
 * call beforeApply, deliver to the attached views, then call afterApply. The three dialog methods
 * inherited from the base View are wrapped the same way.
 */
package ru.telnelor.mrm.feature.checklist.questions

import android.location.Location

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem
import ru.telnelor.mrm.feature.checklist.questions.models.ChecklistValidationResult
import ru.telnelor.mrm.feature.checklist.questions.models.InvalidAnswer

// Class name follows the Moxy view state naming convention, which is resolved by name.
open class `QuestionsContract$View$$State` : MvpViewState<QuestionsContract.View>(), QuestionsContract.View {

    /**
     * The command is built first so that beforeApply can let its strategy edit the queue before
     * delivery. For AddToEndSingleStrategy this removes any earlier showChecklist command and
     * appends this one.
     */
    override fun showChecklist(photoUrlPattern: String, checklist: ChecklistItem){
        val command = ShowChecklistCommand(photoUrlPattern, checklist)
        mViewCommands.beforeApply(command)
        // With no view attached, nothing is delivered now. The command stays in mViewCommands as
        // the strategy left it and is applied when a view attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showChecklist(photoUrlPattern, checklist)
            }
            // afterApply runs only after a real delivery. For OneExecutionStateStrategy commands
            // it removes the command from the queue, so a command that found no view stays queued
            // and runs exactly once on the next attach.
            mViewCommands.afterApply(command)
        }
    }

    override fun showChanelInfo(location: Location){
        val command = ShowChanelInfoCommand(location)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showChanelInfo(location)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Stored under AddToEndSingleStrategy, so the latest sent-result call is replayed on every
     * reattach until a newer one replaces it or the queue is cleared.
     */
    override fun showSentResult(startTime: Long, storeId: Long, checklistId: Long){
        val command = ShowSentResultCommand(startTime, storeId, checklistId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showSentResult(startTime, storeId, checklistId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Because afterApply is skipped when mViews is empty, a location-service request made before a
     * view attaches is kept and delivered later rather than lost.
     */
    override fun startLocationService(){
        val command = StartLocationServiceCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.startLocationService()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDialogChecklistNotConfirmed(validationResult: ChecklistValidationResult){
        val command = ShowDialogChecklistNotConfirmedCommand(validationResult)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showDialogChecklistNotConfirmed(validationResult)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Example: showProgress(true) followed by showProgress(false) with no view attached leaves a
     * single ShowProgressCommand(false) in the queue. The view that attaches afterwards receives
     * only showProgress(false).
     */
    override fun showProgress(value: Boolean){
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(value)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Only the latest scroll target is kept: an earlier ScrollToQuestionCommand is removed before
     * this one is appended.
     */
    override fun scrollToQuestion(invalidAnswer: InvalidAnswer){
        val command = ScrollToQuestionCommand(invalidAnswer)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.scrollToQuestion(invalidAnswer)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showFastButtons(hasPrev: Boolean, hasNext: Boolean){
        val command = ShowFastButtonsCommand(hasPrev, hasNext)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showFastButtons(hasPrev, hasNext)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queue example: showFastButtons(true, false), then hideFastButtons(), then
     * showFastButtons(false, true) leaves hide followed by show(false, true). The second show
     * replaces the first under its own tag and moves to the end, so replay finishes with the
     * buttons shown.
     */
    override fun hideFastButtons(){
        val command = HideFastButtonsCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.hideFastButtons()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Takes the same three ids as showSentResult but uses OneExecutionStateStrategy, so once it
     * reaches a view it is removed and not repeated.
     */
    override fun showChecklistsCommands(startTime: Long, storeId: Long, checklistId: Long){
        val command = ShowChecklistsCommandsCommand(startTime, storeId, checklistId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showChecklistsCommands(startTime, storeId, checklistId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showQuestionsPhoto(url: String){
        val command = ShowQuestionsPhotoCommand(url)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQuestionsPhoto(url)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Carries the checklist key plus questionId, the same parameters Interactor.getAnswersPhotos
     * takes.
     */
    override fun showAnswerPhotos(startTime: Long, storeId: Long, checklistId: Long, questionId: Int){
        val command = ShowAnswerPhotosCommand(startTime, storeId, checklistId, questionId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showAnswerPhotos(startTime, storeId, checklistId, questionId)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showComplementaryCommandPhotos(commandId: String){
        val command = ShowComplementaryCommandPhotosCommand(commandId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showComplementaryCommandPhotos(commandId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * If this fires while no view is attached, the problem is shown once on the next attach,
     * neither lost nor repeated.
     */
    override fun showServerConnectingProblem(){
        val command = ShowServerConnectingProblemCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showServerConnectingProblem()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * OneExecutionStateStrategy never removes other commands. So if makePhotoForAnswer and
     * takePhotoForCommandFromGallery are both called while detached, both are replayed in call
     * order on the next attach, and each is then dropped.
     */
    override fun makePhotoForAnswer(){
        val command = MakePhotoForAnswerCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.makePhotoForAnswer()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun makePhotoForCommand(){
        val command = MakePhotoForCommandCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.makePhotoForCommand()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun takePhotoForAnswerFromGallery(){
        val command = TakePhotoForAnswerFromGalleryCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.takePhotoForAnswerFromGallery()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun takePhotoForCommandFromGallery(){
        val command = TakePhotoForCommandFromGalleryCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.takePhotoForCommandFromGallery()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * showExitDialog uses SingleStateStrategy, so beforeApply clears the whole queue before adding
     * this command. A view attaching afterwards sees only the exit dialog, not the checklist,
     * progress or fast-button state.
     */
    override fun showExitDialog(throwable: Throwable){
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showExitDialog(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(throwable: Throwable){
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This overload is wrapped in ShowCancellableDialog1Command because
     * ShowCancellableDialogCommand already names the Throwable overload's class. Both commands use
     * the tag showCancellableDialog.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int){
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(titleResourceId, resourceId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * These are inner classes, so each needs an outer view state instance, and their internal
     * constructors limit creation to this module. Each one stores its call's arguments as vals so
     * apply can repeat the exact call during replay.
     */
    inner class ShowChecklistCommand internal constructor(
		val photoUrlPattern: String,
		val checklist: ChecklistItem
	) : ViewCommand<QuestionsContract.View>(
        "showChecklist",
        AddToEndSingleStrategy::class.java
    ) {
        /**
         * Moxy calls apply when replaying a queued command onto a newly attached view. It repeats
         * the original call with the stored arguments.
         */
        override fun apply(view: QuestionsContract.View) {
            view.showChecklist(photoUrlPattern, checklist)
        }
    }

    /**
     * Keeps the same Location reference the presenter passed, so a replayed call receives that
     * object.
     */
    inner class ShowChanelInfoCommand internal constructor(
		val location: Location
	) : ViewCommand<QuestionsContract.View>(
        "showChanelInfo",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showChanelInfo(location)
        }
    }

    /**
     * Unlike ShowChecklistsCommandsCommand, which carries the same three ids, this command uses
     * AddToEndSingleStrategy and therefore survives in the queue after delivery.
     */
    inner class ShowSentResultCommand internal constructor(
		val startTime: Long,
		val storeId: Long,
		val checklistId: Long
	) : ViewCommand<QuestionsContract.View>(
        "showSentResult",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showSentResult(startTime, storeId, checklistId)
        }
    }

    inner class StartLocationServiceCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "startLocationService",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.startLocationService()
        }
    }

    inner class ShowDialogChecklistNotConfirmedCommand internal constructor(
		val validationResult: ChecklistValidationResult
	) : ViewCommand<QuestionsContract.View>(
        "showDialogChecklistNotConfirmed",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showDialogChecklistNotConfirmed(validationResult)
        }
    }

    inner class ShowProgressCommand internal constructor(
		val value: Boolean
	) : ViewCommand<QuestionsContract.View>(
        "showProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showProgress(value)
        }
    }

    inner class ScrollToQuestionCommand internal constructor(
		val invalidAnswer: InvalidAnswer
	) : ViewCommand<QuestionsContract.View>(
        "scrollToQuestion",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.scrollToQuestion(invalidAnswer)
        }
    }

    /**
     * Both flags are stored, so replay restores the previous and next buttons exactly as they were
     * last set.
     */
    inner class ShowFastButtonsCommand internal constructor(
		val hasPrev: Boolean,
		val hasNext: Boolean
	) : ViewCommand<QuestionsContract.View>(
        "showFastButtons",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showFastButtons(hasPrev, hasNext)
        }
    }

    inner class HideFastButtonsCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "hideFastButtons",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.hideFastButtons()
        }
    }

    /**
     * Uses OneExecutionStateStrategy: once delivered, afterApply removes the command, so a view
     * that attaches afterwards does not receive it.
     */
    inner class ShowChecklistsCommandsCommand internal constructor(
		val startTime: Long,
		val storeId: Long,
		val checklistId: Long
	) : ViewCommand<QuestionsContract.View>(
        "showChecklistsCommands",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showChecklistsCommands(startTime, storeId, checklistId)
        }
    }

    inner class ShowQuestionsPhotoCommand internal constructor(
		val url: String
	) : ViewCommand<QuestionsContract.View>(
        "showQuestionsPhoto",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showQuestionsPhoto(url)
        }
    }

    inner class ShowAnswerPhotosCommand internal constructor(
		val startTime: Long,
		val storeId: Long,
		val checklistId: Long,
		val questionId: Int
	) : ViewCommand<QuestionsContract.View>(
        "showAnswerPhotos",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showAnswerPhotos(startTime, storeId, checklistId, questionId)
        }
    }

    inner class ShowComplementaryCommandPhotosCommand internal constructor(
		val commandId: String
	) : ViewCommand<QuestionsContract.View>(
        "showComplementaryCommandPhotos",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showComplementaryCommandPhotos(commandId)
        }
    }

    inner class ShowServerConnectingProblemCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "showServerConnectingProblem",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showServerConnectingProblem()
        }
    }

    inner class MakePhotoForAnswerCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "makePhotoForAnswer",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.makePhotoForAnswer()
        }
    }

    inner class MakePhotoForCommandCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "makePhotoForCommand",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.makePhotoForCommand()
        }
    }

    inner class TakePhotoForAnswerFromGalleryCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "takePhotoForAnswerFromGallery",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.takePhotoForAnswerFromGallery()
        }
    }

    inner class TakePhotoForCommandFromGalleryCommand internal constructor() : ViewCommand<QuestionsContract.View>(
        "takePhotoForCommandFromGallery",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.takePhotoForCommandFromGallery()
        }
    }

    /**
     * With SingleStateStrategy, afterApply leaves this command in the queue, so every later attach
     * shows the exit dialog again until another SingleStateStrategy command replaces it.
     */
    inner class ShowExitDialogCommand internal constructor(
		val throwable: Throwable
	) : ViewCommand<QuestionsContract.View>(
        "showExitDialog",
         SingleStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showExitDialog(throwable)
        }
    }

    /**
     * Delivered once, so a view recreated after the dialog was shown does not get the same
     * Throwable dialog again.
     */
    inner class ShowCancellableDialogCommand internal constructor(
		val throwable: Throwable
	) : ViewCommand<QuestionsContract.View>(
        "showCancellableDialog",
         OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: QuestionsContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    /**
     * Shares the showCancellableDialog tag with the Throwable variant. Under
     * OneExecutionStateStrategy the shared tag does not make either command replace the other.
     */
    inner class ShowCancellableDialog1Command internal constructor(
		val titleResourceId: Int,
		val resourceId: Int
	) : ViewCommand<QuestionsContract.View>(
        "showCancellableDialog",
         OneExecutionStateStrategy::class.java
    ) {
        /**
         * Replays the resource-id overload, so a view attached after the call still gets this
         * dialog once, with the title id first and the message id second.
         */
        override fun apply(view: QuestionsContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
