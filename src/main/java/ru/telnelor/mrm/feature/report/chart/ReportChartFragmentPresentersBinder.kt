/*
 * Connects ReportChartFragment to its Moxy presenter by describing one field, "presenter", of
 * LOCAL type with no tag, keyed by ReportChartContract.Presenter. Moxy reads the field list, asks
 * providePresenter for an instance, then calls bind to store it on the fragment.
 */
package ru.telnelor.mrm.feature.report.chart

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList

class ReportChartFragmentPresentersBinder : PresenterBinder<ReportChartFragment>() {

    /**
     * Builds a new single-entry list on each call.
     */
    override fun getPresenterFields(): MutableList<PresenterField<ReportChartFragment>> {
        val presenterFields = ArrayList<PresenterField<ReportChartFragment>>()

        presenterFields.add(presenterBinder())

        return presenterFields
    }

    inner class presenterBinder : PresenterField<ReportChartFragment>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ReportChartContract.Presenter::class.java
    ) {

        override fun bind(
            target: ReportChartFragment,
            presenter: MvpPresenter<*>?
        ) {
            // The cast throws if presenter is null or not a ReportChartContract.Presenter.
            target.presenter = presenter as ReportChartContract.Presenter
        }

        /**
         * Creation is left to the fragment's own providePresenter.
         */
        override fun providePresenter(delegated: ReportChartFragment): MvpPresenter<*> {
            return delegated.providePresenter()
        }
    }
}
