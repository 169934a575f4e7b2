/*
 * Buffers and forwards the menu view's commands so the presenter can call the view whether or not
 * a fragment is attached. Each override wraps its arguments in a command, passes it to the command
 * queue through beforeApply, calls every attached view, and then calls afterApply. The strategy
 * named in each command decides what the queue keeps for views that attach later. Commands issued
 * while no view is attached stay queued and are applied on attach.
 */
package ru.telnelor.mrm.feature.menu

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

class `MenuContract$View$$State` : MvpViewState<MenuContract.View>(), MenuContract.View {

    /**
     * AddToEndSingleStrategy drops any earlier queued command with the same name before adding
     * this one, so only the latest true or false survives for replay.
     */
    override fun hasNotFilledChecklists(value: Boolean) {
        val command = HasNotFilledChecklistsCommand(value)
        mViewCommands.beforeApply(command)

        // With no view attached the method returns before afterApply, and the command stays in the
        // queue until a view attaches.
        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.hasNotFilledChecklists(value)
        }

        // Under AddToEndSingleStrategy the command stays queued after being applied, which is what
        // lets a recreated fragment receive the last value again.
        mViewCommands.afterApply(command)
    }

    /**
     * Stores the flag so that a replay passes the same value that was originally sent.
     */
    inner class HasNotFilledChecklistsCommand(val value: Boolean) : ViewCommand<MenuContract.View>("hasNotFilledChecklists", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.hasNotFilledChecklists(value)
        }
    }


    override fun showDialogLocationProvider() {
        val command = ShowDialogLocationProviderCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showDialogLocationProvider()
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Removed after it has run once, so a view reattached later does not show the
     * location-provider dialog again.
     */
    inner class ShowDialogLocationProviderCommand : ViewCommand<MenuContract.View>("showDialogLocationProvider", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.showDialogLocationProvider()
        }
    }


    override fun showExitDialog() {
        val command = ShowExitDialogCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showExitDialog()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowExitDialogCommand : ViewCommand<MenuContract.View>("showExitDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.showExitDialog()
        }
    }


    override fun gotoAuth() {
        val command = GotoAuthCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.gotoAuth()
        }

        mViewCommands.afterApply(command)
    }

    inner class GotoAuthCommand : ViewCommand<MenuContract.View>("gotoAuth", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.gotoAuth()
        }
    }


    /**
     * This overload takes a throwable, and its command uses SingleStateStrategy, which clears the
     * whole queue before keeping this command, unlike the other commands in this class.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialog1Command(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showExitDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Shares the command name "showExitDialog" with ShowExitDialogCommand; the numeric suffix only
     * keeps the two class names apart.
     */
    inner class ShowExitDialog1Command(val throwable: Throwable) : ViewCommand<MenuContract.View>("showExitDialog", SingleStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.showExitDialog(throwable)
        }
    }


    /**
     * Both resource ids are passed unchanged to each attached view and kept in the command for a
     * later replay.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Both showCancellableDialog overloads use the same command name and the one-execution
     * strategy, so each is dropped from the queue once it has been applied.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<MenuContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }


    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews!!.isEmpty()) {
            return
        }

        for (view in mViews!!) {
            view.showCancellableDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<MenuContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MenuContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

}
