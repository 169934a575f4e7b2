/*
 * Base fragment that shows a report table with a collapsible filter header; subclasses supply
 * reportPresenter. The report's entity, filter and select come from the arguments that
 * setReportParams stores and onAttach checks. UI events such as date pickers, check-search
 * dialogs, the sort radio dialog, rating toggles, options menu items and column header taps are
 * sent to the presenter, which answers through the View methods that update the adapter and
 * widgets. Dialog results come back through listener interfaces with a tag naming the filter they
 * belong to. Column filter tags also carry the column name, so one listener serves every column.
 */
package ru.telnelor.mrm.feature.report.table.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.evrencoskun.tableview.listener.ITableViewListener
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.report_table_common_fragment.*
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.filter.ReportFilterHandler
import ru.telnelor.mrm.feature.report.table.common.filter.ReportRatingFilter
import ru.telnelor.mrm.feature.report.table.common.filter.ReportStringFilter
import ru.telnelor.mrm.toolkit.android.bundle.notContainsKey
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentCheckSearch
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentDate
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentRadio
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import ru.telnelor.mrm.toolkit.kotlin.setDay

/**
 * Argument keys for the three values read back by the properties below.
 */
private const val ARG_REPORT_ENTITY = "ARG_REPORT_ENTITY"
private const val ARG_REPORT_SELECT = "ARG_REPORT_SELECT"
private const val ARG_REPORT_FILTERING = "ARG_REPORT_FILTERING"

/**
 * Dialog tags that setSelectedDate and checked compare against to route each result.
 */
private const val TAG_DATE_START = "TAG_DATE_START"
private const val TAG_DATE_END = "TAG_DATE_END"
private const val TAG_STORE = "TAG_STORE"
private const val TAG_INSPECTOR = "TAG_INSPECTOR"
/**
 * A prefix only; getColumnTag appends the column name to it.
 */
private const val TAG_FILTER_COLUMNS = "TAG_FILTER_COLUMNS"
private const val TAG_VISIBLE_COLUMNS = "TAG_VISIBLE_COLUMNS"

