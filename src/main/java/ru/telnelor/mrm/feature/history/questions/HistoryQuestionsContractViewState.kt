/*
 * Buffers and forwards view calls for the history questions screen using Moxy's view state. Each
 * method wraps its arguments in a command, lets the command queue record it according to its
 * strategy, calls every attached view, and then lets the queue drop commands that should not be
 * replayed. When no view is attached, the command stays queued and is applied once a view
 * attaches. The inner command classes carry the arguments, plus the tag and strategy class the
 * queue uses to decide what to keep.
 */
package ru.telnelor.mrm.feature.history.questions

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistItem

// Class name follows the Moxy convention so the view state can be located by name
class `HistoryQuestionsContract$View$$State` : MvpViewState<HistoryQuestionsContract.View>(),
    HistoryQuestionsContract.View {

    /**
     * Every method follows the same order. beforeApply comes first so the queue records the
     * command even with no views, and afterApply runs only after the views have received it.
     */
    override fun showChecklist(item: ChecklistItem) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowChecklistCommand(item)
        mViewCommands.beforeApply(command)
        // With no view attached, the loop and afterApply are skipped and the command stays queued
        // for the next attach.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showChecklist(item)
            }
            // One-execution commands are removed from the queue here, so they are not re-sent when
            // a view attaches again.
            mViewCommands.afterApply(command)
        }
    }

    override fun setQuestionsPhotoUrlPattern(s: String) {
        val command: ViewCommand<HistoryQuestionsContract.View> = SetQuestionsPhotoUrlPatternCommand(s)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setQuestionsPhotoUrlPattern(s)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showQuestionsPhoto(s: String) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowQuestionsPhotoCommand(s)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQuestionsPhoto(s)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCollectedPhotos(list: List<String>) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowCollectedPhotosCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCollectedPhotos(list)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * showExitDialog and both showCancellableDialog overloads come from the base View interface
     * and go through the same queue.
     */
    override fun showExitDialog(e: Throwable) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowExitDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showExitDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(e: Throwable) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowCancellableDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This overload takes two resource ids, and its command class carries a "1" suffix to keep it
     * apart from the Throwable variant.
     */
    override fun showCancellableDialog(i: Int, i1: Int) {
        val command: ViewCommand<HistoryQuestionsContract.View> = ShowCancellableDialog1Command(i, i1)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(i, i1)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This command shares the tag "showCancellableDialog" with the Throwable variant. Under the
     * one-execution strategy, each is still applied once.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
            ViewCommand<HistoryQuestionsContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
            ViewCommand<HistoryQuestionsContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showCancellableDialog(throwable)
        }

    }

    /**
     * The single-state strategy clears the queue and keeps only this command. A re-attached view
     * then sees the exit dialog and none of the earlier queued calls, such as a checklist.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) :
            ViewCommand<HistoryQuestionsContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showExitDialog(throwable)
        }

    }

    /**
     * Delivered once, so a list of collected photo paths is not shown again after the view is
     * recreated.
     */
    inner class ShowCollectedPhotosCommand(val paths: List<String>) :
            ViewCommand<HistoryQuestionsContract.View>("showCollectedPhotos", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showCollectedPhotos(paths)
        }

    }

    inner class ShowQuestionsPhotoCommand(val url: String) :
            ViewCommand<HistoryQuestionsContract.View>("showQuestionsPhoto", OneExecutionStateStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showQuestionsPhoto(url)
        }

    }

    /**
     * The add-to-end-single strategy keeps only the newest command with this tag. Setting pattern
     * A and then B leaves only B to replay.
     */
    inner class SetQuestionsPhotoUrlPatternCommand(val urlPattern: String) :
            ViewCommand<HistoryQuestionsContract.View>("setQuestionsPhotoUrlPattern", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.setQuestionsPhotoUrlPattern(urlPattern)
        }

    }

    inner class ShowChecklistCommand(val checklist: ChecklistItem) :
            ViewCommand<HistoryQuestionsContract.View>("showChecklist", AddToEndSingleStrategy::class.java) {
        override fun apply(view: HistoryQuestionsContract.View) {
            view.showChecklist(checklist)
        }

    }

}
