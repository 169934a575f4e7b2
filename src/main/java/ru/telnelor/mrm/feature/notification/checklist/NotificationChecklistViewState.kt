/*
 * Queues and forwards view commands for the checklist screen so that a view attaching later still
 * receives them. Each override wraps its arguments in a ViewCommand and lets the command's
 * strategy update the queue. It then calls the method on every attached view and finally lets the
 * strategy prune the queue. The strategy decides what survives for replay.
 */
package ru.telnelor.mrm.feature.notification.checklist

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.data.model.checklist.ChecklistWithNotification

class `NotificationChecklistContract$View$$State` : MvpViewState<NotificationChecklistContract.View>(),
    NotificationChecklistContract.View {
    /**
     * The command captures the list, so the replayed command gives the same list back to a
     * reattached view.
     */
    inner class ShowChecklistsCommand(val list: List<ChecklistWithNotification>) :
        ViewCommand<NotificationChecklistContract.View>("showChecklists", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationChecklistContract.View) {
            view.showChecklists(list)
        }
    }

    override fun showChecklists(list: List<ChecklistWithNotification>) {
        val command = ShowChecklistsCommand(list)
        // The command is recorded before delivery. With AddToEndSingleStrategy, this replaces any
        // earlier showChecklists command.
        mViewCommands.beforeApply(command)
        // With no view attached, the method returns. The command stays queued and is applied when
        // a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showChecklists(list)
        }
        // Lets the strategy adjust the queue once every attached view has received the call.
        mViewCommands.afterApply(command)
    }

    inner class ShowProgressCommand(val value: Boolean) :
        ViewCommand<NotificationChecklistContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: NotificationChecklistContract.View) {
            view.showProgress(value)
        }
    }

    /**
     * Works like showChecklists: a queued call to showProgress(true) followed by
     * showProgress(false) leaves only the false command for replay.
     */
    override fun showProgress(value: Boolean) {
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(value)
        }
        mViewCommands.afterApply(command)
    }

    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<NotificationChecklistContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: NotificationChecklistContract.View) {
            view.showExitDialog(throwable)
        }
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

    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<NotificationChecklistContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NotificationChecklistContract.View) {
            view.showCancellableDialog(throwable)
        }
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

    /**
     * This class is the resource-id variant. It has the same command name as the throwable variant
     * but is its own class, with its own arguments.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<NotificationChecklistContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NotificationChecklistContract.View) {
            view.showCancellableDialog(
                titleResourceId,
                resourceId
            )
        }
    }

    override fun showCancellableDialog(titleResId: Int, textResId: Int) {
        val command = ShowCancellableDialog1Command(titleResId, textResId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancellableDialog(titleResId, textResId)
        }
        // If no view is attached, this line is not reached and the command stays queued. Once a
        // view receives it, the strategy removes it.
        mViewCommands.afterApply(command)
    }
}