abstract class ReportCommonFragment :
	BaseFragment(),
	ReportCommonContract.View,
	ITableViewListener,
	DialogFragmentDate.SelectedDateListener,
	DialogFragmentCheckSearch.SelectedCheckBoxesListener,
	DialogFragmentRadio.SelectedRadioListener {

	/**
	 * Set in initRecycler, so View commands that touch the adapter throw
	 * UninitializedPropertyAccessException if they arrive before the view is created.
	 */
	protected lateinit var adapter: ReportCommonAdapter

	/**
	 * Copied from the last data shown; onPrepareOptionsMenu uses it to tint the column filter
	 * icon.
	 */
	var hasHiddenColumns: Boolean = false
	/**
	 * Read from the arguments on every access; the cast throws if the value is missing, which
	 * onAttach rules out.
	 */
	val reportEntity: ReportEntity
		get() = arguments?.getParcelable<ReportEntity>(ARG_REPORT_ENTITY) as ReportEntity
	val reportFiltering: ReportFilter
		get() = arguments?.getParcelable<ReportFilter>(ARG_REPORT_FILTERING) as ReportFilter
	val reportSelect: ReportSelect
		get() = arguments?.getParcelable<ReportSelect>(ARG_REPORT_SELECT) as ReportSelect

	abstract val reportPresenter: ReportCommonContract.Presenter<out ReportCommonContract.View, out ReportCommonContract.Interactor>

	/**
	 * Must be called before the fragment is attached. It replaces the whole arguments Bundle, so
	 * anything stored there earlier is dropped.
	 */
	fun setReportParams(
		entity: ReportEntity,
		filter: ReportFilter,
		select: ReportSelect,
	) {
		arguments = Bundle()
		arguments?.putParcelable(ARG_REPORT_ENTITY, entity)
		arguments?.putParcelable(ARG_REPORT_FILTERING, filter)
		arguments?.putParcelable(ARG_REPORT_SELECT, select)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Attaching fails unless the arguments exist and hold all three keys.
		val error = IllegalStateException("You must call setReportParams to properly initialize fragment")

		if (arguments == null) {
			throw error
		} else {
			if (arguments?.notContainsKey(ARG_REPORT_ENTITY) == true || arguments?.notContainsKey(
					ARG_REPORT_FILTERING
				) == true || arguments?.notContainsKey(
					ARG_REPORT_SELECT
				) == true
			) {
				throw error
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		// Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.report_table_common_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Runs after inflation because the synthetic view accessors need the created view.
		initViews()
	}

	private fun initViews() {
		supportActionBar?.title = getString(R.string.report_table_common_fragment_title)
		initHeader()
		initRecycler()
	}

	private fun initHeader() {

		editTextStartDate.setOnClickListener { DialogFragmentDate.getInstance(TAG_DATE_START).show(childFragmentManager) }
		editTextEndDate.setOnClickListener { DialogFragmentDate.getInstance(TAG_DATE_END).show(childFragmentManager) }

		// The band is taken from the first checked toggle in the order below three, three to four,
		// above four; if none is checked it is ALL.
		switchFilterRating.setOnClickListener {
			if (it !is SwitchCompat) return@setOnClickListener
			reportPresenter.onSwitchRatingFilter(
				it.isChecked,
				if (buttonBelowThree.isChecked) {
					ReportRatingVisibleType.BAD
				} else if (buttonBetweenThreeAndFour.isChecked) {
					ReportRatingVisibleType.GOOD
				} else if (buttonGreaterFour.isChecked) {
					ReportRatingVisibleType.COOL
				} else {
					ReportRatingVisibleType.ALL
				}
			)
		}

		buttonAll.setOnClickListener(ratingFilterClickListener)
		buttonBelowThree.setOnClickListener(ratingFilterClickListener)
		buttonBetweenThreeAndFour.setOnClickListener(ratingFilterClickListener)
		buttonGreaterFour.setOnClickListener(ratingFilterClickListener)

		// Chooses which filter inputs are visible for the report entity.
		when (reportEntity) {
			ReportEntity.STORE, ReportEntity.EMPLOYEE -> initFilterForEmployeeAndStoreViews()
			ReportEntity.QUESTION_TYPE -> initFilterForQuestionType()
			ReportEntity.QUESTION -> initFilterForQuestion()
		}

		buttonFilterOk.setOnClickListener { reportPresenter.onFilterData() }

		// Only notifies the presenter; the panel itself changes when the presenter calls
		// showFilter.
		checkboxDropdown.setOnClickListener { reportPresenter.onToggleFilter((it as AppCompatCheckBox).isChecked) }
	}

	/**
	 * The inspector and store fields get click listeners only for employee and store reports.
	 */
	private fun initFilterForEmployeeAndStoreViews() {
		editTextInspector.setOnClickListener { reportPresenter.onClickFilterInspector() }
		editTextStore.setOnClickListener { reportPresenter.onClickFilterStore() }
		textInputLayoutInspector.visibility = View.VISIBLE
		textInputLayoutStore.visibility = View.VISIBLE
		textInputLayoutQuestionType.visibility = View.GONE
		textInputLayoutQuestion.visibility = View.GONE
	}

	private fun initFilterForQuestionType() {
		textInputLayoutInspector.visibility = View.GONE
		textInputLayoutStore.visibility = View.GONE
		textInputLayoutQuestionType.visibility = View.VISIBLE
		textInputLayoutQuestion.visibility = View.GONE
	}

	private fun initFilterForQuestion() {
		textInputLayoutInspector.visibility = View.GONE
		textInputLayoutStore.visibility = View.GONE
		textInputLayoutQuestionType.visibility = View.GONE
		textInputLayoutQuestion.visibility = View.VISIBLE
	}

	private fun initRecycler() {
		// Without a context the adapter is never created.
		context ?: return

		// Question and question-type reports use a row height of 100 instead of 80.
		val rowHeight =
			if (reportEntity == ReportEntity.QUESTION || reportEntity == ReportEntity.QUESTION_TYPE) {
				100
			} else 80

		// Sort and filter picks from the popup go to the presenter's request methods, which then
		// ask the view to show the matching dialog.
		adapter = ReportCommonAdapter(requireContext(), rowHeight, {
			reportPresenter.onRequestColumnSort(it)
		}, {
			reportPresenter.onRequestColumnFilter(it)
		})

		tableViewReport.setTableViewListener(this)
		tableViewReport.setIgnoreSelectionColors(true)
		tableViewReport.adapter = adapter
		tableViewReport.setHasFixedWidth(true)
	}

	override fun showData(data: ReportTableData) {
		hasHiddenColumns = data.hasHiddenColumns
		// hasHiddenColumns is set first so the menu refresh at the end of this method sees the new
		// value.
		adapter.data = data

		// The corner listener is set again on each data update so it carries the current
		// cornerHeader; if there is no corner view, no listener is set.
		adapter.cornerView?.setOnClickListener {
			adapter.onColumnHeaderClick(
				it.findViewById(R.id.imageButtonCornerMenu),
				data.cornerHeader
			)
		}

		// Reruns onPrepareOptionsMenu so the column filter icon tint matches the new data.
		activity?.invalidateOptionsMenu()
	}

	override fun setFilterDates(startDate: Date, endDate: Date) {
		editTextStartDate.setText(startDate.formatDateCustom())
		editTextEndDate.setText(endDate.formatDateCustom())
	}

	override fun setFilterTitle(
		employees: String,
		startDate: String,
		endDate: String,
		store: String,
		questionType: String,
		block: String,
	) {
		// Skipped when the fragment is detached and has no context.
		context?.also {

			textViewTitle.text = ReportFilterFormatter.getFilterTitle(
				it,
				employees,
				startDate,
				endDate,
				store,
				questionType,
				block
			)
		}
	}

	override fun showFilter(value: Boolean) {
		if (value) {
			flexBoxLayoutFilter.visibility = View.VISIBLE
			flexBoxLayoutFilterRating.visibility = View.VISIBLE
			buttonFilterOk.visibility = View.VISIBLE
			// Keeps the dropdown checkbox in step with the panel when the presenter drives the
			// change.
			checkboxDropdown.isChecked = value
		} else {
			flexBoxLayoutFilter.visibility = View.GONE
			flexBoxLayoutFilterRating.visibility = View.GONE
			buttonFilterOk.visibility = View.GONE
			checkboxDropdown.isChecked = value
		}
	}

	override fun showProgress(value: Boolean) {
		if (value) {
			progressBar.visibility = View.VISIBLE
			// INVISIBLE keeps the header's space while loading, so the layout does not jump when
			// it returns.
			scrollViewLayoutHeader.visibility = View.INVISIBLE
		} else {
			progressBar.visibility = View.GONE
			scrollViewLayoutHeader.visibility = View.VISIBLE
		}
		// Refreshes the menu so its items are disabled while the progress bar is visible.
		activity?.invalidateOptionsMenu()
	}

	override fun setFilterInspector(title: String) {
		editTextInspector.setText(title)
	}

	override fun setFilterStore(title: String) {
		editTextStore.setText(title)
	}

	override fun showRating(value: Boolean, type: ReportRatingVisibleType) {
		// After the adapter is updated, the switch and toggles are synced so that exactly one
		// toggle matches the type.
		adapter.showRating(value, type)
		switchFilterRating.isChecked = value
		buttonAll.isChecked = type == ReportRatingVisibleType.ALL
		buttonBelowThree.isChecked = type == ReportRatingVisibleType.BAD
		buttonBetweenThreeAndFour.isChecked = type == ReportRatingVisibleType.GOOD
		buttonGreaterFour.isChecked = type == ReportRatingVisibleType.COOL
	}

	/**
	 * The result comes back in checked with TAG_INSPECTOR as the dialog's own tag.
	 */
	override fun showInspectorsDialog(list: List<Pair<String, Boolean>>) {
		DialogFragmentCheckSearch.getInstance(
			list,
			getString(R.string.report_table_common_fragment_dialog_inspector_title),
			TAG_INSPECTOR,
			true,
			getString(R.string.common_all),
			true
		).show(childFragmentManager, TAG_INSPECTOR)
	}

	/**
	 * The dialog's own tag, TAG_STORE, is what checked routes on.
	 */
	override fun showStoresDialog(list: List<Pair<String, Boolean>>) {
		DialogFragmentCheckSearch.getInstance(
			list,
			getString(R.string.report_table_common_fragment_dialog_store_title),
			TAG_STORE,
			true,
			getString(R.string.common_all),
			true
		).show(childFragmentManager, TAG_INSPECTOR)
	}

	override fun showVisibleColumnsDialog(list: List<Pair<String, Boolean>>) {
		DialogFragmentCheckSearch.getInstance(
			list,
			getString(R.string.report_table_common_fragment_dialog_columns_title),
			TAG_VISIBLE_COLUMNS,
			true,
			getString(R.string.common_all),
			true
		).show(childFragmentManager, TAG_VISIBLE_COLUMNS)
	}

	/**
	 * The column name is both the fragment tag and the dialog's tag, so selectedRadioItem gets it
	 * back to know which column to sort. Nothing is preselected, and the neutral button resets
	 * sorting.
	 */
	override fun showSortColumnDialog(columnName: String) {
		DialogFragmentRadio.getInstance(
			getString(R.string.report_table_common_fragment_dialog_sort_columns, columnName),
			listOf(
				getString(R.string.common_sort_asc),
				getString(R.string.common_sort_desc)
			),
			DialogFragmentRadio.NO_SELECTED,
			true,
			getString(R.string.report_table_common_fragment_dialog_sort_reset_button_title),
			columnName
		).show(childFragmentManager, columnName)
	}

	/**
	 * Rating filter keys are string resource ids turned into text with getString, while string
	 * filter keys are used as they are. Any other handler type gives an empty list.
	 */
	override fun showFilterCheckBoxDialog(columnName: String, filterHandler: ReportFilterHandler) {
		val list = when (filterHandler) {
			is ReportRatingFilter -> {
				filterHandler.values.map { (key, value) -> getString(key) to value }
					.toList()
			}
			is ReportStringFilter -> {
				filterHandler.values.map { (key, value) -> key to value }
					.toList()
			}
			else -> listOf()
		}

		DialogFragmentCheckSearch.getInstance(
			list,
			getString(R.string.report_table_common_fragment_dialog_filter_columns, columnName),
			getColumnTag(TAG_FILTER_COLUMNS, columnName),
			true,
			getString(R.string.common_select_all),
			true
		).show(childFragmentManager, getColumnTag(TAG_FILTER_COLUMNS, columnName))
	}

	/**
	 * For example, prefix "TAG_FILTER_COLUMNS" and column "Score" give "TAG_FILTER_COLUMNSScore".
	 */
	private fun getColumnTag(prefix: String, columnName: String): String {
		return prefix + columnName
	}

	override fun goToChart(
		entity: ReportEntity,
		filter: ReportFilter,
		select: ReportSelect,
		labels: List<String>,
		values: List<Double>,
	) {
		// Navigation is skipped if the fragment has no activity.
		activity?.also {
			AppRouter.showReportChart(
				activity = it,
				frameLayoutId = R.id.frameLayout,
				entity = entity,
				filter = filter,
				select = select,
				labels = labels,
				values = values
			)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		inflater.inflate(R.menu.report_table_common_menu_item, menu)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		// The refresh, chart, column filter and reset items are enabled only when the progress bar
		// is not showing.
		val isControlsEnable = progressBar.visibility != View.VISIBLE

		menu.findItem(R.id.refresh)?.isEnabled = isControlsEnable
		menu.findItem(R.id.chart)?.isEnabled = isControlsEnable
		menu.findItem(R.id.filterColumns)?.isEnabled = isControlsEnable
		menu.findItem(R.id.filterReset)?.isEnabled = isControlsEnable

		// The filter list icon is tinted accent when some columns are hidden and light gray
		// otherwise.
		activity?.also {
			val icon = it.getDrawable(R.drawable.filter_list)
			val iconColor = if (hasHiddenColumns) {
				R.color.colorAccent
			} else {
				R.color.lightGray
			}
			icon?.also { drawable ->
				DrawableCompat.setTint(drawable, ContextCompat.getColor(it, iconColor))
				menu.findItem(R.id.filterColumns)?.icon = drawable
			}
		}
	}

	/**
	 * Handled items return true; any other item goes to the superclass.
	 */
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.refresh -> reportPresenter.onRefreshData()
			R.id.chart -> reportPresenter.onShowChart()
			R.id.filterColumns -> reportPresenter.onClickVisibleColumns()
			R.id.filterReset -> reportPresenter.onResetFilters()
			else -> return super.onOptionsItemSelected(item)
		}
		return true
	}

	/**
	 * The popup is anchored to the header's menu button, and the column name is read from the
	 * adapter at that index.
	 */
	override fun onColumnHeaderClicked(columnHeaderView: RecyclerView.ViewHolder, column: Int) {
		adapter.onColumnHeaderClick(
			columnHeaderView.itemView.findViewById(R.id.imageButtonMenu),
			adapter.getColumnHeaderItem(column) as String
		)
	}

	/**
	 * Long presses are ignored.
	 */
	override fun onCellLongPressed(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {}
	override fun onColumnHeaderLongPressed(columnHeaderView: RecyclerView.ViewHolder, column: Int) {}
	override fun onRowHeaderLongPressed(rowHeaderView: RecyclerView.ViewHolder, row: Int) {}

	/**
	 * The date is sent to the presenter and also written into the field here, since no view
	 * command updates it for this path.
	 */
	override fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int, tag: String) {
		val calendar = Calendar.getInstance().setDay(year, month, dayOfMonth)
		when (tag) {
			TAG_DATE_START -> {
				reportPresenter.onFilterStartDate(calendar.time)
				editTextStartDate.setText(calendar.formatDateCustom())
			}
			TAG_DATE_END -> {
				reportPresenter.onFilterEndDate(calendar.time)
				editTextEndDate.setText(calendar.formatDateCustom())
			}
			else -> Logger.i(TAG, "Unknown tag: $tag in setSelectedDate")
		}
	}

	/**
	 * Position 0 is ascending and 1 is descending; any other position means unsorted. The tag is
	 * the column name that showSortColumnDialog gave the dialog.
	 */
	override fun selectedRadioItem(position: Int, tag: String) {
		val sort = when (position) {
			0 -> ReportSort.SortType.ASC
			1 -> ReportSort.SortType.DESC
			else -> ReportSort.SortType.UNSORTED
		}
		reportPresenter.onColumnSort(tag, sort)
	}

	/**
	 * The neutral button resets sorting.
	 */
	override fun radioDialogNeutralButtonClick(tag: String) {
		reportPresenter.onResetSort()
	}

	override fun checked(list: List<Pair<String, Boolean>>, tag: String) {
		// Exact tags are checked first. A column filter tag is then matched by containing the
		// prefix, and only if removing the prefix leaves a name; for example
		// "TAG_FILTER_COLUMNSScore" goes to column "Score".
		when {
			tag == TAG_INSPECTOR -> {
				reportPresenter.onFilterInspector(list)
			}
			tag == TAG_STORE -> {
				reportPresenter.onFilterStore(list)
			}
			tag == TAG_VISIBLE_COLUMNS -> {
				reportPresenter.onFilterVisibleColumns(list)
			}
			tag.contains(TAG_FILTER_COLUMNS) && getColumnNameFromTag(tag).isNotEmpty() -> {
				reportPresenter.onColumnFilter(getColumnNameFromTag(tag), list)
			}
			else -> Logger.i(TAG, "Unknown tag: $tag in checked")
		}
	}

	/**
	 * Removes every occurrence of the prefix from the tag.
	 */
	private fun getColumnNameFromTag(tag: String): String {
		return tag.replace(TAG_FILTER_COLUMNS, "")
	}

	// Maps the clicked rating toggle to the rating range shown in the table
	private val ratingFilterClickListener = View.OnClickListener {
		// Clicks from anything other than a ToggleButton are ignored. The switch's current state
		// is sent along, so choosing a band does not turn the rating display on or off.
		if (it !is ToggleButton) return@OnClickListener
		val ratingVisibleType = when {
			it.id == buttonBelowThree.id -> ReportRatingVisibleType.BAD
			it.id == buttonBetweenThreeAndFour.id -> ReportRatingVisibleType.GOOD
			it.id == buttonGreaterFour.id -> ReportRatingVisibleType.COOL
			else -> ReportRatingVisibleType.ALL
		}
		reportPresenter.onSwitchRatingFilter(switchFilterRating.isChecked, ratingVisibleType)
	}

	companion object {
		/**
		 * Used as the log tag in setSelectedDate and checked.
		 */
		const val TAG = "ReportEmployeeFragment"
	}
}
