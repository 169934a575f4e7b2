/*
 * Mirrors every ReportChartContract.View call into Moxy's command queue, so the presenter can talk
 * to a view that is detached or being recreated. Each view method wraps its arguments in a
 * ViewCommand subclass tagged with the method name and a strategy. It hands the command to
 * mViewCommands.beforeApply, forwards the call to every view in mViews, and then calls afterApply.
 * When no view is attached, the method returns after beforeApply and leaves the command queued.
 * Moxy later replays the queue through each command's apply when a view attaches. Both mViews and
 * mViewCommands are inherited from MvpViewState.
 */
package ru.telnelor.mrm.feature.report.chart

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import java.util.Date

// Moxy finds the view state by this exact class name
class `ReportChartContract$View$$State` : MvpViewState<ReportChartContract.View>(),
    ReportChartContract.View {

    /**
     * Holds the chart data for replay; with AddToEndSingleStrategy, a newer showData command
     * replaces an older one still in the queue, so only the latest data is redrawn.
     */
    inner class ShowDataCommand(val labels: List<String>, val values: List<Double>) : ViewCommand<ReportChartContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showData(labels, values)
    }
    /**
     * Progress is replayed too, so a true value left in the queue shows the spinner again on a
     * recreated view until a later false replaces it.
     */
    inner class ShowProgressCommand(val value: Boolean) : ViewCommand<ReportChartContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showProgress(value)
    }
    inner class ShowFilterCommand(val value: Boolean) : ViewCommand<ReportChartContract.View>("showFilter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showFilter(value)
    }
    inner class SetFilterTitleCommand(val employees: String, val startDate: String, val endDate: String, val store: String, val questionType: String, val block: String) : ViewCommand<ReportChartContract.View>("setFilterTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterTitle(employees, startDate, endDate, store, questionType, block)
    }
    /**
     * OneExecutionStateStrategy commands stay queued only until they have reached a view once;
     * afterApply then removes them, so a recreated view does not get them again.
     */
    inner class SetFilterDatesCommand(val startDate: Date, val endDate: Date) : ViewCommand<ReportChartContract.View>("setFilterDates", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterDates(startDate, endDate)
    }
    inner class SetFilterInspectorCommand(val title: String) : ViewCommand<ReportChartContract.View>("setFilterInspector", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterInspector(title)
    }
    inner class SetFilterStoreCommand(val title: String) : ViewCommand<ReportChartContract.View>("setFilterStore", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterStore(title)
    }
    inner class SetFilterQuestionTypeCommand(val title: String) : ViewCommand<ReportChartContract.View>("setFilterQuestionType", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterQuestionType(title)
    }
    inner class SetFilterQuestionCommand(val title: String) : ViewCommand<ReportChartContract.View>("setFilterQuestion", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.setFilterQuestion(title)
    }
    /**
     * Dialog commands use OneExecution, so a dialog requested while detached opens once when a
     * view attaches but does not reopen after a rotation.
     */
    inner class ShowInspectorsDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportChartContract.View>("showInspectorsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showInspectorsDialog(list)
    }
    inner class ShowStoresDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportChartContract.View>("showStoresDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showStoresDialog(list)
    }
    inner class ShowQuestionTypesDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportChartContract.View>("showQuestionTypesDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showQuestionTypesDialog(list)
    }
    inner class ShowQuestionDialogCommand(val list: List<Pair<String, Boolean>>) : ViewCommand<ReportChartContract.View>("showQuestionDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showQuestionDialog(list)
    }
    /**
     * Chart visibility flags are AddToEndSingle, so a recreated view restores which of the two
     * charts is showing.
     */
    inner class ShowBarChartCommand(val value: Boolean) : ViewCommand<ReportChartContract.View>("showBarChart", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showBarChart(value)
    }
    inner class ShowRadarChartCommand(val value: Boolean) : ViewCommand<ReportChartContract.View>("showRadarChart", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showRadarChart(value)
    }
    inner class ShowIndicatorTypeCommand(val isBlock: Boolean) : ViewCommand<ReportChartContract.View>("showIndicatorType", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showIndicatorType(isBlock)
    }
    /**
     * SingleStateStrategy clears every queued command before adding this one, so a view attaching
     * later sees only the exit dialog and none of the chart or filter state.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) : ViewCommand<ReportChartContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showExitDialog(throwable)
    }
    /**
     * Both showCancellableDialog overloads use the tag "showCancellableDialog"; this command
     * carries the throwable, the next one carries two string resource ids.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) : ViewCommand<ReportChartContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showCancellableDialog(throwable)
    }
    /**
     * A separate class keeps the two overloads apart by type in the queue, since their tags are
     * identical.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) : ViewCommand<ReportChartContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportChartContract.View) = view.showCancellableDialog(titleResourceId, resourceId)
    }

    /**
     * Same pattern in every override below: build the command, let beforeApply apply its strategy
     * to the queue, forward to each attached view, then let afterApply finish the strategy.
     */
    override fun showData(labels: List<String>, values: List<Double>) {
        val command = ShowDataCommand(labels, values)
        mViewCommands.beforeApply(command)
        // Returning here skips afterApply, so even a OneExecution command stays queued and runs
        // once the next view attaches; a null and an empty mViews both count as no view.
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showData(labels, values) }
        // For AddToEndSingle commands the command stays in the queue after this call, which is
        // what lets showData be replayed after a configuration change.
        mViewCommands.afterApply(command)
    }

    override fun showProgress(value: Boolean) {
        val command = ShowProgressCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showProgress(value) }
        mViewCommands.afterApply(command)
    }

    override fun showFilter(value: Boolean) {
        val command = ShowFilterCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showFilter(value) }
        mViewCommands.afterApply(command)
    }

    /**
     * The six strings are stored as given and replayed together, so a recreated view gets the
     * whole title at once.
     */
    override fun setFilterTitle(employees: String, startDate: String, endDate: String, store: String, questionType: String, block: String) {
        val command = SetFilterTitleCommand(employees, startDate, endDate, store, questionType, block)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterTitle(employees, startDate, endDate, store, questionType, block) }
        mViewCommands.afterApply(command)
    }

    /**
     * The Date objects are queued as they are; with no view attached, they are applied once on
     * attach and then dropped.
     */
    override fun setFilterDates(startDate: Date, endDate: Date) {
        val command = SetFilterDatesCommand(startDate, endDate)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterDates(startDate, endDate) }
        mViewCommands.afterApply(command)
    }

    override fun setFilterInspector(title: String) {
        val command = SetFilterInspectorCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterInspector(title) }
        mViewCommands.afterApply(command)
    }

    override fun setFilterStore(title: String) {
        val command = SetFilterStoreCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterStore(title) }
        mViewCommands.afterApply(command)
    }

    override fun setFilterQuestionType(title: String) {
        val command = SetFilterQuestionTypeCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterQuestionType(title) }
        mViewCommands.afterApply(command)
    }

    override fun setFilterQuestion(title: String) {
        val command = SetFilterQuestionCommand(title)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.setFilterQuestion(title) }
        mViewCommands.afterApply(command)
    }

    /**
     * showInspectorsDialog and the three dialog methods after it queue the request when no view is
     * attached, so the dialog opens once on the next attach.
     */
    override fun showInspectorsDialog(list: List<Pair<String, Boolean>>) {
        val command = ShowInspectorsDialogCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showInspectorsDialog(list) }
        mViewCommands.afterApply(command)
    }

    override fun showStoresDialog(list: List<Pair<String, Boolean>>) {
        val command = ShowStoresDialogCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showStoresDialog(list) }
        mViewCommands.afterApply(command)
    }

    override fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>) {
        val command = ShowQuestionTypesDialogCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showQuestionTypesDialog(list) }
        mViewCommands.afterApply(command)
    }

    override fun showQuestionDialog(list: List<Pair<String, Boolean>>) {
        val command = ShowQuestionDialogCommand(list)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showQuestionDialog(list) }
        mViewCommands.afterApply(command)
    }

    override fun showBarChart(value: Boolean) {
        val command = ShowBarChartCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showBarChart(value) }
        mViewCommands.afterApply(command)
    }

    override fun showRadarChart(value: Boolean) {
        val command = ShowRadarChartCommand(value)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showRadarChart(value) }
        mViewCommands.afterApply(command)
    }

    /**
     * The latest isBlock value survives recreation, so the block and question buttons are restored
     * to match.
     */
    override fun showIndicatorType(isBlock: Boolean) {
        val command = ShowIndicatorTypeCommand(isBlock)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showIndicatorType(isBlock) }
        mViewCommands.afterApply(command)
    }

    /**
     * Because of SingleStateStrategy, calling this clears the queue even when no view is attached,
     * so earlier chart data is not replayed afterwards.
     */
    override fun showExitDialog(throwable: Throwable) {
        val command = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showExitDialog(throwable) }
        mViewCommands.afterApply(command)
    }

    /**
     * One-shot error dialog: shown once, then removed by afterApply, unlike the exit dialog above.
     */
    override fun showCancellableDialog(throwable: Throwable) {
        val command = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showCancellableDialog(throwable) }
        mViewCommands.afterApply(command)
    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val command = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) return
        mViews.forEach { it.showCancellableDialog(titleResourceId, resourceId) }
        mViewCommands.afterApply(command)
    }

}
