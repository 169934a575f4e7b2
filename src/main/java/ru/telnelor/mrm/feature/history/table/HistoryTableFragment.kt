/*
 * Shows the checklist history as a table and passes each user action to the presenter, which
 * answers through the View methods below. initRecycler builds the adapter so that header actions
 * become sort or filter requests and row actions become checklist or command-list events. When the
 * presenter asks for a dialog, the dialog is shown under a tag equal to a column's enum name, or
 * ROW_CHECK_FILTER. The dialog's listener callback hands that tag back, and the fragment turns it
 * into a column and a new filter or sort call. showData replaces the rows and recolours the filter
 * icon through invalidateOptionsMenu.
 */
package ru.telnelor.mrm.feature.history.table

import android.content.Context
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.history_table_fragment.*
import org.koin.android.ext.android.getKoin
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.model.checklist.ChecklistHistory
import ru.telnelor.mrm.feature.history.table.filters.CheckBoxFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckLisGroupNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListFinisTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListNameFilter
import ru.telnelor.mrm.feature.history.table.filters.CheckListSentTimeFilter
import ru.telnelor.mrm.feature.history.table.filters.RatingFilter
import ru.telnelor.mrm.feature.history.table.filters.StatusFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreAddressFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreFormatFilter
import ru.telnelor.mrm.feature.history.table.filters.StoreNameFilter
import ru.telnelor.mrm.feature.history.table.filters.StringFilter
import ru.telnelor.mrm.feature.history.table.filters.TimeFilter
import ru.telnelor.mrm.service.checklist.ChecklistSyncService
import ru.telnelor.mrm.toolkit.android.dialogs.DialogBuilder
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentCheck
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentDateWithReset
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentRadio
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentSearch
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment

