/*
 * Stands between the presenter and the screen for PlansCalendarContract.View. Each View method
 * wraps its arguments in a ViewCommand and gives it to mViewCommands.beforeApply, so the command's
 * strategy can record it. The call then goes to every attached view, and afterApply runs last. If
 * no view is attached, the method returns after beforeApply, so the recorded command waits until a
 * view attaches. The three dialog methods from the base View follow the same pattern.
 */
package ru.telnelor.mrm.feature.plan.calendar

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.util.Date
import ru.telnelor.mrm.data.model.plan.PlanWithHistory
import ru.telnelor.mrm.data.model.plan.PlansCountPerDate

/**
 * The presenter calls this object, not the screen, so calls made while the screen is away are not
 * lost.
 */
open class `PlansCalendarContract$View$$State` : MvpViewState<PlansCalendarContract.View>(),
    PlansCalendarContract.View {

    override fun showCalendarsData(visibleDate: Date, data: Map<CalendarDay, PlansCountPerDate>) {
        val command =
            ShowCalendarsDataCommand(visibleDate, data)
        // beforeApply runs before the attached-view check, so the command is recorded even when no
        // view is attached.
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so the recorded command stays queued and is applied
        // when a view attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCalendarsData(visibleDate, data)
        }
        // afterApply lets the strategy drop commands that must not replay;
        // OneExecutionStateStrategy removes the command at this point.
        mViewCommands.afterApply(command)
    }

    override fun showPlansWithHistory(selectedDate: Date, list: List<PlanWithHistory>) {
        val command =
            ShowPlansWithHistoryCommand(selectedDate, list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showPlansWithHistory(selectedDate, list)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: if this is called while no view is attached, ShowNewPlanCommand stays queued and
     * runs once on attach. If a view is attached, it runs now and afterApply removes it, so it
     * never repeats.
     */
    override fun showNewPlan(selectedDate: Date) {
        val command =
            ShowNewPlanCommand(selectedDate)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showNewPlan(selectedDate)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Example: showProgress(true) and then showProgress(false) leave only the false command for
     * replay, so a reattached view doesn't show a stale spinner.
     */
    override fun showProgress(value: Boolean) {
        val command =
            ShowProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showProgress(value)
        }
        mViewCommands.afterApply(command)
    }

    override fun showBlockingProgress(value: Boolean) {
        val command =
            ShowBlockingProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showBlockingProgress(value)
        }
        mViewCommands.afterApply(command)
    }

    override fun startSyncPlans() {
        val command =
            StartSyncPlansCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startSyncPlans()
        }
        mViewCommands.afterApply(command)
    }

    override fun blockCreateButton(block: Boolean) {
        val command =
            BlockCreateButtonCommand(block)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.blockCreateButton(block)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * SingleStateStrategy clears every queued command and keeps only this one, so a reattached
     * view receives just the exit dialog.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command =
            ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showExitDialog(throwable)
        }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command =
            ShowCancellableDialogCommand(throwable)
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
     * This overload shares the tag "showCancellableDialog" with the Throwable version but uses its
     * own command class for its two Int arguments.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command =
            ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
        mViewCommands.afterApply(command)
    }

    /**
     * Keeps the call's arguments as fields so the call can be replayed later. apply calls the same
     * View method again with them, and the tag and strategy class go to ViewCommand.
     */
    inner class ShowCalendarsDataCommand(
        @JvmField val visibleDate: Date,
        @JvmField val data: Map<CalendarDay, PlansCountPerDate>
    ) :
        ViewCommand<PlansCalendarContract.View>(
            "showCalendarsData",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showCalendarsData(visibleDate, data)
        }

    }

    /**
     * Replays the plan list for its selected date; AddToEndSingle keeps only the latest list.
     */
    inner class ShowPlansWithHistoryCommand(@JvmField val selectedDate: Date, @JvmField val list: List<PlanWithHistory>) :
        ViewCommand<PlansCalendarContract.View>(
            "showPlansWithHistory",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showPlansWithHistory(selectedDate, list)
        }

    }

    /**
     * A one-shot command. Once run on an attached view, afterApply removes it.
     */
    inner class ShowNewPlanCommand(@JvmField val selectedDate: Date) :
        ViewCommand<PlansCalendarContract.View>(
            "showNewPlan",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showNewPlan(selectedDate)
        }

    }

    /**
     * Holds the flag for the non-blocking progress indicator.
     */
    inner class ShowProgressCommand(@JvmField val value: Boolean) :
        ViewCommand<PlansCalendarContract.View>(
            "showProgress",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showProgress(value)
        }

    }

    /**
     * Holds the flag for the blocking progress indicator, queued apart from ShowProgressCommand.
     */
    inner class ShowBlockingProgressCommand(@JvmField val value: Boolean) :
        ViewCommand<PlansCalendarContract.View>(
            "showBlockingProgress",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showBlockingProgress(value)
        }

    }

    /**
     * Takes no arguments; the one-shot strategy means sync starts at most once per call.
     */
    inner class StartSyncPlansCommand :
        ViewCommand<PlansCalendarContract.View>(
            "startSyncPlans",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.startSyncPlans()
        }

    }

    /**
     * Holds the create-button state; only the latest value is replayed.
     */
    inner class BlockCreateButtonCommand(@JvmField val block: Boolean) :
        ViewCommand<PlansCalendarContract.View>(
            "blockCreateButton",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.blockCreateButton(block)
        }

    }

    /**
     * The only command here with SingleStateStrategy, so queuing it removes everything queued
     * before it.
     */
    inner class ShowExitDialogCommand(@JvmField val throwable: Throwable) :
        ViewCommand<PlansCalendarContract.View>(
            "showExitDialog",
            SingleStateStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showExitDialog(throwable)
        }

    }

    /**
     * A one-shot dialog carrying a Throwable; it is never replayed after being shown.
     */
    inner class ShowCancellableDialogCommand(@JvmField val throwable: Throwable) :
        ViewCommand<PlansCalendarContract.View>(
            "showCancellableDialog",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showCancellableDialog(throwable)
        }

    }

    /**
     * Carries two Int arguments, titleResourceId and resourceId, and shares the tag
     * "showCancellableDialog" with ShowCancellableDialogCommand.
     */
    inner class ShowCancellableDialog1Command(@JvmField val titleResourceId: Int, @JvmField val resourceId: Int) :
        ViewCommand<PlansCalendarContract.View>(
            "showCancellableDialog",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: PlansCalendarContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

    }

}
