/*
 * Shows the store report table and routes the user onward from it. newInstance tags the fragment
 * as the STORE report and passes it a filter and a select. Koin builds the presenter from the
 * values the fragment holds, and Moxy injects it. The fragment then gives that presenter to
 * ReportCommonFragment through reportPresenter. A click on a row header or on any cell of a row
 * sends that row's info to the presenter. The presenter can then call showEmployeeReport or
 * showQuestionTypeReport, which opens the next report in frameLayout.
 */
package ru.telnelor.mrm.feature.report.table.store

import androidx.recyclerview.widget.RecyclerView
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.ReportCommonContract
import ru.telnelor.mrm.feature.report.table.common.ReportCommonFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.router.AppRouter

class ReportStoreFragment : ReportCommonFragment(), ReportStoreContract.View {

    companion object {
        const val TAG = "ReportStoreFragment"

        @JvmStatic
        fun newInstance(
            filter: ReportFilter = ReportFilter(),
            select: ReportSelect = ReportSelect()
        ): ReportStoreFragment {
            val fragment = ReportStoreFragment()
            // ReportEntity.STORE is passed along with the filter and select, and providePresenter
            // later reads these back.
            fragment.setReportParams(ReportEntity.STORE, filter, select)
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: ReportStoreContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ReportStoreContract.Presenter {
        // Koin parameters are positional, so the order entity, filter, select must match the order
        // the presenter definition expects.
        return get { parametersOf(reportEntity, reportFiltering, reportSelect) }
    }

    /**
     * Reading this property before Moxy has bound presenter throws, because presenter is lateinit.
     */
    override val reportPresenter: ReportCommonContract.Presenter<ReportStoreContract.View, ReportStoreContract.Interactor>
        get() {
            return presenter
        }

    override fun showEmployeeReport(filter: ReportFilter, select: ReportSelect) {
        // When the fragment is detached, activity is null and the navigation is skipped without
        // notice.
        activity?.let {
            AppRouter.showEmployeeReport(it, R.id.frameLayout, filter, select)
        }
    }

    override fun showQuestionTypeReport(filter: ReportFilter, select: ReportSelect) {
        activity?.let {
            AppRouter.showQuestionTypeReport(it, R.id.frameLayout, filter, select)
        }
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        presenter.onClickStore(adapter.data.rowsInfo[row])
    }

    /**
     * The column is ignored, so clicking any cell acts like clicking that row's header.
     */
    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        presenter.onClickStore(adapter.data.rowsInfo[row])
    }
}
