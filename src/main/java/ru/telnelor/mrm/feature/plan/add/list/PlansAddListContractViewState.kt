/*
 * Stands between the presenter and the attached views: each view call becomes a command object
 * that is first recorded in mViewCommands and then forwarded to every attached view. Recorded
 * commands are replayed to views that attach later, and the strategy class given to each command
 * decides what the record keeps. Every override follows the same order: beforeApply, forward, then
 * afterApply.
 */
package ru.telnelor.mrm.feature.plan.add.list

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import java.util.Date
import ru.telnelor.mrm.feature.plan.add.list.models.StoreItemModel

class `PlansAddListContract$View$$State` :
    MvpViewState<PlansAddListContract.View>(),
    PlansAddListContract.View {

    /**
     * beforeApply comes first so the strategy records the command even when no view is attached.
     * The early return then skips afterApply, which leaves the command queued for the next view.
     */
    override fun enableAndShowSetPlanButton(enable: Boolean) {
        val command = EnableAndShowSetPlanButtonCommand(enable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.enableAndShowSetPlanButton(enable)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SingleStateStrategy clears all recorded commands and keeps only this one, so a view
     * attaching later sees just the exit dialog and not the store list.
     */
    override fun showExitDialog(e: Throwable) {
        val command = ShowExitDialogCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showExitDialog(e)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * With OneExecution, an attached view runs the command and afterApply then drops it. With no
     * view attached, the command waits in the record and runs once on the next attach.
     */
    override fun showCancellableDialog(e: Throwable) {
        val command = ShowCancellableDialogCommand(e)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showCancellableDialog(e)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * This second overload has its own command class but the same tag and strategy as the
     * Throwable version.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
        mViewCommands.afterApply(command)
    }

    override fun showStoresWithHistory(
        selectedDate: Date,
        list: List<StoreItemModel>,
        selectedIds: Set<Long>,
        isFreeForVisitStoresActivated: Boolean,
        isProblemStoresActivated: Boolean,
        isOnlySelectedStoresActivated: Boolean
    ) {
        // Under AddToEndSingle, a newer call replaces this command in the record. A re-attached
        // view therefore gets only the latest date, list, selection and filter flags.
        val command = ShowStoresWithHistoryCommand(
            selectedDate,
            list,
            selectedIds,
            isFreeForVisitStoresActivated,
            isProblemStoresActivated,
            isOnlySelectedStoresActivated
        )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.showStoresWithHistory(selectedDate, list, selectedIds, isFreeForVisitStoresActivated, isProblemStoresActivated, isOnlySelectedStoresActivated)
        }
        mViewCommands.afterApply(command)
    }

    override fun filterStoresWithHistory(filterText: String) {
        val command = FilterStoresWithHistoryCommand(filterText)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.filterStoresWithHistory(filterText)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * For example, when this is called with no view attached, the command stays recorded. When a
     * view attaches, it navigates once and is removed, so it does not repeat after that view is
     * re-created.
     */
    override fun goToPlansConfirm(date: Date, storeIds: Set<Long>) {
        val command = GoToPlansConfirmCommand(date, storeIds)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) return
        for (view in mViews) {
            view.goToPlansConfirm(date, storeIds)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Holds every argument so that apply can repeat the exact call on a view that attaches later.
     */
    inner class ShowStoresWithHistoryCommand(
        val selectedDate: Date,
        val list: List<StoreItemModel>,
        val selectedIds: Set<Long>,
        val isFreeForVisitStoresActivated: Boolean,
        val isProblemStoresActivated: Boolean,
        val isOnlySelectedStoresActivated: Boolean
    ) : ViewCommand<PlansAddListContract.View>("showStoresWithHistory", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) =
            view.showStoresWithHistory(selectedDate, list, selectedIds, isFreeForVisitStoresActivated, isProblemStoresActivated, isOnlySelectedStoresActivated)
    }

    /**
     * Under AddToEndSingle only the newest filter text is kept, so a re-attached view is filtered
     * by the last query and not by earlier ones.
     */
    inner class FilterStoresWithHistoryCommand(
        val filterText: String
    ) : ViewCommand<PlansAddListContract.View>("filterStoresWithHistory", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.filterStoresWithHistory(filterText)
    }

    inner class GoToPlansConfirmCommand(
        val date: Date,
        val storeIds: Set<Long>
    ) : ViewCommand<PlansAddListContract.View>("goToPlansConfirm", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.goToPlansConfirm(date, storeIds)
    }

    /**
     * Only the latest enable flag survives in the record, so a re-attached view shows the button
     * in its most recent state.
     */
    inner class EnableAndShowSetPlanButtonCommand(
        val enable: Boolean
    ) : ViewCommand<PlansAddListContract.View>("enableAndShowSetPlanButton", AddToEndSingleStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.enableAndShowSetPlanButton(enable)
    }

    /**
     * The Throwable stays in the record after it is shown, so each view that re-attaches gets the
     * same exit dialog again.
     */
    inner class ShowExitDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<PlansAddListContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.showExitDialog(throwable)
    }

    inner class ShowCancellableDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<PlansAddListContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.showCancellableDialog(throwable)
    }

    /**
     * The 1 in the name only separates it from the Throwable overload's command class; both share
     * the showCancellableDialog tag.
     */
    inner class ShowCancellableDialog1Command(
        val titleResourceId: Int,
        val resourceId: Int
    ) : ViewCommand<PlansAddListContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: PlansAddListContract.View) = view.showCancellableDialog(titleResourceId, resourceId)
    }
}