@Suppress("unused")
class HistoryTableFragment : BaseFragment(), HistoryTableContract.View,
        DialogFragmentCheck.SelectedCheckBoxesListener, DialogFragmentRadio.SelectedRadioListener,
        DialogFragmentDateWithReset.SelectedDateListener, DialogFragmentSearch.SelectedFilterLetters {

    companion object {
        const val TAG = "HistoryTableFragment"

        @JvmStatic
        fun newInstance() = HistoryTableFragment()
    }

    /**
     * The binder assigns this field with the object from providePresenter, so reading it before
     * binding throws.
     */
    @InjectPresenter
    lateinit var presenter: HistoryTableContract.Presenter

    @ProvidePresenter
    fun providePresenter(): HistoryTableContract.Presenter = getKoin().get()

    /**
     * Assigned in initRecycler during onViewCreated, and showData relies on it, so showData must
     * not run before the view is created.
     */
    private lateinit var adapter: HistoryTableAdapter

    /**
     * Holds the value from the latest showData result, and onPrepareOptionsMenu reads it to choose
     * the filter icon tint.
     */
    private var hasInvisibleColumns = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the options-menu callbacks below are not invoked, so the sync, filter
        // and clear items would never appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.history_table_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportActionBar?.title = getString(R.string.history_table_fragment_title)
        // Runs after inflation, so the synthetic references tableViewHistory and buttonCommandList
        // find their views in the inflated layout.
        initViews(view.context)
    }

    private fun initViews(context: Context) {
        initRecycler(context)
        initCommandListButton()
    }

    private fun initRecycler(context: Context) {
        // The first lambda gets an action code and a column, sending SORT to presenter.sort and
        // any other code to presenter.filter. The other three lambdas pass their argument to
        // onClickChecklist, onToggleCommandList and onUpdateCommandList.
        adapter = HistoryTableAdapter(context, { i, historyTableColumns ->
            if (i == HistoryTableAdapter.SORT) presenter.sort(historyTableColumns) else presenter.filter(historyTableColumns)
        }, {
            presenter.onClickChecklist(it)
        }, {
            presenter.onToggleCommandList(it)
        }, {
            presenter.onUpdateCommandList(it)
        })

        tableViewHistory.setIgnoreSelectionColors(true)
        tableViewHistory.setAdapter(adapter)
        // The adapter is also the table listener, so table clicks come back to it and reach the
        // presenter through the lambdas above.
        tableViewHistory.setTableViewListener(adapter)
    }

    private fun initCommandListButton() {
        buttonCommandList.setOnClickListener { presenter.onClickCommandListButton() }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (inflater != null) {
            inflater.inflate(R.menu.history_table_menu_item, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Runs again after each invalidateOptionsMenu from showData. The icon is tinted with
        // colorAccent while hidden columns exist and with lightGray otherwise, then set on
        // filterItem.
        activity?.let { activity ->
            activity.getDrawable(R.drawable.ic_round_filter_list_24)
                ?.also {
                    DrawableCompat.setTint(
                        it,
                        ContextCompat.getColor(activity,
                            if (hasInvisibleColumns) R.color.colorAccent else R.color.lightGray
                        )
                    )

                    menu?.findItem(R.id.filterItem)?.icon = it
                }

            // This super call sits inside the activity check, so it is skipped while the fragment
            // has no activity.
            super.onPrepareOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to consume the click, and unknown ids fall through to the
        // default handling.
        return when (item?.itemId) {
            R.id.startService -> {
                presenter.onStartChecklistSyncService()
                true
            }
            R.id.filterItem -> {
                presenter.rowFilter()
                true
            }
            R.id.clearFilters -> {
                presenter.clearFilters()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showData(result: HistoryTableResult) {
        // The flag is stored before invalidateOptionsMenu so that the following
        // onPrepareOptionsMenu reads the new value.
        adapter.setItems(result)
        hasInvisibleColumns = result.hasInvisibleColumns
        activity?.invalidateOptionsMenu()
    }

    override fun showRowFilterDialog(columns: List<Pair<HistoryTableColumns, Boolean>>) {
        // Columns are shown by their display strings. checked maps those strings back to enum
        // values, and it recognises this result by the ROW_CHECK_FILTER tag.
        DialogFragmentCheck.getInstance(
            columns.map { getString(it.first.nameRes) to it.second },
            getString(R.string.history_table_fragment_dialog_columns),
            HistoryTableContract.ROW_CHECK_FILTER)
            .show(childFragmentManager, HistoryTableContract.ROW_CHECK_FILTER)
    }

    override fun showSortDialog(column: HistoryTableColumns) {
        val columnName = getString(column.nameRes)
        // Option 0 is ascending and option 1 is descending, matching selectedRadioItem. The
        // column's enum name is both the dialog tag and the fragment tag, so selectedRadioItem can
        // parse it with valueOf.
        DialogFragmentRadio.getInstance(
                getString(R.string.history_table_fragment_dialog_sort, columnName),
                listOf(
                        getString(R.string.common_sort_asc),
                        getString(R.string.common_sort_desc)),
                DialogFragmentRadio.NO_SELECTED,
                true,
                getString(R.string.history_table_fragment_dialog_sort_reset_button_title),
                column.name)
            .show(childFragmentManager, column.name)
    }

    override fun showDateDialog(filter: TimeFilter) {
        // The dialog opens with the filter's stored date, and setSelectedDate or resetSelectedDate
        // later receive the column name back as the tag.
        DialogFragmentDateWithReset
            .getInstance(filter.getYear(), filter.getDay(), filter.getMonth(), filter.column.name)
            .show(childFragmentManager, filter.column.name)
    }

    override fun showCheckDialog(filter: CheckBoxFilter) {
        // Skipped without a context, because filter.getChecked needs one to build the checkbox
        // list.
        context?.let {
            DialogFragmentCheck
                .getInstance(
                    checkBox = filter.getChecked(it),
                    title = getString(R.string.history_table_fragment_dialog_check_filter,
                            getString(filter.column.nameRes)),
                    tag = filter.column.name,
                    checkAll = true,
                    labelCheckAll = it.getString(R.string.history_table_fragment_dialog_filter_all))
                .show(childFragmentManager, filter.column.name)
        }
    }

    override fun showSearchDialog(filter: StringFilter, list: List<String>) {
        // The dialog is prefilled with the filter's current letters, and the result returns
        // through selectedLetters under the column name.
        DialogFragmentSearch.newInstance(
                filteredLetters = filter.getFilterLettersString(),
                list = list,
                tag = filter.column.name)
                .show(childFragmentManager, filter.column.name)
    }

    override fun showRotationDialog() {
        // Shown only in portrait orientation; in any other orientation this call does nothing.
        if (resources.configuration.orientation == ORIENTATION_PORTRAIT) {
            activity?.let { activity ->
                DialogBuilder(activity)
                        .setTitle(getString(R.string.history_table_rotate_device_title))
                        .setMessage(getString(R.string.history_table_rotate_device_text))
                        .setIcon(activity.getDrawable(R.drawable.ic_smartphone_rotate_24_black))
                        .build()
                        .show()
            }
        }
    }

    override fun startChecklistSyncService() {
        activity?.let { ChecklistSyncService.startService(it) }
    }

    override fun showCommandListButton(value: Boolean) {
        // GONE instead of INVISIBLE, so the hidden button takes no layout space.
        buttonCommandList.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun selectedRadioItem(position: Int, tag: String) {
        // Radio position is translated to the sort order code expected by the presenter
        when (position) {
            // valueOf throws IllegalArgumentException if the tag is not a column name. Any
            // position other than 0 or 1 makes no call.
            1 -> presenter.onSort(HistoryTableColumns.valueOf(tag), HistoryTableContract.SORT_DESC)
            0 -> presenter.onSort(HistoryTableColumns.valueOf(tag), HistoryTableContract.SORT_ASC)
        }
    }

    override fun radioDialogNeutralButtonClick(tag: String) {
        // The tag is not used, and resetSort is called without a column.
        presenter.resetSort()
    }
    
    override fun checked(list: List<Pair<String, Boolean>>, tag: String) {
        if (tag == HistoryTableContract.ROW_CHECK_FILTER) {
            // Reverse lookup from display label to column. A pair whose label matches no column is
            // dropped by mapNotNull, and if STORE_RATING's label were "Rating", ("Rating", false)
            // would become (STORE_RATING, false).
            val map = HistoryTableColumns.values().associateBy { getString(it.nameRes) }
            presenter.onRawFilter(list.asSequence()
                    .mapNotNull { pair -> map[pair.first]?.let { it to pair.second } }
                    .toList())
        } else if (tag == HistoryTableColumns.STORE_RATING.name) {
            context?.let {
                // Each result builds a new RatingFilter from the checked pairs, and the presenter
                // receives that whole filter. Tags not handled in these branches are ignored.
                presenter.onFilter(RatingFilter().also { filter -> filter.updateFilters(list, it) })
            }
        } else if (tag == HistoryTableColumns.CHECK_LIST_STATUS.name) {
            context?.let {
                presenter.onFilter(StatusFilter().also { filter -> filter.updateFilters(list, it) })
            }
        }
    }

    override fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int, tag: String) {
        if (tag == HistoryTableColumns.CHECK_LIST_SENT_TIME.name) {
            // Each pick creates a new filter, and setDate takes the values in day, month, year
            // order.
            presenter.onFilter(CheckListSentTimeFilter().also { it.setDate(dayOfMonth, month, year) })
        } else if (tag == HistoryTableColumns.CHECK_LIST_FINISH_TIME.name) {
            presenter.onFilter(CheckListFinisTimeFilter().also { it.setDate(dayOfMonth, month, year) })
        }
    }

    override fun resetSelectedDate(tag: String) {
        if (tag == HistoryTableColumns.CHECK_LIST_SENT_TIME.name) {
            // A reset sends a new filter whose enableFlag is false instead of one holding a date.
            presenter.onFilter(CheckListSentTimeFilter().also { it.enableFlag = false })
        } else if (tag == HistoryTableColumns.CHECK_LIST_FINISH_TIME.name) {
            presenter.onFilter(CheckListFinisTimeFilter().also { it.enableFlag = false })
        }
    }

    override fun selectedLetters(letters: StringBuilder, tag: String) {
        // The tag comes from showSearchDialog, which uses filter.column.name. Columns not listed
        // in these branches are ignored.
        when (HistoryTableColumns.valueOf(tag)) {
            HistoryTableColumns.STORE_NAME -> presenter.onFilter(StoreNameFilter().also { it.setFilteredLetters(letters) })
            HistoryTableColumns.STORE_ADDRESS -> presenter.onFilter(StoreAddressFilter().also { it.setFilteredLetters(letters) })
            HistoryTableColumns.CHECK_LIST_NAME -> presenter.onFilter(CheckListNameFilter().also { it.setFilteredLetters(letters) })
            HistoryTableColumns.CHECK_LIST_GROUP -> presenter.onFilter(CheckLisGroupNameFilter().also { it.setFilteredLetters(letters) })
            HistoryTableColumns.STORE_FORMAT_NAME -> presenter.onFilter(StoreFormatFilter().also { it.setFilteredLetters(letters) })
            else -> Unit
        }
    }

    override fun showChecklist(checklist: ChecklistHistory) {
        // Opens the questions of the chosen checklist in the frameLayout container, identified by
        // its start time, store id and checklist id.
        activity?.let { AppRouter.showHistoryQuestions(it, R.id.frameLayout, checklist.checklistStartTime, checklist.storeId, checklist.checklistId) }
    }

    override fun goToCommands(storesIds: LongArray) {
        // Navigation needs the activity, so nothing happens while the fragment is detached.
        activity?.let { AppRouter.showHistoryCommands(it, R.id.frameLayout, storesIds) }
    }
}
