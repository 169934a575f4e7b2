/*
 * Shows a report as a bar chart and a radar chart and hosts the filter panel that narrows it,
 * acting as the Moxy view for ReportChartContract. newInstance packs the entity, filter, selection
 * and initial labels and values into arguments. providePresenter unpacks them into a Koin-built
 * presenter, so the arguments must be set before Moxy asks for the presenter. onViewCreated
 * applies fixed chart and header settings, after which the presenter drives the screen through the
 * view methods. Date and checkbox dialogs report back through setSelectedDate and checked, which
 * route on the tag each dialog was opened with to the matching presenter callback.
 */
package ru.telnelor.mrm.feature.report.chart

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import kotlinx.android.synthetic.main.report_chart_fragment.view.*
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportFilterFormatter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentCheck
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentDate
import ru.telnelor.mrm.toolkit.android.utils.Logger
import ru.telnelor.mrm.toolkit.framework.custom.BaseFragment
import ru.telnelor.mrm.toolkit.kotlin.setDay
import ru.telnelor.mrm.toolkit.kotlin.formatDateCustom
import java.util.Calendar
import java.util.Date
import kotlin.Pair

/**
 * Argument keys shared by newInstance, which writes them, and providePresenter, which reads them.
 */
private const val ARG_REPORT_ENTITY = "ARG_REPORT_ENTITY"
private const val ARG_REPORT_SELECT = "ARG_REPORT_SELECT"
private const val ARG_REPORT_FILTERING = "ARG_REPORT_FILTERING"
private const val ARG_REPORT_LABELS = "ARG_REPORT_LABELS"
private const val ARG_REPORT_VALUES = "ARG_REPORT_VALUES"

/**
 * Dialog tags; each is passed when a dialog opens and compared in setSelectedDate or checked to
 * know which field the result belongs to.
 */
private const val TAG_DATE_START = "TAG_DATE_START"
private const val TAG_DATE_END = "TAG_DATE_END"
private const val TAG_QUESTION = "TAG_QUESTION"
private const val TAG_QUESTION_TYPE = "TAG_QUESTION_TYPE"
private const val TAG_INSPECTOR = "TAG_INSPECTOR"
private const val TAG_STORE = "TAG_STORE"

