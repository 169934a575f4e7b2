/*
 * Shows the employee report table and turns taps on it into presenter calls and screen changes.
 * newInstance stores the EMPLOYEE entity with the given filter and select on the new fragment.
 * providePresenter later hands the entity, filtering and select values to Koin to build the
 * presenter. Row header and cell taps both pass the tapped row's info to the presenter. The two
 * show methods replace the content of frameLayout with another report.
 */
package ru.telnelor.mrm.feature.report.table.employee

import androidx.recyclerview.widget.RecyclerView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf

import ru.telnelor.mrm.R
import ru.telnelor.mrm.feature.report.table.common.ReportCommonFragment
import ru.telnelor.mrm.feature.report.table.common.ReportEntity
import ru.telnelor.mrm.feature.report.table.common.ReportFilter
import ru.telnelor.mrm.feature.report.table.common.ReportSelect
import ru.telnelor.mrm.toolkit.android.router.AppRouter

class ReportEmployeeFragment : ReportCommonFragment(), ReportEmployeeContract.View {

    companion object {
        const val TAG = "ReportEmployeeFragment"

        @JvmStatic
        fun newInstance(
            filter: ReportFilter = ReportFilter(),
            select: ReportSelect = ReportSelect()
        ) = ReportEmployeeFragment().also {
            // The params are set on the new instance before it is returned, so they are in place
            // when presenter creation reads them.
            it.setReportParams(ReportEntity.EMPLOYEE, filter, select)
        }
    }

    @InjectPresenter
    lateinit var presenter: ReportEmployeeContract.Presenter

    @ProvidePresenter
    fun providePresenter(): ReportEmployeeContract.Presenter = getKoin().get<ReportEmployeeContract.Presenter> { parametersOf(reportEntity, reportFiltering, reportSelect) }

    /**
     * Exposes the injected presenter to the shared base fragment under its abstract name.
     */
    override val reportPresenter get() = presenter

    override fun showEmployeeReport(filter: ReportFilter, select: ReportSelect) {
        // The navigation is skipped when the fragment has no activity, because activity is null
        // then.
        activity?.let { AppRouter.showEmployeeReport(it, R.id.frameLayout, filter, select) }
    }

    override fun showStoreReport(filter: ReportFilter, select: ReportSelect) {
        activity?.let { AppRouter.showStoreReport(it, R.id.frameLayout, filter, select) }
    }

    override fun onRowHeaderClicked(rowHeaderView: RecyclerView.ViewHolder, row: Int) {
        // A row header click and a cell click both open the same employee.
        presenter.onClickEmployee(adapter.data.rowsInfo[row])
    }

    override fun onCellClicked(cellView: RecyclerView.ViewHolder, column: Int, row: Int) {
        // The column is ignored, and the row is used directly as an index into
        // adapter.data.rowsInfo.
        presenter.onClickEmployee(adapter.data.rowsInfo[row])
    }
}
