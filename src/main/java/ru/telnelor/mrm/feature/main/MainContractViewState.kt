/*
 * Moxy view state for MainContract.View. The presenter calls it in place of the activity, and it
 * sends each call to every attached view. Each method wraps its call in a command and hands that
 * command to the queue with beforeApply. If views are attached, it runs the call on each of them
 * and then calls afterApply. If no view is attached, the command's strategy decides what the queue
 * keeps until the next attach.
 */
package ru.telnelor.mrm.feature.main

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

import ru.telnelor.mrm.data.model.checklist.ChecklistStatusWithStoreNameChecklistName

class `MainContract$View$$State` : MvpViewState<MainContract.View>(), MainContract.View {
    /**
     * With no view attached, the queued one-execution command is applied when a view attaches and
     * then dropped; with views attached, afterApply removes it straight away.
     */
    override fun startSyncPlans() {
        val command = StartSyncPlansCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.startSyncPlans()
            }
            mViewCommands.afterApply(command)
        }

    }


    override fun startSyncChecklists() {

        val command = StartSyncChecklistsCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.startSyncChecklists()
            }
            mViewCommands.afterApply(command)
        }

    }

    override fun startLocationService() {

        val command = StartLocationServiceCommand()
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.startLocationService()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCoordinatesFetchedFromDB(checklistStatuses: MutableList<ChecklistStatusWithStoreNameChecklistName>) {
        val command = ShowCoordinatesFetchedFromDBCommand(checklistStatuses)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.showCoordinatesFetchedFromDB(checklistStatuses)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Uses SingleStateStrategy, unlike every other command here. beforeApply clears the earlier
     * queued commands and keeps only this one, and the exit dialog is shown again each time a view
     * attaches.
     */
    override fun showExitDialog(e: Throwable) {
        val command = ShowExitDialogCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.showExitDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(e: Throwable) {
        val command = ShowCancellableDialogCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.showCancellableDialog(e)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * This overload shares the "showCancellableDialog" tag with the Throwable version but is
     * carried by its own command class, ShowCancellableDialog1Command.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (v in mViews) {
                v.showCancellableDialog(titleResourceId, resourceId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Each command class stores the arguments of its call and, in apply, replays that same call on
     * whichever view it is given.
     */
    inner class StartSyncPlansCommand : ViewCommand<MainContract.View>("startSyncPlans", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.startSyncPlans()
        }
    }

    inner class StartSyncChecklistsCommand : ViewCommand<MainContract.View>("startSyncChecklists", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.startSyncChecklists()
        }
    }

    inner class StartLocationServiceCommand : ViewCommand<MainContract.View>("startLocationService", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.startLocationService()
        }
    }

    /**
     * Holds a reference to the list it was created with, so a view attaching later gets that list
     * object, including any changes made to it in the meantime.
     */
    inner class ShowCoordinatesFetchedFromDBCommand (val checklistStatuses: MutableList<ChecklistStatusWithStoreNameChecklistName>)
        : ViewCommand<MainContract.View>("showCoordinatesFetchedFromDB", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.showCoordinatesFetchedFromDB(checklistStatuses)
        }
    }

    /**
     * Pairs the "showExitDialog" tag with SingleStateStrategy, and that pairing is what keeps the
     * command in the queue.
     */
    inner class ShowExitDialogCommand (val throwable: Throwable) : ViewCommand<MainContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.showExitDialog(throwable)
        }
    }

    inner class ShowCancellableDialogCommand (val throwable: Throwable) : ViewCommand<MainContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.showCancellableDialog(throwable)
        }
    }

    /**
     * Both values are resource ids that are passed unchanged to the view's two-argument
     * showCancellableDialog.
     */
    inner class ShowCancellableDialog1Command (val titleResourceId: Int, val resourceId: Int)
        : ViewCommand<MainContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(mainContractView: MainContract.View) {
            mainContractView.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
