/*
 * Records each overridden View call as a ViewCommand and forwards it to every attached view, so
 * the MvpViewState can replay commands to views that attach later. Each override builds the
 * matching inner command, passes it to mViewCommands.beforeApply, calls the same method on each
 * view in mViews, then calls afterApply. The strategy class given to each command decides what
 * stays queued. AddToEndSingleStrategy keeps only the newest command per tag,
 * OneExecutionStateStrategy removes a command once it is applied, and SingleStateStrategy clears
 * the queue and keeps only itself.
 */
package ru.telnelor.mrm.feature.report.table.employee

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import java.util.Date
import kotlin.Pair
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportRatingVisibleType
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.feature.report.table.common.ReportTableData
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler

/**
 * Implements View so the presenter can call it like a real view; mViews and mViewCommands are
 * inherited from MvpViewState.
 */
class `ReportEmployeeContract$View$$State` : MvpViewState<ReportEmployeeContract.View>(),
    ReportEmployeeContract.View {

    /**
     * The order of steps matters: beforeApply runs first so the command is queued even with no
     * view attached. The early return then skips afterApply, which leaves a one-execution command
     * pending until a view attaches and it is applied. With views present, each gets the call
     * directly, and afterApply lets the strategy drop or keep the command.
     */
    override fun showEmployeeReport(filter: ReportFilter, select: ReportSelect) {
        val command = ShowEmployeeReportCommand(filter, select)
        mViewCommands.beforeApply(command)

        // No attached view: the command stays in mViewCommands for the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showEmployeeReport(filter, select)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same queue-then-forward order as showEmployeeReport under the one-execution strategy, so
     * each call opens the store report once.
     */
    override fun showStoreReport(filter: ReportFilter, select: ReportSelect) {
        val command = ShowStoreReportCommand(filter, select)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showStoreReport(filter, select)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Add-to-end-single: a newer showData replaces the queued one, so a view attaching later
     * receives only the latest table, not every earlier one.
     */
    override fun showData(data: ReportTableData) {
        val command = ShowDataCommand(data)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showData(data)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Dates replace earlier queued dates by tag, so a view attaching later sees only the range set
     * last.
     */
    override fun setFilterDates(startDate: Date, endDate: Date) {
        val command = SetFilterDatesCommand(startDate, endDate)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setFilterDates(startDate, endDate)
        }

        mViewCommands.afterApply(command)
    }

    override fun setFilterTitle(
        employees: String,
        startDate: String,
        endDate: String,
        store: String,
        questionType: String,
        block: String,
    ) {
        // All six strings travel in one command, so a replay restores the whole filter title in a
        // single call.
        val command = SetFilterTitleCommand(
            employees,
            startDate,
            endDate,
            store,
            questionType,
            block,
        )
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setFilterTitle(
                employees,
                startDate,
                endDate,
                store,
                questionType,
                block,
            )
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the latest visibility is kept: a false after a true leaves only the false queued.
     */
    override fun showFilter(value: Boolean) {
        val command = ShowFilterCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showFilter(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same rule as showFilter: if the last call passed false, a view attached afterwards gets
     * false rather than an earlier true.
     */
    override fun showProgress(value: Boolean) {
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showProgress(value)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Unlike the dates and title, the inspector title uses the one-execution strategy, so a view
     * attaching after it was applied does not receive it again.
     */
    override fun setFilterInspector(title: String) {
        val command = SetFilterInspectorCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setFilterInspector(title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * One-execution like setFilterInspector; a re-attached view keeps no store title from this
     * queue.
     */
    override fun setFilterStore(title: String) {
        val command = SetFilterStoreCommand(title)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.setFilterStore(title)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Flag and type are queued together, and a later showRating replaces the earlier one whatever
     * its type, because the tag alone decides.
     */
    override fun showRating(value: Boolean, type: ReportRatingVisibleType) {
        val command = ShowRatingCommand(value, type)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showRating(value, type)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Dialog commands are one-execution: each call opens the dialog once, and after it is applied
     * a re-attached view does not reopen it.
     */
    override fun showInspectorsDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowInspectorsDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showInspectorsDialog(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Same one-execution handling as the inspectors dialog, with its own tag.
     */
    override fun showStoresDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowStoresDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showStoresDialog(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Column visibility dialog, shown once per call like the other list dialogs.
     */
    override fun showVisibleColumnsDialog(items: List<Pair<String, Boolean>>) {
        val command = ShowVisibleColumnsDialogCommand(items)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showVisibleColumnsDialog(items)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Only the column name is queued; the view builds the sort dialog from it.
     */
    override fun showSortColumnDialog(columnName: String) {
        val command = ShowSortColumnDialogCommand(columnName)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showSortColumnDialog(columnName)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * The filter handler is held in the command alongside the column name, so a delayed apply
     * passes the same handler instance.
     */
    override fun showFilterCheckBoxDialog(
        columnName: String,
        filterHandler: ReportFilterHandler
    ) {
        val command = ShowFilterCheckBoxDialogCommand(columnName, filterHandler)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showFilterCheckBoxDialog(columnName, filterHandler)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Chart navigation is one-execution, so replay after it has been applied does not open the
     * chart a second time.
     */
    override fun goToChart(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        labels: List<String>,
        values: List<Double>,
    ) {
        val command = GoToChartCommand(entity, filter, select, labels, values)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.goToChart(entity, filter, select, labels, values)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * SingleStateStrategy: queuing this clears every other queued command, so a view attaching
     * later gets only the exit dialog and none of the earlier table state.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showExitDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Throwable-based cancellable dialog, one-execution, so it appears once per call.
     */
    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showCancellableDialog(throwable)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Resource-id overload; its command class carries a 1 suffix to differ from the throwable
     * variant, yet both use the same tag.
     */
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        mViews.forEach {
            it.showCancellableDialog(titleResourceId, resourceId)
        }

        mViewCommands.afterApply(command)
    }

    /**
     * Each command holds its call's arguments so apply can repeat the call on a view later; the
     * tag string is the View method name the strategies match on.
     */
    inner class ShowEmployeeReportCommand(
        val filter: ReportFilter,
        val select: ReportSelect
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showEmployeeReport",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        /**
         * Invoked when the queued command is replayed to a newly attached view.
         */
        override fun apply(view: ReportEmployeeContract.View) {
            view.showEmployeeReport(filter, select)
        }
    }

    inner class ShowStoreReportCommand(
        val filter: ReportFilter,
        val select: ReportSelect
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showStoreReport",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showStoreReport(filter, select)
        }
    }

    /**
     * Tagged showData with add-to-end-single, which is what lets a newer table replace an older
     * one in the queue.
     */
    inner class ShowDataCommand(
        val data: ReportTableData
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showData",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showData(data)
        }
    }

    /**
     * Both dates are stored together, so a replay never sets one without the other.
     */
    inner class SetFilterDatesCommand(
        val startDate: Date,
        val endDate: Date
    ) : ViewCommand<ReportEmployeeContract.View>(
        "setFilterDates",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.setFilterDates(startDate, endDate)
        }
    }

    /**
     * The six strings are kept in the same order as the setFilterTitle parameters and passed back
     * in that order by apply.
     */
    inner class SetFilterTitleCommand(
        val employees: String,
        val startDate: String,
        val endDate: String,
        val store: String,
        val questionType: String,
        val block: String
    ) : ViewCommand<ReportEmployeeContract.View>(
        "setFilterTitle",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.setFilterTitle(
                employees,
                startDate,
                endDate,
                store,
                questionType,
                block
            )
        }
    }

    /**
     * Shares add-to-end-single with showProgress, but under its own tag, so the two never replace
     * each other.
     */
    inner class ShowFilterCommand(
        val value: Boolean
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showFilter",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showFilter(value)
        }
    }

    inner class ShowProgressCommand(
        val value: Boolean
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showProgress",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showProgress(value)
        }
    }

    /**
     * One-execution here, while the dates and title commands above use add-to-end-single.
     */
    inner class SetFilterInspectorCommand(
        val title: String
    ) : ViewCommand<ReportEmployeeContract.View>(
        "setFilterInspector",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.setFilterInspector(title)
        }
    }

    inner class SetFilterStoreCommand(
        val title: String
    ) : ViewCommand<ReportEmployeeContract.View>(
        "setFilterStore",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.setFilterStore(title)
        }
    }

    /**
     * Add-to-end-single keyed on the tag only, so a new ShowRatingCommand replaces the old one
     * even when type differs.
     */
    inner class ShowRatingCommand(
        val value: Boolean,
        val type: ReportRatingVisibleType,
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showRating",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showRating(value, type)
        }
    }

    /**
     * The constructor parameter is named list while the View method calls it items; apply passes
     * it unchanged.
     */
    inner class ShowInspectorsDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showInspectorsDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showInspectorsDialog(list)
        }
    }

    inner class ShowStoresDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showStoresDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showStoresDialog(list)
        }
    }

    inner class ShowVisibleColumnsDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showVisibleColumnsDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showVisibleColumnsDialog(list)
        }
    }

    inner class ShowSortColumnDialogCommand(
        val columnName: String
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showSortColumnDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showSortColumnDialog(columnName)
        }
    }

    /**
     * Keeps both the column name and the handler instance for the dialog.
     */
    inner class ShowFilterCheckBoxDialogCommand(
        val columnName: String,
        val filterHandler: ReportFilterHandler
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showFilterCheckBoxDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showFilterCheckBoxDialog(columnName, filterHandler)
        }
    }

    /**
     * Carries entity, filter, selection and both lists so a pending chart navigation can be
     * applied in full on attach.
     */
    inner class GoToChartCommand(
        val entity: ReportEntity,
        val filter: ReportFilter,
        val select: ReportSelect,
        val labels: List<String>,
        val values: List<Double>,
    ) : ViewCommand<ReportEmployeeContract.View>(
        "goToChart",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.goToChart(entity, filter, select, labels, values)
        }
    }

    /**
     * The only command using SingleStateStrategy; applying the strategy empties the queue before
     * this command is added.
     */
    inner class ShowExitDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showExitDialog",
        SingleStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showExitDialog(throwable)
        }
    }

    /**
     * Shares the showCancellableDialog tag with ShowCancellableDialog1Command; under one-execution
     * each is removed after it is applied.
     */
    inner class ShowCancellableDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showCancellableDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: ReportEmployeeContract.View) {
            view.showCancellableDialog(throwable)
        }
    }

    /**
     * Resource-id variant of the cancellable dialog, holding the title and message resource ids.
     */
    inner class ShowCancellableDialog1Command(
        val titleResourceId: Int,
        val resourceId: Int
    ) : ViewCommand<ReportEmployeeContract.View>(
        "showCancellableDialog",
        com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy::class.java
    ) {
        /**
         * Calls the Int overload, so the two commands with the same tag still reach different View
         * methods.
         */
        override fun apply(view: ReportEmployeeContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