class ReportChartFragment : BaseFragment(), ReportChartContract.View,
    DialogFragmentDate.SelectedDateListener, DialogFragmentCheck.SelectedCheckBoxesListener {

    /**
     * Set by Moxy from providePresenter; the click listeners and view methods below use it
     * directly.
     */
    @InjectPresenter
    lateinit var presenter: ReportChartContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ReportChartContract.Presenter {
        // Arguments are passed by position, so the presenter's Koin definition must take them in
        // this order: entity, filter, select, labels, values; any missing one, or a missing
        // arguments bundle, throws IllegalStateException.
        return getKoin().get(parameters = {
            parametersOf(
                arguments?.getParcelable<ReportEntity>(ARG_REPORT_ENTITY)
                    ?: throw IllegalStateException("You should pass report entity"),
                arguments?.getParcelable<ReportFilter>(ARG_REPORT_FILTERING)
                    ?: throw IllegalStateException("You should pass report filter"),
                arguments?.getParcelable<ReportSelect>(ARG_REPORT_SELECT)
                    ?: throw IllegalStateException("You should pass report select"),
                arguments?.getStringArray(ARG_REPORT_LABELS)?.toList()
                    ?: throw IllegalStateException("You should pass labels"),
                arguments?.getDoubleArray(ARG_REPORT_VALUES)?.toList()
                    ?: throw IllegalStateException("You should pass values"),
            )
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.report_chart_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        supportActionBar?.title = getString(R.string.report_chart_fragment_title)

        initHeader()
        initChartButtons()
        initBarChart()
        initRadarChart()
    }

    private fun initHeader() {
        // The rating filter row is hidden on this screen for every report entity.
        requireView().flexBoxLayoutFilterRating.visibility = View.GONE

        // Each date picker carries its own tag so setSelectedDate can tell the start date from the
        // end date.
        requireView().editTextStartDate.setOnClickListener {
            DialogFragmentDate
                .getInstance(TAG_DATE_START)
                .show(childFragmentManager)
        }

        requireView().editTextEndDate.setOnClickListener {
            DialogFragmentDate
                .getInstance(TAG_DATE_END)
                .show(childFragmentManager)
        }

        requireView().buttonFilterOk.setOnClickListener {
            presenter.onFilterData()
        }

        // Only the checked state is forwarded; the panel itself changes only when showFilter is
        // called.
        requireView().checkboxDropdown.setOnClickListener {
            presenter.onToggleFilter((it as AppCompatCheckBox).isChecked)
        }

        // The report entity decides which filter fields are visible: employee and store reports
        // share the inspector and store fields, and question-type and question reports each get
        // their own field. Any other entity keeps the layout's defaults with no field listeners
        // attached.
        when (presenter.getReportEntityType()) {
            ReportEntity.EMPLOYEE -> initFilterForEmployeeAndStoreViews()
            ReportEntity.STORE -> initFilterForEmployeeAndStoreViews()
            ReportEntity.QUESTION_TYPE -> initFilterForQuestionType()
            ReportEntity.QUESTION -> initFilterForQuestion()
            else -> Unit
        }
    }

    private fun initChartButtons() {
        requireView().buttonBarChart.setOnClickListener {
            // The new checked state is passed on; showBarChart sets the toggle again, so button
            // and chart stay in step.
            presenter.onToggleBarChart((it as ToggleButton).isChecked)
        }

        requireView().buttonRadarChart.setOnClickListener {
            presenter.onToggleRadarChart((it as ToggleButton).isChecked)
        }

        // Block and question buttons form a pair; showIndicatorType keeps exactly one of them
        // checked.
        requireView().buttonTypeBlock.setOnClickListener { presenter.onToggleIndicatorType(true) }

        requireView().buttonTypeQuestion.setOnClickListener { presenter.onToggleIndicatorType(false) }
    }

    private fun initFilterForEmployeeAndStoreViews() {
        requireView().editTextInspector.setOnClickListener {
            presenter.onClickFilterInspector()
        }
        requireView().editTextStore.setOnClickListener {
            presenter.onClickFilterStore()
        }

        requireView().textInputLayoutInspector.visibility = View.VISIBLE
        requireView().textInputLayoutStore.visibility = View.VISIBLE
        requireView().textInputLayoutQuestionType.visibility = View.GONE
        requireView().textInputLayoutQuestion.visibility = View.GONE
    }

    private fun initFilterForQuestionType() {
        requireView().editTextQuestionType.setOnClickListener {
            presenter.onClickFilterQuestionType()
        }

        requireView().textInputLayoutInspector.visibility = View.GONE
        requireView().textInputLayoutStore.visibility = View.GONE
        requireView().textInputLayoutQuestionType.visibility = View.VISIBLE
        requireView().textInputLayoutQuestion.visibility = View.GONE
    }

    private fun initFilterForQuestion() {
        requireView().editTextQuestion.setOnClickListener {
            presenter.onClickFilterQuestion()
        }

        requireView().textInputLayoutInspector.visibility = View.GONE
        requireView().textInputLayoutStore.visibility = View.GONE
        requireView().textInputLayoutQuestionType.visibility = View.GONE
        requireView().textInputLayoutQuestion.visibility = View.VISIBLE

        // Question reports hide the block-or-question indicator choice entirely.
        requireView().textViewLabelIndicatorType.visibility = View.GONE
        requireView().buttonTypeBlock.visibility = View.GONE
        requireView().buttonTypeQuestion.visibility = View.GONE
    }

    private fun initBarChart() {
        // Zoom, description, legend, right axis and grid background are turned off, so the chart
        // shows only bars against the left axis.
        requireView().barChart.setFitBars(true)
        requireView().barChart.setScaleEnabled(false)
        requireView().barChart.description.isEnabled = false
        requireView().barChart.legend.isEnabled = false

        requireView().barChart.axisRight.isEnabled = false

        requireView().barChart.setDrawGridBackground(false)
        requireView().barChart.setDrawBarShadow(false)

        // The left axis is fixed to the range 0 to 5 in 0.5 steps, independent of the data.
        requireView().barChart.axisLeft.axisMinimum = 0f
        requireView().barChart.axisLeft.axisMaximum = 5f
        requireView().barChart.axisLeft.spaceTop = 20f
        requireView().barChart.axisLeft.spaceBottom = 20f
        requireView().barChart.axisLeft.granularity = 0.5f

        // X-axis labels are drawn by XAxisRenderRotatedLabel, built from the chart's viewport, x
        // axis and left-axis transformer.
        requireView().barChart.setXAxisRenderer(
            XAxisRenderRotatedLabel(
                requireView().barChart.viewPortHandler,
                requireView().barChart.xAxis,
                requireView().barChart.getTransformer(YAxis.AxisDependency.LEFT)
            )
        )
        requireView().barChart.xAxis.setDrawGridLines(false)

    }

    private fun initRadarChart() {
        requireView().radarChart.description.isEnabled = false
        requireView().radarChart.legend.isEnabled = false

        requireView().radarChart.isRotationEnabled = false

        // Radar values are plotted on a fixed 0 to 3 scale with unit steps, and the ring labels
        // are hidden.
        requireView().radarChart.yAxis.apply {
            axisMinimum = 0f
            axisMaximum  = 3f
            granularity = 1f
        }
        requireView().radarChart.yAxis.setDrawLabels(false)


    }

    /**
     * Both charts always get the same data; which one is visible is switched separately by
     * showBarChart and showRadarChart.
     */
    override fun showData(labels: List<String>, values: List<Double>) {
        setBarData(labels, values)
        setRadarData(labels, values)
    }

    private fun setBarData(labels: List<String>, values: List<Double>) {
        // IndexAxisValueFormatter maps an x position to the label at that index, so labels ["A",
        // "B", "C"] turn x = 1 into "B"; labelCount asks for one label per entry.
        requireView().barChart.axisLeft.labelCount = labels.size
        requireView().barChart.xAxis.valueFormatter = IndexAxisValueFormatter(labels)
        requireView().barChart.xAxis.labelCount = labels.size

        // invalidate makes the chart redraw with the new data.
        requireView().barChart.data = generateBarData(values)
        requireView().barChart.invalidate()
    }

    private fun generateBarData(values: List<Double>): BarData {
        // Without a context no color can be resolved, so an empty BarData is returned and the
        // chart draws nothing.
        val context = context ?: return BarData()
        val sets: MutableList<IBarDataSet> = arrayListOf()
        // Each value becomes its own single-entry data set so it can get its own rating color. For
        // example, values [4.5, 2.0] give two sets: one bar at x = 0 with height 4.5 and one at x
        // = 1 with height 2.0.
        values.forEachIndexed { index, value ->
            val entries = listOf<BarEntry>(
                BarEntry(index.toFloat(), value.toFloat())
            )
            val dataSet = BarDataSet(entries, "")
            dataSet.setColors(
                ContextCompat.getColor(context, ReportFilterFormatter.getRatingColor(value))
            )
            dataSet.setDrawValues(false)
            sets.add(dataSet)
        }
        return BarData(sets)
    }


    private fun setRadarData(labels: List<String>, values: List<Double>) {
        // Radar axis labels are 1-based numbers that refer to the legend text below
        requireView().radarChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return (value+1).toInt().toString()
            }

        }

        // Builds one numbered line per label; for example, labels ["A", "B"] give "1. A" and "2.
        // B", each followed by a line break.
        val labelsLegend = StringBuilder().apply {
            labels.forEachIndexed { index, label ->
                append((index + 1).toString() + ". $label")
                appendLine()
            }
        }
        requireView().textViewRadarLegend.text = labelsLegend.toString()

        requireView().radarChart.data = generateRadarData(values)
        requireView().radarChart.invalidate()
    }

    private fun generateRadarData(values: List<Double>): RadarData {
        val entries: MutableList<RadarEntry> = arrayListOf()

        // Entries are added in value order, so value n (from 0) sits on the spoke labeled n + 1.
        values.forEach {
            entries.add(RadarEntry(it.toFloat()))
        }

        // A single data set with a black outline and a white fill at alpha 180 out of 255; value
        // text is turned off in the RadarData below.
        val dataSet = RadarDataSet(entries, "").apply {
            color = Color.BLACK
            fillColor = Color.WHITE
            setDrawFilled(true)
            fillAlpha = 180
            lineWidth = 2f
            isDrawHighlightCircleEnabled = true
            setDrawHighlightIndicators(false)
        }
        return RadarData(dataSet).apply {
            setDrawValues(false)
            setValueTextColor(Color.WHITE)
        }
    }

    override fun showFilter(value: Boolean) {
        if (value) {
            requireView().flexBoxLayoutFilter.visibility = View.VISIBLE
            requireView().buttonFilterOk.visibility = View.VISIBLE
        } else {
            requireView().flexBoxLayoutFilter.visibility = View.GONE
            requireView().buttonFilterOk.visibility = View.GONE
        }
    }

    override fun showProgress(value: Boolean) {
        // While loading, the header is INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not jump when it returns.
        if (value) {
            requireView().progressBar.visibility = View.VISIBLE
            requireView().scrollViewLayoutHeader.visibility = View.INVISIBLE
        } else {
            requireView().progressBar.visibility = View.GONE
            requireView().scrollViewLayoutHeader.visibility = View.VISIBLE
        }
    }

    override fun setFilterTitle(employees: String, startDate: String, endDate: String, store: String, questionType: String, block: String) {
        // Skipped when the fragment has no context, since the formatter needs one to build the
        // title.
        context?.let {
            requireView().textViewTitle.text = ReportFilterFormatter.getFilterTitle(
                it,
                employees,
                startDate,
                endDate,
                store,
                questionType,
                block,
            )
        }
    }

    override fun setFilterDates(startDate: Date, endDate: Date) {
        // Fills both fields from the presenter's dates; setSelectedDate also writes these fields
        // directly after a pick.
        requireView().editTextStartDate.setText(startDate.formatDateCustom())
        requireView().editTextEndDate.setText(endDate.formatDateCustom())
    }

    override fun setFilterInspector(title: String) {
        requireView().editTextInspector.setText(title)
    }

    override fun setFilterStore(title: String) {
        requireView().editTextStore.setText(title)
    }

    override fun setFilterQuestionType(title: String) {
        requireView().editTextQuestionType.setText(title)
    }

    override fun setFilterQuestion(title: String) {
        requireView().editTextQuestion.setText(title)
    }

    override fun showInspectorsDialog(list: List<Pair<String, Boolean>>) {
        val title = getString(R.string.report_table_common_fragment_dialog_inspector_title)
        val titleAllCheckBox = getString(R.string.common_all)

        // The TAG_INSPECTOR tag brings the dialog's result back through checked to
        // onFilterInspector; common_all is passed as the title of the all checkbox.
        DialogFragmentCheck
            .getInstance(list, title, TAG_INSPECTOR, true, titleAllCheckBox)
            .show(childFragmentManager)
    }

    override fun showStoresDialog(list: List<Pair<String, Boolean>>) {
        val title =  getString(R.string.report_table_common_fragment_dialog_store_title)
        val titleAllCheckBox = getString(R.string.common_all)

        DialogFragmentCheck
            .getInstance(list, title, TAG_STORE, true, titleAllCheckBox)
            .show(childFragmentManager)
    }

    override fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>) {
        val title = getString(R.string.report_table_questiontype_fragment_dialog_question_type_title)
        val titleAllCheckBox = getString(R.string.common_all)

        DialogFragmentCheck
            .getInstance(list, title, TAG_QUESTION_TYPE, true, titleAllCheckBox)
            .show(childFragmentManager)
    }

    override fun showQuestionDialog(list: List<Pair<String, Boolean>>) {
        val title = getString(R.string.report_table_question_fragment_dialog_question_type_title)
        val titleAllCheckBox = getString(R.string.common_all)

        DialogFragmentCheck
            .getInstance(list, title, TAG_QUESTION, true, titleAllCheckBox)
            .show(childFragmentManager)
    }

    override fun showBarChart(value: Boolean) {
        // Setting isChecked here keeps the toggle in step with the chart when Moxy replays this
        // command.
        requireView().buttonBarChart.isChecked = value
        requireView().barChart.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun showRadarChart(value: Boolean) {
        requireView().buttonRadarChart.isChecked = value
        requireView().radarChart.visibility = if (value) View.VISIBLE else View.GONE
        // The legend shows and hides with the radar chart, since its numbers refer to that chart's
        // spokes.
        requireView().textViewRadarLegend.visibility = if (value) View.VISIBLE else View.GONE
    }

    override fun showIndicatorType(isBlock: Boolean) {
        requireView().buttonTypeBlock.isChecked = isBlock
        requireView().buttonTypeQuestion.isChecked = !isBlock
    }

    override fun setSelectedDate(year: Int, month: Int, dayOfMonth: Int, tag: String) {
        // setDay builds the picked date on a Calendar; date.time gives the Date the presenter
        // takes.
        val date = Calendar.getInstance().setDay(year, month, dayOfMonth)
        when (tag) {
            TAG_DATE_START -> {
                presenter.onFilterStartDate(date.time)
                // The field is filled here directly, without waiting for setFilterDates.
                requireView().editTextStartDate.setText(date.formatDateCustom())
            }
            TAG_DATE_END -> {
                presenter.onFilterEndDate(date.time)
                requireView().editTextEndDate.setText(date.formatDateCustom())
            }
            else -> {
                // A date with an unknown tag is only logged and then dropped.
                Logger.i(TAG, "Unknown tag: $tag in setSelectedDate")
            }
        }
    }

    override fun checked(list: List<Pair<String, Boolean>>, tag: String) {
        // Routes the edited title-and-checked list to the presenter by the tag the dialog was
        // opened with; unknown tags are logged and ignored.
        when (tag) {
            TAG_INSPECTOR -> presenter.onFilterInspector(list)
            TAG_STORE -> presenter.onFilterStore(list)
            TAG_QUESTION_TYPE -> presenter.onFilterQuestionType(list)
            TAG_QUESTION -> presenter.onFilterQuestion(list)
            else ->  Logger.i(TAG, "Unknown tag: $tag in checked")
        }
    }

    companion object {

        /**
         * Log tag for the unknown-tag messages in setSelectedDate and checked.
         */
        const val TAG = "ReportChartFragment"

        @JvmStatic
        fun newInstance(
            entity: ReportEntity,
            filter: ReportFilter,
            select: ReportSelect,
            labels: List<String>,
            values: List<Double>,
        ): ReportChartFragment =
            ReportChartFragment().apply {
                // Entity, filter and select go in as Parcelables and the lists as arrays;
                // providePresenter reads each key back and throws if one is absent.
                arguments = Bundle().apply {
                    putParcelable(ARG_REPORT_ENTITY, entity)
                    putParcelable(ARG_REPORT_FILTERING, filter)
                    putParcelable(ARG_REPORT_SELECT, select)
                    putStringArray(ARG_REPORT_LABELS, labels.toTypedArray())
                    putDoubleArray(ARG_REPORT_VALUES, values.toDoubleArray())
                }
            }

    }
}
