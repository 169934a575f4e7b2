/*
 * Moxy view state for the select screen. Each View call is wrapped in a command, recorded in the
 * command queue by its strategy, and forwarded to every attached view. If no view is attached, the
 * command stays queued and is applied through its apply method when a view attaches. The exit
 * dialog and both cancellable dialog overloads are declared on the base View interface.
 */
package ru.telnelor.mrm.feature.checklist.select

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.data.model.checklist.ChecklistStatus
import ru.telnelor.mrm.data.model.store.Store
import ru.telnelor.mrm.feature.checklist.itemmodels.ChecklistGroup

class `SelectContract$View$$State` : MvpViewState<SelectContract.View>(), SelectContract.View {
    override fun showStore(store: Store) {
        val command = ShowStoreCommand(store)
        // beforeApply lets the strategy update the queue before delivery; for showStore it drops
        // any earlier showStore so only one stays.
        mViewCommands.beforeApply(command)
        // With no view attached it returns before afterApply, leaving the command queued for
        // replay on the next attach.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showStore(store)
        // afterApply runs only after delivery, and strategies such as OneExecution use it to
        // remove the command once it has been shown.
        mViewCommands.afterApply(command)
    }

    override fun showChecklists(list: List<ChecklistGroup>) {
        val command = ShowChecklistsCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showChecklists(list)
        mViewCommands.afterApply(command)
    }

    override fun goToQuestions(status: ChecklistStatus) {
        // One-shot: queued while no view is attached and removed by afterApply once a view has
        // handled it, so returning to the screen does not open the questions twice.
        val command = GoToQuestionsCommand(status)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.goToQuestions(status)
        mViewCommands.afterApply(command)
    }

    override fun showExitDialog(e: Throwable) {
        // SingleStateStrategy clears the queue and keeps only this command, so a reattached view
        // replays nothing but the exit dialog.
        val command: ViewCommand<SelectContract.View> = ShowExitDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showExitDialog(e)
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(e: Throwable) {
        // Both overloads use the tag "showCancellableDialog" and run once, so the dialog is not
        // shown again after a view reattaches.
        val command = ShowCancellableDialogCommand(e)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showCancellableDialog(e)
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(
        titleResourceId: Int,
        resourceId: Int,
    ) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) view.showCancellableDialog(titleResourceId, resourceId)
        mViewCommands.afterApply(command)
    }

    /**
     * Each command class captures the call's arguments so the queue can repeat the call later on
     * any view through apply.
     */
    inner class ShowStoreCommand internal constructor(
        val store: Store,
    ) : ViewCommand<SelectContract.View>("showStore", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.showStore(store)
        }
    }

    inner class ShowChecklistsCommand internal constructor(
        val checklistGroups: List<ChecklistGroup>,
    ) : ViewCommand<SelectContract.View>("showChecklists", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.showChecklists(checklistGroups)
        }
    }

    inner class GoToQuestionsCommand internal constructor(
        val status: ChecklistStatus,
    ) : ViewCommand<SelectContract.View>("goToQuestions", OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.goToQuestions(status)
        }
    }

    inner class ShowExitDialogCommand internal constructor(
        val throwable: Throwable,
    ) : ViewCommand<SelectContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.showExitDialog(throwable)
        }
    }

    inner class ShowCancellableDialogCommand internal constructor(
        val throwable: Throwable,
    ) : ViewCommand<SelectContract.View>("showCancellableDialog",
        OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    /**
     * Carries the resource-id overload; both ids are passed back unchanged in apply.
     */
    inner class ShowCancellableDialog1Command internal constructor(
        val titleResourceId: Int,
        val resourceId: Int,
    ) : ViewCommand<SelectContract.View>("showCancellableDialog",
        OneExecutionStateStrategy::class.java) {
        override fun apply(view: SelectContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
