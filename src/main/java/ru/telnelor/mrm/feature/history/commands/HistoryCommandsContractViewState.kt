/*
 * Moxy view state for the contract's view. Each call is wrapped in a command object, queued in
 * mViewCommands under its strategy, and forwarded to every attached view. Views that attach later
 * receive the queued commands. All four methods follow the same order: beforeApply, then delivery,
 * then afterApply.
 */
package ru.telnelor.mrm.feature.history.commands

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.toolkit.android.viewrenderer.tree.TreeNode

class `HistoryCommandsContract$View$$State` : MvpViewState<HistoryCommandsContract.View>(),
    HistoryCommandsContract.View {
    override fun showData(list: List<TreeNode>) {
        ShowDataCommand(list).apply {
            // Queueing happens before the empty check, so a call made while no view is attached is
            // still kept and replayed on attach.
            mViewCommands.beforeApply(this)

            // Returning here skips afterApply, so a OneExecutionStateStrategy command stays queued
            // until some view receives it.
            if (mViews == null || mViews.isEmpty()) {
                return
            }

            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showData(list)
            }

            // afterApply lets the strategy drop a command that should reach views only once; for
            // AddToEndSingleStrategy the command stays queued.
            mViewCommands.afterApply(this)
        }
    }

    /**
     * Tagged "showData" with AddToEndSingleStrategy, so a new list replaces any earlier queued
     * showData and only the latest list is replayed.
     */
    inner class ShowDataCommand(val list: List<TreeNode>) :
        ViewCommand<HistoryCommandsContract.View>(
            "showData",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: HistoryCommandsContract.View) {
            view.showData(list)
        }
    }

    override fun showExitDialog(throwable: Throwable) {
        ShowExitDialogCommand(throwable).apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showExitDialog(throwable)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * SingleStateStrategy clears every queued command before adding this one, so a view attaching
     * after an exit dialog receives only that dialog.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<HistoryCommandsContract.View>(
            "showExitDialog",
            SingleStateStrategy::class.java
        ) {
        override fun apply(view: HistoryCommandsContract.View) {
            view.showExitDialog(throwable)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        ShowCancellableDialogCommand(throwable).apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showCancellableDialog(throwable)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * OneExecutionStateStrategy removes the command once it has been delivered, so the dialog is
     * not shown again on reattach.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<HistoryCommandsContract.View>(
            "showCancellableDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: HistoryCommandsContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        ShowCancellableDialog1Command(titleResourceId, resourceId).apply {
            mViewCommands.beforeApply(this)

            if (mViews == null || mViews.isEmpty()) {
                return
            }

            val iterator = mViews.iterator()
            while (iterator.hasNext()) {
                val view = iterator.next()
                view.showCancellableDialog(titleResourceId, resourceId)
            }

            mViewCommands.afterApply(this)
        }
    }

    /**
     * Shares the "showCancellableDialog" tag with the throwable variant; the numeric suffix keeps
     * its class name apart from ShowCancellableDialogCommand.
     */
    inner class ShowCancellableDialog1Command(
        val titleResourceId: Int,
        val resourceId: Int
    ) :
        ViewCommand<HistoryCommandsContract.View>(
            "showCancellableDialog", OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: HistoryCommandsContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
