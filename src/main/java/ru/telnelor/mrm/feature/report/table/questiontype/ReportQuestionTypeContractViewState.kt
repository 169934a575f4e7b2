/*
 * Keeps the commands for the question-type report View, so that a view that is detached, or that
 * attaches later, still receives them. Each View method wraps its arguments in a matching
 * ViewCommand and passes it to mViewCommands.beforeApply, so that its strategy can queue it or
 * replace earlier commands. It then calls every attached view in mViews and finally calls
 * afterApply. When no view is attached, the loop and afterApply are skipped and the command stays
 * queued for the next attach. OneExecution commands run once, AddToEndSingle keeps only the latest
 * of its class, and SingleState clears the whole queue.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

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
 * Implements the View interface itself, so it can be called in place of a view; the real views are
 * reached only through the inherited mViews collection, and pending commands live in
 * mViewCommands.
 */
class `ReportQuestionTypeContract$View$$State` : MvpViewState<ReportQuestionTypeContract.View>(), ReportQuestionTypeContract.View {
    /**
   * Фильтр по типам вопросов
   */
    override fun setFilterQuestionType(title: String) {
        // The command is created and passed to beforeApply before any view is checked, so it is
        // queued under OneExecutionStateStrategy even when nothing is attached.
        val setFilterQuestionTypeCommand = SetFilterQuestionTypeCommand(title)
        this.mViewCommands.beforeApply(setFilterQuestionTypeCommand)
        // A null or empty mViews means no view is attached: the loop and afterApply are skipped,
        // so the command stays queued and runs once when a view next attaches.
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setFilterQuestionType(title)
            }
            // For a OneExecution command, afterApply removes it from the queue, so a view that
            // attaches after this delivery does not get the title again.
            this.mViewCommands.afterApply(setFilterQuestionTypeCommand)
            return
        }
    }
    
    override fun showQuestionReport(filter: ReportFilter, select: ReportSelect) {
        val showQuestionReportCommand = ShowQuestionReportCommand(filter, select)
        this.mViewCommands.beforeApply(showQuestionReportCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showQuestionReport(filter, select)
            }
            // afterApply runs only after every attached view has been called, so the command
            // leaves the queue only once all of them have received it.
            this.mViewCommands.afterApply(showQuestionReportCommand)
            return
        }
    }
    
    override fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>) {
        // Queued as OneExecution: a dialog requested while no view is attached opens once on the
        // next attach and is not reopened on later ones.
        val showQuestionTypesDialogCommand = ShowQuestionTypesDialogCommand(list)
        this.mViewCommands.beforeApply(showQuestionTypesDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showQuestionTypesDialog(list)
            }
            this.mViewCommands.afterApply(showQuestionTypesDialogCommand)
            return
        }
    }
    
    override fun showData(data: ReportTableData) {
        val showDataCommand = ShowDataCommand(data)
        this.mViewCommands.beforeApply(showDataCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showData(data)
            }
            // The afterApply of AddToEndSingle leaves the command queued, so this data is replayed
            // to every view that attaches later, not only to the first one.
            this.mViewCommands.afterApply(showDataCommand)
            return
        }
    }
    
    override fun setFilterDates(startDate: Date, endDate: Date) {
        // Example: calling with range A and then with range B leaves only the B command queued, so
        // a re-attached view shows range B and never range A.
        val setFilterDatesCommand = SetFilterDatesCommand(startDate, endDate)
        this.mViewCommands.beforeApply(setFilterDatesCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setFilterDates(startDate, endDate)
            }
            this.mViewCommands.afterApply(setFilterDatesCommand)
            return
        }
    }
    
    override fun setFilterTitle(
        employees: String,
        startDate: String,
        endDate: String,
        store: String,
        questionType: String,
        block: String
    ) {
        val setFilterTitleCommand =
            SetFilterTitleCommand(employees, startDate, endDate, store, questionType, block)
        // Calling this twice leaves only the second call's strings for replay, because beforeApply
        // drops the earlier SetFilterTitleCommand.
        this.mViewCommands.beforeApply(setFilterTitleCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setFilterTitle(employees, startDate, endDate, store, questionType, block)
            }
            this.mViewCommands.afterApply(setFilterTitleCommand)
            return
        }
    }
    
    override fun showFilter(value: Boolean) {
        // Example: showFilter(true) and then showFilter(false) leave one command holding false, so
        // visibility is restored to the last value set.
        val showFilterCommand = ShowFilterCommand(value)
        this.mViewCommands.beforeApply(showFilterCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showFilter(value)
            }
            this.mViewCommands.afterApply(showFilterCommand)
            return
        }
    }
    
    override fun showProgress(value: Boolean) {
        // Example: showProgress(true) and then showProgress(false) leave only the false command
        // queued, so a view that attaches after loading does not get progress turned on.
        val showProgressCommand = ShowProgressCommand(value)
        this.mViewCommands.beforeApply(showProgressCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showProgress(value)
            }
            this.mViewCommands.afterApply(showProgressCommand)
            return
        }
    }
    
    override fun setFilterInspector(title: String) {
        // Unlike the dates and the title, the inspector title is OneExecution: after one delivery
        // it is not restored when a view attaches again.
        val setFilterInspectorCommand = SetFilterInspectorCommand(title)
        this.mViewCommands.beforeApply(setFilterInspectorCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setFilterInspector(title)
            }
            this.mViewCommands.afterApply(setFilterInspectorCommand)
            return
        }
    }
    
    override fun setFilterStore(title: String) {
        // Has the same one-shot delivery as setFilterInspector; a store title set while no view is
        // attached is applied once on the next attach.
        val setFilterStoreCommand = SetFilterStoreCommand(title)
        this.mViewCommands.beforeApply(setFilterStoreCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.setFilterStore(title)
            }
            this.mViewCommands.afterApply(setFilterStoreCommand)
            return
        }
    }
    
    override fun showRating(value: Boolean, type: ReportRatingVisibleType) {
        // The flag and the rating type travel in one AddToEndSingle command, so only the latest
        // pair is kept for replay.
        val showRatingCommand = ShowRatingCommand(value, type)
        this.mViewCommands.beforeApply(showRatingCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showRating(value, type)
            }
            this.mViewCommands.afterApply(showRatingCommand)
            return
        }
    }
    
    override fun showInspectorsDialog(items: List<Pair<String, Boolean>>) {
        val showInspectorsDialogCommand = ShowInspectorsDialogCommand(items)
        this.mViewCommands.beforeApply(showInspectorsDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showInspectorsDialog(items)
            }
            this.mViewCommands.afterApply(showInspectorsDialogCommand)
            return
        }
    }
    
    override fun showStoresDialog(items: List<Pair<String, Boolean>>) {
        // Store choices come in as String and Boolean pairs, the same shape as the inspector and
        // question-type dialogs; the command is one-shot.
        val showStoresDialogCommand = ShowStoresDialogCommand(items)
        this.mViewCommands.beforeApply(showStoresDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showStoresDialog(items)
            }
            this.mViewCommands.afterApply(showStoresDialogCommand)
            return
        }
    }
    
    /**
     * Visible-column choices are one-shot too, so the column dialog is not requested again when a
     * view re-attaches after delivery.
     */
    override fun showVisibleColumnsDialog(items: List<Pair<String, Boolean>>) {
        val showVisibleColumnsDialogCommand = ShowVisibleColumnsDialogCommand(items)
        this.mViewCommands.beforeApply(showVisibleColumnsDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showVisibleColumnsDialog(items)
            }
            this.mViewCommands.afterApply(showVisibleColumnsDialogCommand)
            return
        }
    }
    
    override fun showSortColumnDialog(columnName: String) {
        val showSortColumnDialogCommand = ShowSortColumnDialogCommand(columnName)
        this.mViewCommands.beforeApply(showSortColumnDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showSortColumnDialog(columnName)
            }
            this.mViewCommands.afterApply(showSortColumnDialogCommand)
            return
        }
    }
    
    override fun showFilterCheckBoxDialog(columnName: String, filterHandler: ReportFilterHandler) {
        // The handler is held by the queued command until delivery, so it stays reachable while no
        // view is attached.
        val showFilterCheckBoxDialogCommand =
            ShowFilterCheckBoxDialogCommand(columnName, filterHandler)
        this.mViewCommands.beforeApply(showFilterCheckBoxDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showFilterCheckBoxDialog(columnName, filterHandler)
            }
            this.mViewCommands.afterApply(showFilterCheckBoxDialogCommand)
            return
        }
    }
    
    override fun goToChart(
        entity: ReportEntity,
        filter: ReportFilter,
        select: ReportSelect,
        labels: List<String>,
        values: List<Double>
    ) {
        // Chart navigation is OneExecution: a request made while detached fires once on the next
        // attach and is not repeated on any later attach.
        val goToChartCommand = GoToChartCommand(entity, filter, select, labels, values)
        this.mViewCommands.beforeApply(goToChartCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.goToChart(entity, filter, select, labels, values)
            }
            this.mViewCommands.afterApply(goToChartCommand)
            return
        }
    }
    
    override fun showExitDialog(throwable: Throwable) {
        // SingleStateStrategy makes beforeApply clear every queued command, including data,
        // progress and filters, before adding this one, so a later attach receives only the exit
        // dialog.
        val showExitDialogCommand = ShowExitDialogCommand(throwable)
        this.mViewCommands.beforeApply(showExitDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showExitDialog(throwable)
            }
            this.mViewCommands.afterApply(showExitDialogCommand)
            return
        }
    }
    
    override fun showCancellableDialog(throwable: Throwable) {
        // Unlike showExitDialog, this leaves earlier queued commands in place and is delivered
        // once.
        val showCancellableDialogCommand = ShowCancellableDialogCommand(throwable)
        this.mViewCommands.beforeApply(showCancellableDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showCancellableDialog(throwable)
            }
            this.mViewCommands.afterApply(showCancellableDialogCommand)
            return
        }
    }
    
    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        // Wrapped in ShowCancellableDialog1Command so that replay calls the overload taking
        // resource ids rather than the Throwable one.
        val showCancellableDialogCommand = ShowCancellableDialog1Command(titleResourceId, resourceId)
        this.mViewCommands.beforeApply(showCancellableDialogCommand)
        if (this.mViews != null && !this.mViews!!.isEmpty()) {
            for (view in this.mViews!!) {
                view.showCancellableDialog(titleResourceId, resourceId)
            }
            this.mViewCommands.afterApply(showCancellableDialogCommand)
            return
        }
    }
    
    /**
     * The tag string and strategy class given to ViewCommand decide how mViewCommands queues this
     * command; apply replays the stored title on one view.
     */
    inner class SetFilterQuestionTypeCommand(
        val title: String
    ) : ViewCommand<ReportQuestionTypeContract.View>("setFilterQuestionType", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.setFilterQuestionType(title)
        }
    }
    
    inner class ShowQuestionReportCommand(
        val filter: ReportFilter,
        val select: ReportSelect
    ) : ViewCommand<ReportQuestionTypeContract.View>("showQuestionReport", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showQuestionReport(filter, select)
        }
    }
    
    inner class ShowQuestionTypesDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportQuestionTypeContract.View>("showQuestionTypesDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showQuestionTypesDialog(list)
        }
    }
    
    /**
     * AddToEndSingle drops the earlier ShowDataCommand and appends this one. A re-attached view
     * receives only the latest data.
     */
    inner class ShowDataCommand(
        val data: ReportTableData
    ) : ViewCommand<ReportQuestionTypeContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showData(data)
        }
    }
    
    /**
     * The dates are kept as Date objects, while setFilterTitle receives its start and end dates as
     * strings.
     */
    inner class SetFilterDatesCommand(
        val startDate: Date,
        val endDate: Date
    ) : ViewCommand<ReportQuestionTypeContract.View>("setFilterDates", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.setFilterDates(startDate, endDate)
        }
    }
    
    /**
     * Kept under AddToEndSingle, so all six title parts are restored together on re-attach.
     */
    inner class SetFilterTitleCommand(
        val employees: String,
        val startDate: String,
        val endDate: String,
        val store: String,
        val questionType: String,
        val block: String
    ) : ViewCommand<ReportQuestionTypeContract.View>("setFilterTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.setFilterTitle(employees, startDate, endDate, store, questionType, block)
        }
    }
    
    /**
     * ShowFilterCommand and ShowProgressCommand each keep at most one queued instance, because
     * AddToEndSingle matches earlier commands by their class.
     */
    inner class ShowFilterCommand(
        val value: Boolean
    ) : ViewCommand<ReportQuestionTypeContract.View>("showFilter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showFilter(value)
        }
    }
    
    inner class ShowProgressCommand(
        val value: Boolean
    ) : ViewCommand<ReportQuestionTypeContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showProgress(value)
        }
    }
    
    /**
     * Kept under OneExecutionStateStrategy, unlike SetFilterDatesCommand, so it is removed from
     * the queue once delivered.
     */
    inner class SetFilterInspectorCommand(
        val title: String
    ) : ViewCommand<ReportQuestionTypeContract.View>("setFilterInspector", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.setFilterInspector(title)
        }
    }
    
    inner class SetFilterStoreCommand(
        val title: String
    ) : ViewCommand<ReportQuestionTypeContract.View>("setFilterStore", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.setFilterStore(title)
        }
    }
    
    inner class ShowRatingCommand(
        val value: Boolean,
        val type: ReportRatingVisibleType
    ) : ViewCommand<ReportQuestionTypeContract.View>("showRating", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showRating(value, type)
        }
    }
    
    /**
     * Stores the items argument of showInspectorsDialog under the field name list; apply passes it
     * back unchanged.
     */
    inner class ShowInspectorsDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportQuestionTypeContract.View>("showInspectorsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showInspectorsDialog(list)
        }
    }
    
    inner class ShowStoresDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportQuestionTypeContract.View>("showStoresDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showStoresDialog(list)
        }
    }
    
    inner class ShowVisibleColumnsDialogCommand(
        val list: List<Pair<String, Boolean>>
    ) : ViewCommand<ReportQuestionTypeContract.View>("showVisibleColumnsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showVisibleColumnsDialog(list)
        }
    }
    
    inner class ShowSortColumnDialogCommand(
        val columnName: String
    ) : ViewCommand<ReportQuestionTypeContract.View>("showSortColumnDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showSortColumnDialog(columnName)
        }
    }
    
    inner class ShowFilterCheckBoxDialogCommand(
        val columnName: String,
        val filterHandler: ReportFilterHandler
    ) : ViewCommand<ReportQuestionTypeContract.View>("showFilterCheckBoxDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showFilterCheckBoxDialog(columnName, filterHandler)
        }
    }
    
    /**
     * labels and values travel as two separate lists inside one command, so a replay delivers them
     * together with the entity, filter and select.
     */
    inner class GoToChartCommand(
        val entity: ReportEntity,
        val filter: ReportFilter,
        val select: ReportSelect,
        val labels: List<String>,
        val values: List<Double>
    ) : ViewCommand<ReportQuestionTypeContract.View>("goToChart", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.goToChart(entity, filter, select, labels, values)
        }
    }
    
    /**
     * The afterApply of SingleStateStrategy leaves this command queued, so each later attach shows
     * the exit dialog again.
     */
    inner class ShowExitDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<ReportQuestionTypeContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showExitDialog(throwable)
        }
    }
    
    /**
     * Holds the Throwable until delivery; OneExecution then removes the command, so the error is
     * not shown again on re-attach.
     */
    inner class ShowCancellableDialogCommand(
        val throwable: Throwable
    ) : ViewCommand<ReportQuestionTypeContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showCancellableDialog(throwable)
        }
    }
    
    /**
     * Shares the showCancellableDialog tag with ShowCancellableDialogCommand; the class, not the
     * tag, decides which overload apply calls.
     */
    inner class ShowCancellableDialog1Command(
        val titleResourceId: Int,
        val resourceId: Int
    ) : ViewCommand<ReportQuestionTypeContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionTypeContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }
    }
}
