/*
 * Stands between the presenter and the attached fragments: each view method wraps its arguments in
 * a command, records it in a queue, then forwards the call to every attached view. Commands left
 * in the queue are replayed to a view that attaches later, so a recreated fragment shows the
 * latest state. Each command's strategy decides what stays queued: the status keeps only its
 * newest call, the exit dialog replaces all others, and cancellable dialogs are dropped once
 * delivered.
 */
package ru.telnelor.mrm.feature.checklist.confirm

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

class `ChecklistConfirmContract$View$$State` : MvpViewState<ChecklistConfirmContract.View>(), ChecklistConfirmContract.View {
    override fun showChecklistStatus(status: Int, daysForResend: Int) {
        val command: ViewCommand<ChecklistConfirmContract.View> = ShowChecklistStatusCommand(status, daysForResend)
        // beforeApply stores the command under its strategy before delivery, so it is kept even
        // when no view is attached to receive it now.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showChecklistStatus(status, daysForResend)
        }
        // afterApply runs only when at least one view got the call; a one-execution command leaves
        // the queue here.
        mViewCommands.afterApply(command)
    }

    override fun showExitDialog(throwable: Throwable) {
        val command: ViewCommand<ChecklistConfirmContract.View> = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showExitDialog(throwable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command: ViewCommand<ChecklistConfirmContract.View> = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancellableDialog(throwable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command: ViewCommand<ChecklistConfirmContract.View> = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The tag matches the method name; add-to-end-single uses it to drop the older status command
     * when a new one arrives.
     */
    inner class ShowChecklistStatusCommand(
        val status: Int,
        val daysForResend: Int
    ) : ViewCommand<ChecklistConfirmContract.View>("showChecklistStatus", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ChecklistConfirmContract.View) {
            view.showChecklistStatus(status, daysForResend)
        }

    }

    /**
     * Single-state strategy: queuing this command discards every earlier command, so a replaying
     * view sees only the exit dialog.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<ChecklistConfirmContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: ChecklistConfirmContract.View) {
            view.showExitDialog(throwable)
        }

    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<ChecklistConfirmContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChecklistConfirmContract.View) {
            view.showCancellableDialog(throwable)
        }

    }

    /**
     * Shares the tag of the throwable variant; both are delivered once and not replayed.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<ChecklistConfirmContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ChecklistConfirmContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

    }
}
