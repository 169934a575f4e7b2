/*
 * Records every StoreListContract.View call as a command so the queue can replay it to views that
 * attach later. Each method passes the command to the queue before applying it, and returns early
 * when no view is attached. Otherwise it calls every view, then reports the command as applied.
 * The strategy on each command decides what the queue keeps.
 */
package ru.telnelor.mrm.feature.checklist.storelist.list

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.data.model.store.StoreWithHistory

open class `StoreListContract$View$$State` : MvpViewState<StoreListContract.View>(),
        StoreListContract.View {

    override fun showStores(stores: List<StoreWithHistory>, today: Boolean) {
        val command = ShowStoresCommand(stores, today)
        // beforeApply runs first so the command is queued even when no view is attached and the
        // method returns below.
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.showStores(stores, today) }
        // afterApply lets the strategy drop commands that should run only once.
        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingleStrategy a new showStores replaces the earlier one in the queue, so a
     * reattached view gets only the newest list and flag.
     */
    inner class ShowStoresCommand(
            val stores: List<StoreWithHistory>,
            val today: Boolean
    ) : ViewCommand<StoreListContract.View>("showStores", AddToEndSingleStrategy::class.java) {

        override fun apply(view: StoreListContract.View) {
            view.showStores(stores, today)
        }
    }

    override fun goToChecklists(store: StoreWithHistory) {
        val command = GoToChecklistsCommand(store)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.goToChecklists(store) }
        mViewCommands.afterApply(command)
    }

    /**
     * With OneExecutionStateStrategy, navigation reaches a view at most once; if no view is
     * attached, it waits in the queue for the next attach.
     */
    inner class GoToChecklistsCommand(
            val store: StoreWithHistory
    ) : ViewCommand<StoreListContract.View>("goToChecklists", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreListContract.View) {
            view.goToChecklists(store)
        }
    }

    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.showExitDialog(throwable) }
        mViewCommands.afterApply(command)
    }

    /**
     * SingleStateStrategy clears every other queued command, so after an exit dialog only that
     * dialog is replayed.
     */
    inner class ShowExitDialogCommand(
            val throwable: Throwable
    ) : ViewCommand<StoreListContract.View>("showExitDialog", SingleStateStrategy::class.java) {

        override fun apply(view: StoreListContract.View) {
            view.showExitDialog(throwable)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.showCancellableDialog(throwable) }
        mViewCommands.afterApply(command)
    }

    inner class ShowCancellableDialogCommand(
            val throwable: Throwable
    ) : ViewCommand<StoreListContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreListContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return

        mViews.forEach { it.showCancellableDialog(titleResourceId, resourceId) }
        mViewCommands.afterApply(command)
    }

    /**
     * This second overload shares the showCancellableDialog tag with the throwable version and is
     * likewise one-execution.
     */
    inner class ShowCancellableDialog1Command(
            val titleResourceId: Int,
            val resourceId: Int
    ) : ViewCommand<StoreListContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: StoreListContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
