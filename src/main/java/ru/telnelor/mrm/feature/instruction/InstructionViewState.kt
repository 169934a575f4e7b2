/*
 * Sits between the presenter and the attached instruction views. Each view call is wrapped in a
 * command, recorded in the command queue under its strategy, then forwarded to every attached
 * view. A view that attaches later receives the recorded commands through each command's apply, so
 * state such as the loaded PDF and the progress indicator carries over when a view is recreated.
 */
package ru.telnelor.mrm.feature.instruction

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import java.io.File

class `InstructionContract$View$$State` : MvpViewState<InstructionContract.View>(), InstructionContract.View {

    /**
     * Replay form of showPdf; the tag groups repeated calls so that AddToEndSingle keeps only the
     * newest one.
     */
    inner class ShowPdfCommand(val pdf: File) : ViewCommand<InstructionContract.View>("showPdf", AddToEndSingleStrategy::class.java) {
                                                // 'showPdf' это тэг для задания имени
        override fun apply(view: InstructionContract.View) {
             view.showPdf(pdf)
        }
    }

    inner class ShowProgressCommand(val value: Boolean) : ViewCommand<InstructionContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        // 'showProgress' это тэг для задания имени
        override fun apply(view: InstructionContract.View) {
            view.showProgress(value)
        }
    }

    override fun showPdf(pdf: File) {
        val s = ShowPdfCommand(pdf)
        // Recording comes first so the command is queued even when no view is attached yet.
        mViewCommands.beforeApply(s)
        // With no views attached, the command stays only in the queue and afterApply is skipped;
        // it is applied when a view next attaches.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showPdf(pdf)
        }
        // afterApply lets the strategy decide whether to keep or drop the command now that the
        // attached views have run it.
        mViewCommands.afterApply(s)
    }


    override fun showProgress(value: Boolean) {
        val s = ShowProgressCommand(value)
        mViewCommands.beforeApply(s)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showProgress(value)
        }
        mViewCommands.afterApply(s)
    }

    /**
     * SingleState clears every earlier queued command, leaving this dialog as the only state a
     * re-attached view receives.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) : ViewCommand<InstructionContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: InstructionContract.View) {
            view.showExitDialog(throwable)
        }
    }

    override fun showExitDialog(throwable: Throwable) {
        val s = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(s)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showExitDialog(throwable)
        }
        mViewCommands.afterApply(s)
    }

    /**
     * OneExecution removes the command from the queue once it has run, so the dialog is not shown
     * again when a view is recreated.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<InstructionContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InstructionContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val s = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(s)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showCancellableDialog(throwable)
        }
        mViewCommands.afterApply(s)
    }

    /**
     * Shares the showCancellableDialog tag with the throwable overload; the numeric suffix only
     * keeps the two class names distinct.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<InstructionContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: InstructionContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val s = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(s)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
        mViewCommands.afterApply(s)
    }

}
