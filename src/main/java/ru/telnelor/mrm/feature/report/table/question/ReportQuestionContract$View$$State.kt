/*
 * Keeps calls made to the question-report screen so that a Moxy view which is detached, or
 * attaches later, still ends up in the right state. Each View method wraps its arguments in a
 * command object and lets the command queue apply that command's strategy in beforeApply. It then
 * forwards the call to every attached view and calls afterApply. When no view is attached the
 * method returns before afterApply, so the command stays queued and is replayed through its apply
 * method when a view attaches. The strategy given to each command decides what stays in the queue:
 * only the newest command of that kind, a one-shot command, or a reset of everything.
 */
package ru.telnelor.mrm.feature.report.table.question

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
 * Extends MvpViewState to get the command queue and the attached-view set, and implements View
 * itself so a presenter can call it exactly as it would call a real screen.
 */
class `ReportQuestionContract$View$$State` : MvpViewState<ReportQuestionContract.View>(),
    ReportQuestionContract.View {
    /**
     * One-shot command: OneExecutionStateStrategy keeps it queued only until it has been applied
     * to a view, when afterApply removes it. A title set while detached is therefore delivered
     * once on the next attach and not on later reattaches.
     */
    inner class SetFilterQuestionCommand(val title: String) :
        ViewCommand<ReportQuestionContract.View>("setFilterQuestion", OneExecutionStateStrategy::class.java) {
        /**
         * The queue calls this when replaying to a newly attached view; it repeats the original
         * call with the captured argument.
         */
        override fun apply(view: ReportQuestionContract.View) {
            view.setFilterQuestion(title)
        }

    }

    override fun setFilterQuestion(title: String) {
        val localSetFilterQuestionCommand = SetFilterQuestionCommand(title)
        // beforeApply must run before the empty check so the command is queued even when no view
        // is listening; calls made while detached would be lost if it moved below the return.
        mViewCommands.beforeApply(localSetFilterQuestionCommand)
        // Returning here skips afterApply on purpose: for one-shot commands this is what leaves
        // them queued for the next view.
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.setFilterQuestion(title)
        }
        // afterApply runs only after every attached view has received the call; for
        // OneExecutionStateStrategy this is where the command leaves the queue.
        mViewCommands.afterApply(localSetFilterQuestionCommand)
    }

    inner class ShowQuestionDialogCommand(val list: List<Pair<String, Boolean>>) :
        ViewCommand<ReportQuestionContract.View>("showQuestionDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showQuestionDialog(list)
        }

    }

    /**
     * A dialog request made while no view is attached opens once, on the first view that attaches
     * afterwards.
     */
    override fun showQuestionDialog(list: List<Pair<String, Boolean>>) {
        val localShowQuestionDialogCommand = ShowQuestionDialogCommand(list)
        mViewCommands.beforeApply(localShowQuestionDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showQuestionDialog(list)
        }
        mViewCommands.afterApply(localShowQuestionDialogCommand)
    }

    /**
     * AddToEndSingleStrategy removes any earlier queued ShowDataCommand before appending this one,
     * so the queue holds only the newest table. A view that reattaches gets the latest data once
     * rather than every intermediate result.
     */
    inner class ShowDataCommand(val data: ReportTableData) :
        ViewCommand<ReportQuestionContract.View>("showData", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showData(data)
        }

    }

    override fun showData(data: ReportTableData) {
        val localShowDataCommand = ShowDataCommand(data)
        // For AddToEndSingle commands afterApply leaves the command in the queue, so it is
        // replayed to every view that attaches later, not only the first.
        mViewCommands.beforeApply(localShowDataCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showData(data)
        }
        mViewCommands.afterApply(localShowDataCommand)
    }

    /**
     * Both dates travel in one command, so a newer call replaces the whole range; a start date
     * from one call is never paired with an end date from another.
     */
    inner class SetFilterDatesCommand(val startDate: Date, val endDate: Date) :
        ViewCommand<ReportQuestionContract.View>("setFilterDates", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.setFilterDates(startDate,endDate)
        }

    }

    override fun setFilterDates(startDate: Date, endDate: Date) {
        val localSetFilterDatesCommand = SetFilterDatesCommand(startDate, endDate)
        mViewCommands.beforeApply(localSetFilterDatesCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.setFilterDates(startDate, endDate)
        }
        mViewCommands.afterApply(localSetFilterDatesCommand)
    }

    /**
     * All six captions sit in one command, and a newer call replaces the queued one. A restored
     * view therefore shows the captions of a single call, never a mix of two.
     */
    inner class SetFilterTitleCommand(val employees: String, val startDate: String, val endDate: String, val store: String, val questionType: String, val block: String ) :
        ViewCommand<ReportQuestionContract.View>("setFilterTitle", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.setFilterTitle(employees, startDate, endDate, store, questionType,block)
        }

    }

    override fun setFilterTitle(employees: String, startDate: String, endDate: String, store: String, questionType: String, block: String ) {
        val localSetFilterTitleCommand = SetFilterTitleCommand(employees, startDate, endDate, store, questionType,block)
        mViewCommands.beforeApply(localSetFilterTitleCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.setFilterTitle(employees, startDate, endDate, store, questionType,block)
        }
        mViewCommands.afterApply(localSetFilterTitleCommand)
    }

    /**
     * Keeps only the latest flag, so a view that attaches after showFilter(true) then
     * showFilter(false) sees just false.
     */
    inner class ShowFilterCommand(val value: Boolean) :
        ViewCommand<ReportQuestionContract.View>("showFilter", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showFilter(value)
        }

    }

    override fun showFilter(value: Boolean) {
        val localShowFilterCommand = ShowFilterCommand(value)
        mViewCommands.beforeApply(localShowFilterCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showFilter(value)
        }
        mViewCommands.afterApply(localShowFilterCommand)
    }

    /**
     * Example: showProgress(true) followed by showProgress(false) while detached leaves only
     * ShowProgressCommand(false) in the queue. The attaching view never shows a spinner that has
     * already stopped.
     */
    inner class ShowProgressCommand(val value: Boolean) :
        ViewCommand<ReportQuestionContract.View>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showProgress(value)
        }

    }

    override fun showProgress(value: Boolean) {
        val localShowProgressCommand = ShowProgressCommand(value)
        mViewCommands.beforeApply(localShowProgressCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showProgress(value)
        }
        mViewCommands.afterApply(localShowProgressCommand)
    }

    /**
     * Unlike the dates and title commands, this one is one-shot, so a view that reattaches later
     * does not receive the inspector caption again from this queue.
     */
    inner class SetFilterInspectorCommand(val title: String) :
        ViewCommand<ReportQuestionContract.View>("setFilterInspector", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.setFilterInspector(title)
        }

    }

    override fun setFilterInspector(title: String) {
        val localSetFilterInspectorCommand = SetFilterInspectorCommand(title)
        mViewCommands.beforeApply(localSetFilterInspectorCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.setFilterInspector(title)
        }
        mViewCommands.afterApply(localSetFilterInspectorCommand)
    }

    /**
     * One-shot like the inspector caption; it is delivered to at most the first view that attaches
     * after the call.
     */
    inner class SetFilterStoreCommand(val title: String) :
        ViewCommand<ReportQuestionContract.View>("setFilterStore", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.setFilterStore(title)
        }

    }

    override fun setFilterStore(title: String) {
        val localSetFilterStoreCommand = SetFilterStoreCommand(title)
        mViewCommands.beforeApply(localSetFilterStoreCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.setFilterStore(title)
        }
        mViewCommands.afterApply(localSetFilterStoreCommand)
    }

    /**
     * Visibility flag and type are captured together, and a newer showRating call replaces the
     * queued one even when its type differs. Only one rating state is ever replayed.
     */
    inner class ShowRatingCommand(val value: Boolean, val type: ReportRatingVisibleType) :
        ViewCommand<ReportQuestionContract.View>("showRating", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showRating(value, type)
        }

    }

    override fun showRating(value: Boolean, type: ReportRatingVisibleType) {
        val localShowRatingCommand = ShowRatingCommand(value, type)
        mViewCommands.beforeApply(localShowRatingCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showRating(value, type)
        }
        mViewCommands.afterApply(localShowRatingCommand)
    }

    /**
     * The list of string/flag pairs is kept in the command and handed unchanged to the view when
     * the dialog opens, possibly later, on attach.
     */
    inner class ShowInspectorsDialogCommand(val list: List<Pair<String, Boolean>>) :
        ViewCommand<ReportQuestionContract.View>("showInspectorsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showInspectorsDialog(list)
        }

    }

    override fun showInspectorsDialog(list: List<Pair<String, Boolean>>) {
        val localShowInspectorsDialogCommand = ShowInspectorsDialogCommand(list)
        mViewCommands.beforeApply(localShowInspectorsDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showInspectorsDialog(list)
        }
        mViewCommands.afterApply(localShowInspectorsDialogCommand)
    }

    /**
     * Same one-shot behaviour as the inspectors dialog, with its own command class so the two
     * dialogs are queued independently.
     */
    inner class ShowStoresDialogCommand(val list: List<Pair<String, Boolean>>) :
        ViewCommand<ReportQuestionContract.View>("showStoresDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showStoresDialog(list)
        }

    }

    override fun showStoresDialog(list: List<Pair<String, Boolean>>) {
        val localShowStoresDialogCommand = ShowStoresDialogCommand(list)
        mViewCommands.beforeApply(localShowStoresDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showStoresDialog(list)
        }
        mViewCommands.afterApply(localShowStoresDialogCommand)
    }

    /**
     * One-shot, so the column-visibility dialog does not reopen when the screen is recreated after
     * it was shown.
     */
    inner class ShowVisibleColumnsDialogCommand(val list: List<Pair<String, Boolean>>) :
        ViewCommand<ReportQuestionContract.View>("showVisibleColumnsDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showVisibleColumnsDialog(list)
        }

    }

    override fun showVisibleColumnsDialog(list: List<Pair<String, Boolean>>) {
        val localShowVisibleColumnsDialogCommand = ShowVisibleColumnsDialogCommand(list)
        mViewCommands.beforeApply(localShowVisibleColumnsDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showVisibleColumnsDialog(list)
        }
        mViewCommands.afterApply(localShowVisibleColumnsDialogCommand)
    }

    /**
     * Only the column name is carried; the view decides how to build the sort choices for it.
     */
    inner class ShowSortColumnDialogCommand(val columnName: String) :
        ViewCommand<ReportQuestionContract.View>("showSortColumnDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showSortColumnDialog(columnName)
        }

    }

    override fun showSortColumnDialog(columnName: String) {
        val localShowSortColumnDialogCommand = ShowSortColumnDialogCommand(columnName)
        mViewCommands.beforeApply(localShowSortColumnDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showSortColumnDialog(columnName)
        }
        mViewCommands.afterApply(localShowSortColumnDialogCommand)
    }

    /**
     * The handler object travels inside the command, so the view that eventually opens the dialog
     * works with the same handler instance the presenter passed.
     */
    inner class ShowFilterCheckBoxDialogCommand(val columnName: String, val filterHandler: ReportFilterHandler) :
        ViewCommand<ReportQuestionContract.View>("showFilterCheckBoxDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showFilterCheckBoxDialog(columnName, filterHandler)
        }

    }

    override fun showFilterCheckBoxDialog(columnName: String, filterHandler: ReportFilterHandler) {
        val localShowFilterCheckBoxDialogCommand = ShowFilterCheckBoxDialogCommand(columnName, filterHandler)
        mViewCommands.beforeApply(localShowFilterCheckBoxDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showFilterCheckBoxDialog(columnName, filterHandler)
        }
        mViewCommands.afterApply(localShowFilterCheckBoxDialogCommand)
    }

    /**
     * Navigation is one-shot, so reattaching the screen after returning from the chart does not
     * navigate again. Labels and values are carried as two separate lists and passed on together.
     */
    inner class GoToChartCommand(val entity: ReportEntity, val filter: ReportFilter, val select: ReportSelect, val labels: List<String>, val values: List<Double>) :
        ViewCommand<ReportQuestionContract.View>("goToChart", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.goToChart(entity, filter, select, labels, values)
        }

    }

    override fun goToChart(entity: ReportEntity, filter: ReportFilter, select: ReportSelect, labels: List<String>, values: List<Double>) {
        val localGoToChartCommand = GoToChartCommand(entity, filter, select, labels, values)
        mViewCommands.beforeApply(localGoToChartCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.goToChart(entity, filter, select, labels, values)
        }
        mViewCommands.afterApply(localGoToChartCommand)
    }

    /**
     * SingleStateStrategy clears the whole queue before adding this command. A view attaching
     * afterwards receives the exit dialog without replaying earlier data, filters or progress;
     * commands issued later still queue behind it.
     */
    inner class ShowExitDialogCommand(val throwable: Throwable) :
        ViewCommand<ReportQuestionContract.View>("showExitDialog", SingleStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showExitDialog(throwable)
        }

    }

    override fun showExitDialog(throwable: Throwable) {
        val localShowExitDialogCommand = ShowExitDialogCommand(throwable)
        mViewCommands.beforeApply(localShowExitDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showExitDialog(throwable)
        }
        mViewCommands.afterApply(localShowExitDialogCommand)
    }

    /**
     * Error dialog that can be dismissed; one-shot, so it is shown at most once per call.
     */
    inner class ShowCancellableDialogCommand(val throwable: Throwable) :
        ViewCommand<ReportQuestionContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showCancellableDialog(throwable)
        }

    }

    override fun showCancellableDialog(throwable: Throwable) {
        val localShowCancellableDialogCommand = ShowCancellableDialogCommand(throwable)
        mViewCommands.beforeApply(localShowCancellableDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showCancellableDialog(throwable)
        }
        mViewCommands.afterApply(localShowCancellableDialogCommand)
    }

    /**
     * The Int overload needs its own command class because each class carries one fixed argument
     * list. Its tag string matches the Throwable overload, while the queue still holds the two as
     * separate command classes.
     */
    inner class ShowCancellableDialog1Command(val titleResourceId: Int, val resourceId: Int) :
        ViewCommand<ReportQuestionContract.View>("showCancellableDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ReportQuestionContract.View) {
            view.showCancellableDialog(titleResourceId, resourceId)
        }

    }

    override fun showCancellableDialog(titleResourceId: Int, resourceId: Int) {
        val localShowCancellableDialogCommand = ShowCancellableDialog1Command(titleResourceId, resourceId)
        mViewCommands.beforeApply(localShowCancellableDialogCommand)
        if(mViews == null || mViews.isEmpty()){
            return
        }
        for(view in mViews){
            view.showCancellableDialog(titleResourceId, resourceId)
        }
        // Removes this one-shot command from the queue now that the attached views have shown the
        // dialog.
        mViewCommands.afterApply(localShowCancellableDialogCommand)
    }

}
