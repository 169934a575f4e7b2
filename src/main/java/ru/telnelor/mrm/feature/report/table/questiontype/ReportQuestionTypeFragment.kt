/*
 * Shows the question-type report table and links its clicks and the question-type filter dialog to
 * a Moxy presenter built by Koin. A tap on the question-type field goes to the presenter, and the
 * presenter can open the check-search dialog through showQuestionTypesDialog. The dialog's result
 * comes back through checked and is passed to the presenter, which can write a title into the
 * field through setFilterQuestionType. Cell taps send the row info and column header to the
 * presenter, and showQuestionReport opens the next report.
 */
package ru.telnelor.mrm.feature.report.table.questiontype

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.textfield.TextInputEditText
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentCheckSearch
import ru.telnelor.mrm.toolkit.android.router.AppRouter

/**
 * Result key given to the check-search dialog and matched in checked, so its results are told
 * apart from other dialogs that the base fragment handles.
 */
private const val TAG_QUESTION_TYPE = "TAG_QUESTION_TYPE"

class ReportQuestionTypeFragment : ReportCommonFragment(), ReportQuestionTypeContract.View, DialogFragmentCheckSearch.SelectedCheckBoxesListener {

    @InjectPresenter()
    lateinit var presenter: ReportQuestionTypeContract.Presenter

    @ProvidePresenter
    fun providePresenter() = get<ReportQuestionTypeContract.Presenter> { parametersOf(reportEntity, reportFiltering, reportSelect) }

    /**
     * Gives the common base the same presenter under its shared contract type.
     */
    override val reportPresenter: ReportCommonContract.Presenter<ReportQuestionTypeContract.View, ReportQuestionTypeContract.Interactor>
        get() = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        view!!.findViewById<TextInputEditText>(R.id.editTextQuestionType).setOnClickListener { presenter.onClickFilterQuestionType() }
    }

    override fun setFilterQuestionType(title: String) {
        view!!.findViewById<TextInputEditText>(R.id.editTextQuestionType).setText(title)
    }

    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        // The row index selects the row info and the column header gives the column name; a header
        // that is not a String throws here.
        val rowInfo = adapter.data.rowsInfo[row]

        val columnName = adapter.getColumnHeaderItem(column) as String
        presenter.onClickQuestionType(rowInfo, columnName)
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        // no need
    }

    override fun showQuestionReport(filter: ReportFilter, select: ReportSelect) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.run {
            AppRouter.showQuestionReport(this, R.id.frameLayout, filter, select)
        }
    }

    override fun showQuestionTypesDialog(list: List<Pair<String, Boolean>>) {
        val title = getString(R.string.report_table_questiontype_fragment_dialog_question_type_title)
        val allValue = getString(R.string.common_all)
        // TAG_QUESTION_TYPE is the key handed back to checked, while TAG is only the
        // fragment-manager tag for the dialog.
        val dialog = DialogFragmentCheckSearch.getInstance(list, title, TAG_QUESTION_TYPE, true, allValue, true)
        dialog.show(childFragmentManager, TAG)
    }

    override fun checked(list: List<Pair<String, Boolean>>, tag: String) {
        when(tag) {
            TAG_QUESTION_TYPE -> {
                presenter.onFilterQuestionType(list)
            }
            else -> {
                // Results under any other key go to the common base fragment.
                super.checked(list, tag)
            }
        }
    }

    companion object {
        const val TAG = "ReportQuestionTypeFragment"

        @JvmStatic
        fun newInstance(filter: ReportFilter = ReportFilter(), select: ReportSelect = ReportSelect()): ReportQuestionTypeFragment {
            val fragment = ReportQuestionTypeFragment()
            // Marks the fragment as the QUESTION_TYPE report; omitted arguments default to a newly
            // built ReportFilter and ReportSelect.
            fragment.setReportParams(ReportEntity.QUESTION_TYPE, filter, select)

            return fragment
        }
    }
}
