/*
 * Keeps a queue of view commands for the store report screen so that calls made while no view is
 * attached, or before a view is recreated, can be replayed later. Each override wraps its
 * arguments in a command object and lets that command's strategy update the queue through
 * beforeApply. It then forwards the call to every attached view and finishes with afterApply. The
 * strategy named in each inner command class decides what stays queued: one-shot dialogs and
 * navigation are dropped once delivered, and screen state keeps only its latest value. The exit
 * dialog replaces everything that was queued before it.
 */
package ru.telnelor.mrm.feature.report.table.store

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import java.util.Date
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportRatingVisibleType
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.feature.report.table.common.ReportTableData
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler

/**
 * Implements the whole view interface, including the methods from the common report view, so the
 * presenter can call it whether or not a real view is attached; mViews and mViewCommands come from
 * MvpViewState.
 */
open class `ReportStoreContract$View$$State` : MvpViewState<ReportStoreContract.View>(),
    ReportStoreContract.View {
    /**
     * Every method below keeps the same order: beforeApply runs before the views are called so the
     * queue already reflects this command, and afterApply runs only after delivery.
     */
    override fun showEmployeeReport(filter: ReportFilter, select: ReportSelect) {
        val command = ShowEmployeeReportCommand(filter, select)
        mViewCommands.beforeApply(command)

        // With no attached view, the loop and afterApply are both skipped, so the command stays
        // queued and is applied when a view attaches.
        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showEmployeeReport(filter, select)
            }

            // For one-shot commands this removes the command again, so it is not replayed to a
            // view that attaches later.
            mViewCommands.afterApply(command)
        }
    }

    /**
     * Same flow as showEmployeeReport, but with its own command class, so the two navigations
     * never replace each other in the queue.
     */
    override fun showQuestionTypeReport(filter: ReportFilter, select: ReportSelect) {
        val command = ShowQuestionTypeReportCommand(filter, select)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showQuestionTypeReport(filter, select)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Example: calling showData twice while detached leaves only the second ShowDataCommand
     * queued, so a new view receives the latest table and not both.
     */
    override fun showData(data: ReportTableData) {
        val command = ShowDataCommand(data)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showData(data)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The date range is kept as state, so a recreated view receives the last range set here.
     */
    override fun setFilterDates(startDate: Date, endDate: Date) {
        val command = SetFilterDatesCommand(startDate, endDate)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setFilterDates(startDate, endDate)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * All six titles travel in one command, so a replay restores them together, and any earlier
     * SetFilterTitleCommand is dropped from the queue.
     */
    override fun setFilterTitle(employees: String, startDate: String, endDate: String, store: String, questionType: String, block: String) {
        val command = SetFilterTitleCommand(employees, startDate, endDate, store, questionType, block)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setFilterTitle(employees, startDate, endDate, store, questionType, block)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showFilter(value: Boolean) {
        val command = ShowFilterCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showFilter(value)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Example: showProgress(true) then showProgress(false) with no view attached leaves only
     * ShowProgressCommand(false) queued, so no spinner appears when a view attaches.
     */
    override fun showProgress(value: Boolean) {
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showProgress(value)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Unlike the filter dates and titles, the inspector and store titles use the one-shot
     * strategy, so a view created after delivery does not receive them again.
     */
    override fun setFilterInspector(title: String) {
        val command = SetFilterInspectorCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setFilterInspector(title)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun setFilterStore(title: String) {
        val command = SetFilterStoreCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.setFilterStore(title)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The visibility flag and the rating type are kept in one command, so only the latest pair
     * survives in the queue.
     */
    override fun showRating(value: Boolean, type: ReportRatingVisibleType) {
        val command = ShowRatingCommand(value, type)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showRating(value, type)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The list dialogs are one-shot, so a dialog that has already been shown is not reopened when
     * the view is recreated.
     */
    override fun showInspectorsDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowInspectorsDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showInspectorsDialog(items)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showStoresDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowStoresDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showStoresDialog(items)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showVisibleColumnsDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowVisibleColumnsDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showVisibleColumnsDialog(items)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showSortColumnDialog(columnName: String) {
        val command = ShowSortColumnDialogCommand(columnName)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showSortColumnDialog(columnName)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The filter handler object is queued along with the column name, so a dialog opened later
     * receives that same handler.
     */
    override fun showFilterCheckBoxDialog(columnName: String, filterHandler: ReportFilterHandler) {
        val command = ShowFilterCheckBoxDialogCommand(columnName, filterHandler)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showFilterCheckBoxDialog(columnName, filterHandler)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * Navigation to the chart is one-shot, so a recreated view does not navigate a second time.
     */
    override fun goToChart(entity: ReportEntity, filter: ReportFilter, select: ReportSelect, labels: List<String>, values: List<Double>) {
        val command = GoToChartCommand(entity, filter, select, labels, values)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.goToChart(entity, filter, select, labels, values)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The single-state strategy clears every queued command before adding this one, so a view
     * attaching later sees the exit dialog and only commands issued after it.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showExitDialog(throwable)
            }

            mViewCommands.afterApply(command)
        }
    }

    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(throwable)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * This overload has its own command class, although both overloads use the tag
     * showCancellableDialog.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews != null && !mViews.isEmpty()) {
            for (view in mViews) {
                view.showCancellableDialog(titleResourceId, resourceId)
            }

            mViewCommands.afterApply(command)
        }
    }

    /**
     * The tag and strategy passed to ViewCommand decide how the queue treats this command, and
     * apply replays the stored arguments unchanged.
     */
    inner class ShowEmployeeReportCommand(val filter: ReportFilter, val select: ReportSelect) : ViewCommand<ReportStoreContract.View>("showEmployeeReport", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showEmployeeReport(filter, select)
        }
    }

    inner class ShowQuestionTypeReportCommand(val filter: ReportFilter, val select: ReportSelect) : ViewCommand<ReportStoreContract.View>("showQuestionTypeReport", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showQuestionTypeReport(filter, select)
        }
    }

    /**
     * Add-to-end-single: adding this command removes any older ShowDataCommand from the queue.
     */
    inner class ShowDataCommand(val data: ReportTableData) : ViewCommand<ReportStoreContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showData(data)
        }
    }

    /**
     * Add-to-end-single, so only the most recent date range is replayed.
     */
    inner class SetFilterDatesCommand(val startDate: Date, val endDate: Date) : ViewCommand<ReportStoreContract.View>("setFilterDates", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.setFilterDates(startDate, endDate)
        }
    }

    inner class SetFilterTitleCommand(val employees: String, val startDate: String, val endDate: String, val store: String, val questionType: String, val block: String) : ViewCommand<ReportStoreContract.View>("setFilterTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.setFilterTitle(employees, startDate, endDate, store, questionType, block)
        }
    }

    inner class ShowFilterCommand(val value: Boolean) : ViewCommand<ReportStoreContract.View>("showFilter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showFilter(value)
        }
    }

    /**
     * Add-to-end-single, like ShowFilterCommand, so only the last progress flag survives in the
     * queue.
     */
    inner class ShowProgressCommand(val value: Boolean) : ViewCommand<ReportStoreContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showProgress(value)
        }
    }

    /**
     * One-shot, unlike ShowFilterCommand, and removed from the queue once a view has received it.
     */
    inner class SetFilterInspectorCommand(val title: String) : ViewCommand<ReportStoreContract.View>("setFilterInspector", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.setFilterInspector(title)
        }
    }

    inner class SetFilterStoreCommand(val title: String) : ViewCommand<ReportStoreContract.View>("setFilterStore", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.setFilterStore(title)
        }
    }

    inner class ShowRatingCommand(val value: Boolean, val type: ReportRatingVisibleType) : ViewCommand<ReportStoreContract.View>("showRating", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showRating(value, type)
        }
    }

    /**
     * The argument is stored under the name list rather than items and is passed on unchanged.
     */
    inner class ShowInspectorsDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportStoreContract.View>("showInspectorsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showInspectorsDialog(list)
        }
    }

    inner class ShowStoresDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportStoreContract.View>("showStoresDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showStoresDialog(list)
        }
    }

    inner class ShowVisibleColumnsDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportStoreContract.View>("showVisibleColumnsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showVisibleColumnsDialog(list)
        }
    }

    inner class ShowSortColumnDialogCommand(val columnName: String) : ViewCommand<ReportStoreContract.View>("showSortColumnDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showSortColumnDialog(columnName)
        }
    }

    /**
     * One-shot: two calls made while detached queue two commands, and both are delivered in order.
     */
    inner class ShowFilterCheckBoxDialogCommand(val columnName: String, val filterHandler: ReportFilterHandler) : ViewCommand<ReportStoreContract.View>("showFilterCheckBoxDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showFilterCheckBoxDialog(columnName, filterHandler)
        }
    }

    /**
     * Holds every argument the chart navigation needs, so a view attaching later navigates with
     * the arguments of the original call.
     */
    inner class GoToChartCommand(val entity: ReportEntity, val filter: ReportFilter, val select: ReportSelect, val labels: List<String>, val values: List<Double>) : ViewCommand<ReportStoreContract.View>("goToChart", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.goToChart(entity, filter, select, labels, values)
        }
    }

    /**
     * SingleStateStrategy: beforeApply empties the queue first and afterApply leaves this command
     * in place, so the exit dialog is shown again to each newly attached view.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) : ViewCommand<ReportStoreContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showExitDialog(throwable)
        }
    }

    /**
     * One-shot: a second ShowCancellableDialogCommand queued while detached does not replace the
     * first, so both are delivered.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<ReportStoreContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    /**
     * Forwards the two resource ids to the Int overload, and its class differs from the throwable
     * variant, so both kinds can sit in the queue together.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<ReportStoreContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportStoreContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
