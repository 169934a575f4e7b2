/*
 * Moxy view state for the fill-checklists screen. Each view method wraps its arguments in a
 * command, records it in the command queue, forwards the call to every attached view and then
 * reports it applied. Moxy replays this queue, shaped by each command's strategy, to a view that
 * attaches later, so a call made while no view is attached is kept rather than lost.
 */
package ru.telnelor.mrm.feature.checklist.fill

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.data.model.checklist.ChecklistNotFilled
import ru.telnelor.mrm.feature.checklist.fill.ChecklistsForFillContract.View

open class `ChecklistsForFillContract$View$$State` : MvpViewState<View>(), View {

    /**
     * AddToEndSingle replaces any earlier queued list command, so only the newest list is
     * replayed.
     */
    open inner class ShowNotFilledChecklistsCommand internal constructor(val list: List<ChecklistNotFilled>) :
            ViewCommand<View>("showNotFilledChecklists",  AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: View) {
            mvpView.showNotFilledChecklists(list)
        }
    }

    /**
     * SingleState clears every other queued command, leaving the exit dialog as the only state to
     * restore.
     */
    open inner class ShowExitDialogCommand internal constructor(val throwable: Throwable) :
            ViewCommand<View>("showExitDialog",  SingleStateStrategy::class.java) {
        override fun apply(mvpView: View) {
            mvpView.showExitDialog(throwable)
        }
    }

    /**
     * OneExecution commands are dropped from the queue once applied, so the dialog is shown once
     * and not again on each reattach.
     */
    open inner class ShowCancellableDialogCommand internal constructor(val throwable: Throwable) :
            ViewCommand<View>("showCancellableDialog",  OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: View) {
            mvpView.showCancellableDialog(throwable)
        }
    }

    /**
     * Shares the showCancellableDialog tag with the throwable variant while carrying two resource
     * ids instead.
     */
    open inner class ShowCancellableDialog1Command internal constructor(val titleResourceId: Int, val resourceId: Int) :
            ViewCommand<View>("showCancellableDialog",  OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: View) {
            mvpView.showCancellableDialog(titleResourceId, resourceId)
        }
    }

    override fun showNotFilledChecklists(list: List<ChecklistNotFilled>) {
        val command = ShowNotFilledChecklistsCommand(list)
        // Queued before the view check so that the command survives when no view is attached.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showNotFilledChecklists(list)
        }

        // Lets the strategy act after delivery, such as removing a one-execution command; the
        // early return above skips this, so an undelivered command stays queued.
        mViewCommands.afterApply(command)
    }

    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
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
        val command = ShowCancellableDialogCommand(throwable)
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
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

        mViewCommands.afterApply(command)
    }
}
