/*
 * Shows the question report table and lets the user filter it by question type. The presenter is
 * built by Koin from the report entity, filter and selection that newInstance stores through
 * setReportParams. Tapping the question field sends the click to the presenter. The presenter can
 * then open a check-list dialog through showQuestionDialog. The dialog's result comes back through
 * checked, where TAG_QUESTION sends it to onFilterQuestion. setFilterQuestion writes the chosen
 * title back into the same field, and clicks on table cells and row headers do nothing.
 */
package ru.telnelor.mrm.feature.report.table.question

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.JvmStatic

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.dialogs.DialogFragmentCheckSearch

/**
 * The dialog result carries this tag, and checked compares against it to tell question-type
 * results apart from the dialogs the base fragment handles.
 */
private const val TAG_QUESTION = "TAG_QUESTION"

class ReportQuestionFragment : ReportCommonFragment(),
    ReportQuestionContract.View,
    DialogFragmentCheckSearch.SelectedCheckBoxesListener {

    /**
     * Filled in by ReportQuestionFragmentPresentersBinder.bind, so it must not be read before Moxy
     * has bound it, or the lateinit access throws.
     */
    @InjectPresenter
    lateinit var presenter: ReportQuestionContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ReportQuestionContract.Presenter {
        // Koin receives the parameters in the order entity, filter, selection, so the presenter's
        // factory has to expect them in that order.
        return getKoin().get { parametersOf(reportEntity, reportFiltering, reportSelect) }
    }

    /**
    Вызывается немедленно после [onCreateView] без сохраненных
    состояний, но во время создания, когда  представление уже доступно.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * Инициализация View для редактирования параметров фильтров
     */
    private fun initViews() {
        // onViewCreated is the only caller, so getView() is non-null here.
        getView()!!.findViewById<TextInputEditText>(R.id.editTextQuestion)
            .setOnClickListener {
                presenter.onClickFilterQuestion()
            }
    }

    /*------------------------ReportCommonFragment-------------------------------------------------------------------------*/

    /**
     * Возвращение [ReportQuestionPresenter]
     */
    override val reportPresenter: ReportCommonContract.Presenter<ReportQuestionContract.View, ReportQuestionContract.Interactor>
        get() = presenter

    /*------------------------ReportQuestionContract.View-------------------------------------------------------------------------*/

    override fun setFilterQuestion(title: String) {
        // Needs a live view, because getView()!! throws once the view has been destroyed.
        getView()!!.findViewById<TextInputEditText>(R.id.editTextQuestion)
            .setText(title)
    }

    /**
     * Отображение диалоговое окно выбора типа вопроса
     */
    override fun showQuestionDialog(list: List<Pair<String, Boolean>>) {
        // Each pair holds an item label and whether it starts checked. TAG_QUESTION goes to the
        // dialog so that its answer reaches the TAG_QUESTION branch of checked.
        DialogFragmentCheckSearch.getInstance(
            list,
            getString(R.string.report_table_question_fragment_dialog_question_type_title),
            TAG_QUESTION,
            true,
            getString(R.string.common_all),
            true
        )
            .show(childFragmentManager, TAG)
    }

    /* SelectedCheckBoxesListener Implementation */

    override fun checked(list: List<Pair<String, Boolean>>, tag: String) {
        // Any tag other than TAG_QUESTION goes to the base fragment, so the base class's own
        // filter dialogs keep working.
        when (tag) {
            TAG_QUESTION -> {
                presenter.onFilterQuestion(list)
            }
            else -> super.checked(list, tag)
        }
    }

    /*-------------------- ITableViewListener --------------------------------*/

    override fun onCellClicked(
        cellView: RecyclerView.ViewHolder,
        column: Int,
        row: Int
    ) {
        // nothing
    }

    /**
     * Row header taps are ignored as well, so the table has no drill-down from this screen.
     */
    override fun onRowHeaderClicked(
        rowHeaderView: RecyclerView.ViewHolder,
        row: Int
    ) {
        // nothing
    }

    companion object {
        const val TAG = "ReportQuestionFragment"
        @JvmStatic
        fun newInstance(
            filter: ReportFilter = ReportFilter(),
            select: ReportSelect = ReportSelect()
        ): ReportQuestionFragment {
            // Always sets the entity to ReportEntity.QUESTION, while the filter and selection
            // default to new empty instances when they are not passed.
            val fragment = ReportQuestionFragment()
            fragment.setReportParams(ReportEntity.QUESTION, filter, select)
            return fragment
        }
    }
}
