/*
 * Keeps the history table view's state across detach and recreation. Each View call is wrapped in
 * a tagged command, recorded in the command queue under that command's strategy, and forwarded to
 * every attached view. When no view is attached the call is only queued, and the queue replays it
 * to the next view that attaches. Each inner command class stores the call's arguments and repeats
 * the same View method in apply, so direct delivery and replay reach the view the same way.
 */
package ru.telnelor.mrm.feature.history.table

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.HistoryTableContract.View
import ru.telnelor.mrm.feature.history.table.filters.CheckBoxFilter
import ru.telnelor.mrm.feature.history.table.filters.StringFilter
import ru.telnelor.mrm.feature.history.table.filters.TimeFilter

/**
 * Implements View itself, so the presenter calls it as if it were the real view; mViews and
 * mViewCommands come from Moxy's MvpViewState.
 */
class `HistoryTableContract$View$$State` : MvpViewState<View>(), View {
    override fun showData(result: HistoryTableResult) {
        // The command holds the result by reference, so a replay later hands the view the same
        // object.
        val command: ViewCommand<View> = ShowDataCommand(result)
        // Queuing comes before delivery so the command is recorded even when no view is attached;
        // for showData, AddToEndSingleStrategy first drops any earlier command tagged showData, so
        // only the newest result stays queued.
        mViewCommands.beforeApply(command)
        // With no attached views the method stops here and the command waits in the queue for the
        // next attach; mViews is checked for null as well as for emptiness.
        if (mViews != null && !mViews.isEmpty()) {
            // Each attached view gets the call directly, in mViews' iteration order.
            for (view: View in mViews) {
                view.showData(result)
            }
            // afterApply runs only after a real delivery: it removes one-execution commands from
            // the queue, while showData stays queued for replay.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same pattern as showData, but the one-execution command is dropped once delivered, or
     * replayed a single time to the next view if none is attached now.
     */
    override fun showRowFilterDialog(columns: List<Pair<HistoryTableColumns, Boolean>>) {
        val command: ViewCommand<View> = ShowRowFilterDialogCommand(columns)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showRowFilterDialog(columns)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showSortDialog(column: HistoryTableColumns) {
        val command: ViewCommand<View> = ShowSortDialogCommand(column)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showSortDialog(column)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showDateDialog(filter: TimeFilter) {
        val command: ViewCommand<View> = ShowDateDialogCommand(filter)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showDateDialog(filter)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCheckDialog(filter: CheckBoxFilter) {
        val command: ViewCommand<View> = ShowCheckDialogCommand(filter)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showCheckDialog(filter)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showSearchDialog(filter: StringFilter, list: List<String>) {
        val command: ViewCommand<View> = ShowSearchDialogCommand(filter, list)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showSearchDialog(filter, list)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showChecklist(checklist: ChecklistHistory) {
        val command: ViewCommand<View> = ShowChecklistCommand(checklist)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showChecklist(checklist)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showRotationDialog() {
        val command: ViewCommand<View> = ShowRotationDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showRotationDialog()
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun startChecklistSyncService() {
        val command: ViewCommand<View> = StartChecklistSyncServiceCommand()
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.startChecklistSyncService()
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Queued with AddToEndSingleStrategy like showData, so only the latest button visibility is
     * kept and restored after recreation.
     */
    override fun showCommandListButton(value: Boolean) {
        val command: ViewCommand<View> = ShowCommandListButtonCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showCommandListButton(value)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The LongArray is stored without a copy, so if the caller changes it before a pending command
     * is replayed, the view receives the changed contents.
     */
    override fun goToCommands(storesIds: LongArray) {
        val command: ViewCommand<View> = GoToCommandsCommand(storesIds)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.goToCommands(storesIds)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Its command uses SingleStateStrategy, which clears every queued command before adding
     * itself, so a view attaching afterwards receives only the exit dialog and no table data or
     * button state.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command: ViewCommand<View> = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showExitDialog(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command: ViewCommand<View> = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showCancellableDialog(throwable)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Its command reuses the showCancellableDialog tag of the Throwable variant; both are
     * one-execution, and that strategy adds and removes the exact command object, so neither
     * removes the other.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command: ViewCommand<View> = ShowCancellableDialog1Command(
            titleResourceId, resourceId
        )
        mViewCommands.beforeApply(command)
        if (mViews != null && !mViews.isEmpty()) {
            for (view: View in mViews) {
                view.showCancellableDialog(titleResourceId, resourceId)
            }
            mViewCommands.afterApply(command)
        }
    }

    /**
     * The tag and strategy class passed to ViewCommand decide how the queue treats the command;
     * apply repeats the View call with no arguments.
     */
    inner class StartChecklistSyncServiceCommand : ViewCommand<View>(
        "startChecklistSyncService", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: View) {
            view.startChecklistSyncService()
        }
    }


    inner class ShowSortDialogCommand constructor(val column: HistoryTableColumns) :
        ViewCommand<View>("showSortDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showSortDialog(column)
        }
    }


    inner class ShowSearchDialogCommand constructor(
        val filter: StringFilter,
        val list: List<String>
    ) :
        ViewCommand<View>("showSearchDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showSearchDialog(filter, list)
        }
    }


    inner class ShowRotationDialogCommand :
        ViewCommand<View>("showRotationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showRotationDialog()
        }
    }


    inner class ShowRowFilterDialogCommand constructor(val columns: List<Pair<HistoryTableColumns, Boolean>>) :
        ViewCommand<View>(
            "showRowFilterDialog",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: View) {
            view.showRowFilterDialog(columns)
        }
    }

    /**
     * Together with ShowCommandListButtonCommand, one of just two commands using
     * AddToEndSingleStrategy, which finds earlier copies by the tag showData, so the tag must stay
     * the same on every call.
     */
    inner class ShowDataCommand constructor(val result: HistoryTableResult) : ViewCommand<View>(
        "showData", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: View) {
            view.showData(result)
        }
    }

    inner class GoToCommandsCommand constructor(val storesIds: LongArray) : ViewCommand<View>(
        "goToCommands", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: View) {
            view.goToCommands(storesIds)
        }
    }


    inner class ShowDateDialogCommand constructor(val filter: TimeFilter) :
        ViewCommand<View>("showDateDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showDateDialog(filter)
        }
    }


    inner class ShowCommandListButtonCommand constructor(val value: Boolean) :
        ViewCommand<View>("showCommandListButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showCommandListButton(value)
        }
    }


    inner class ShowChecklistCommand constructor(val checklist: ChecklistHistory) :
        ViewCommand<View>("showChecklist", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showChecklist(checklist)
        }
    }


    inner class ShowCheckDialogCommand constructor(val filter: CheckBoxFilter) :
        ViewCommand<View>("showCheckDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCheckDialog(filter)
        }
    }


    inner class ShowExitDialogCommand constructor(val throwable: Throwable) :
        ViewCommand<View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showExitDialog(throwable)
        }
    }


    inner class ShowCancellableDialogCommand constructor(val throwable: Throwable) :
        ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(throwable)
        }
    }


    inner class ShowCancellableDialog1Command constructor(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
