/*
 * Moxy view state for PlansConfirmContract.View. Each view call is wrapped in a command, offered
 * to the command queue, forwarded to every attached view and then confirmed with afterApply. Views
 * that attach later receive the queued commands, trimmed by each command's strategy, so the screen
 * can be rebuilt after recreation. The dialog methods come from the base View interface and follow
 * the same pattern.
 */
package ru.telnelor.mrm.feature.plan.add.confirm

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import java.util.Date

import ru.telnelor.mrm.data.model.store.Store

open class `PlansConfirmContract$View$$State` : MvpViewState<PlansConfirmContract.View>(), PlansConfirmContract.View {

    override fun showStores(date: Date, list: List<Store>) {
        val command = ShowStoresCommand(date, list)
        // beforeApply lets AddToEndSingleStrategy drop any earlier showStores command before this
        // one is queued.
        mViewCommands.beforeApply(command)
        // With no view attached, the method returns before afterApply. The command stays queued
        // and is replayed on the next attach, and this holds even for one-execution commands.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.showStores(date, list)
        }
        mViewCommands.afterApply(command)
    }

    override fun showSetPlans(date: Date, list: List<Store>) {
        val command = ShowSetPlansCommand(date, list)
        // SingleStateStrategy clears the whole queue here, so only this call is replayed to views
        // that attach later.
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.showSetPlans(date, list)
        }
        mViewCommands.afterApply(command)
    }

    override fun startSyncPlans() {
        val command = StartSyncPlansCommand()
        mViewCommands.beforeApply(command)
        // Once the command is delivered to a view, afterApply removes it, so a recreated view does
        // not start the sync again.
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.startSyncPlans()
        }
        mViewCommands.afterApply(command)
    }

    /**
     * The exit dialog uses a SingleStateStrategy command, so it wipes earlier commands and is the
     * only one shown again on reattach.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.showExitDialog(throwable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.showCancellableDialog(throwable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This overload takes string resource ids and has its own command class,
     * ShowCancellableDialog1Command, but shares the showCancellableDialog tag with the throwable
     * overload.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews!!) {
            view!!.showCancellableDialog(titleResourceId, resourceId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Each inner command stores the call's arguments so that apply can replay the call on a view.
     * The tag and strategy passed to ViewCommand decide whether the queue keeps or drops the
     * command.
     */
    inner class ShowStoresCommand(val date: Date, val list: List<Store>) : ViewCommand<PlansConfirmContract.View>("showStores", AddToEndSingleStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.showStores(date, list)
        }
    }

    inner class ShowSetPlansCommand(val date: Date, val list: List<Store>) : ViewCommand<PlansConfirmContract.View>("showSetPlans", SingleStateStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.showSetPlans(date, list)
        }
    }

    inner class StartSyncPlansCommand : ViewCommand<PlansConfirmContract.View>("startSyncPlans", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.startSyncPlans()
        }
    }

    inner class ShowExitDialogCommand(val throwable: Throwable) : ViewCommand<PlansConfirmContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.showExitDialog(throwable)
        }
    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<PlansConfirmContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.showCancellableDialog(throwable)
        }
    }

    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<PlansConfirmContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mvpView: PlansConfirmContract.View) {
            mvpView.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
