/*
 * Records each View call as a Moxy command and forwards it to every attached view, so that a view
 * which attaches later, or is recreated, gets the queued commands replayed. Every method follows
 * the same order. It builds a command, then beforeApply puts it into the queue under its strategy.
 * It returns early when no view is attached and otherwise calls each view, then lets afterApply
 * finish the strategy. Each inner command class carries the call's arguments and the tag its
 * strategy matches on.
 */
package ru.telnelor.mrm.feature.notification.store

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.data.model.checklist.Checklist
import ru.telnelor.mrm.data.model.store.StoreWithNotification
import ru.telnelor.mrm.feature.notification.store.NotificationStoreContract.View

class `NotificationStoreContract$View$$State` : MvpViewState<View>(), View {
    override fun showStores(checklist: Checklist?, list: List<StoreWithNotification>) {
        val command = ShowStoresCommand(checklist, list)
        mViewCommands.beforeApply(command)
        // With no attached view the command is already queued by beforeApply and will be applied
        // on attach; afterApply is skipped.
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.showStores(checklist, list) }
        mViewCommands.afterApply(command)
    }

    override fun updateStore(position: Int) {
        val command = UpdateStoreCommand(position)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.updateStore(position) }
        mViewCommands.afterApply(command)
    }

    override fun showProgress(value: Boolean) {
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.showProgress(value) }
        mViewCommands.afterApply(command)
    }

    /**
     * showExitDialog and both showCancellableDialog overloads are not declared in the contract
     * View, so they come from the base view interface.
     */
    override fun showExitDialog(t: Throwable) {
        val command = ShowExitDialogCommand(t)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.showExitDialog(t) }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(t: Throwable) {
        val command = ShowCancellableDialogCommand(t)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.showCancellableDialog(t) }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.map { it.showCancellableDialog(titleResourceId, resourceId) }
        mViewCommands.afterApply(command)
    }

    /**
     * Replaces any earlier queued showStores, so only the last checklist and list are replayed.
     */
    inner class ShowStoresCommand(val checklist: Checklist?, val list: List<StoreWithNotification>) :
            ViewCommand<View>("showStores", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showStores(checklist, list)
        }
    }
    /**
     * All updateStore calls share one tag, so after updateStore(2) then updateStore(5) only
     * position 5 is replayed.
     */
    inner class UpdateStoreCommand(val position: Int) : ViewCommand<View>("updateStore", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.updateStore(position)
        }
    }
    inner class ShowProgressCommand(val value: Boolean) : ViewCommand<View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showProgress(value)
        }
    }
    /**
     * SingleStateStrategy clears the whole queue before adding this command, so after reattach the
     * exit dialog is the only thing replayed.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) : ViewCommand<View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showExitDialog(throwable)
        }
    }
    /**
     * OneExecutionStateStrategy runs the command once and drops it in afterApply; if no view was
     * attached it runs once on the next attach.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(throwable)
        }
    }
    /**
     * Shares the "showCancellableDialog" tag with the Throwable overload.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }

}
